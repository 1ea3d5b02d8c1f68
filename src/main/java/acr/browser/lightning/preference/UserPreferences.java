/*
 * Wraps one private SharedPreferences file named "settings" in typed getters and setters, one key
 * per setting, and is shared as a single injected instance. Each getter supplies its own default
 * when its key is absent. Each setter writes with apply(), so later reads in this process see the
 * value at once while the disk write may finish later.
 */
package acr.browser.lightning.preference;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The app's settings, apart from the keys that the preference screens store themselves. */
@Singleton
public class UserPreferences {

    private final SharedPreferences preferences;

    @Inject
    public UserPreferences(Application application) {
        // The tests open this same file by name to read the stored keys directly.
        preferences = application.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Off by default; the start screen asks for the passcode only when this is true.
     */
    public boolean getPasscodeEnabled() { return preferences.getBoolean("passcodeEnabled", false); }

    public void setPasscodeEnabled(boolean enabled) { putBoolean("passcodeEnabled", enabled); }

    public String getPasscodeCode() { return preferences.getString("passcodeCode", ""); }

    public void setPasscodeCode(String code) { preferences.edit().putString("passcodeCode", code).apply(); }

    public boolean getProxyStatus() { return preferences.getBoolean("proxyStatus", false); }

    public void setProxyStatus(boolean enabled) { putBoolean("proxyStatus", enabled); }

    public boolean getStealthMode() { return preferences.getBoolean("stealthMode", false); }

    public void setStealthMode(boolean enabled) { putBoolean("stealthMode", enabled); }

    public boolean getBlockImagesEnabled() { return preferences.getBoolean("blockImages", false); }

    public void setBlockImagesEnabled(boolean enabled) { putBoolean("blockImages", enabled); }

    /**
     * JavaScript is the only boolean setting here whose getter defaults to true.
     */
    public boolean getJavaScriptEnabled() { return preferences.getBoolean("javaScript", true); }

    public void setJavaScriptEnabled(boolean enabled) { putBoolean("javaScript", enabled); }

    public String getDownloadDirectory() {
        // The default path is worked out afresh on each call from the public Downloads folder and
        // is used only while no directory has been stored.
        String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        return preferences.getString("downloadDirectory", downloads);
    }

    public void setDownloadDirectory(String path) { preferences.edit().putString("downloadDirectory", path).apply(); }

    /** 1-based: choice n is the n-th of SearchEngineProvider's engines. */
    public int getSearchChoice() { return preferences.getInt("searchChoice", 1); }

    /**
     * The value is stored as given; nothing here limits it to the range of the engine list. The
     * settings test picks list item 4 and expects 5 here.
     */
    public void setSearchChoice(int choice) { preferences.edit().putInt("searchChoice", choice).apply(); }

    /** 0 DuckDuckGo, 1 Google, 2 Baidu, 3 Naver, 4 off. */
    public int getSearchSuggestionChoice() { return preferences.getInt("suggestionChoice", 1); }

    /**
     * Stored 0-based, unlike the search choice: picking list item 4 stores 4, which the existing
     * comment lists as off.
     */
    public void setSearchSuggestionChoice(int choice) { preferences.edit().putInt("suggestionChoice", choice).apply(); }

    /**
     * From here to setSavePasswordsEnabled the flags have setters only; the settings test reads
     * their keys straight from the file.
     */
    public void setBlockThirdPartyCookiesEnabled(boolean enabled) { putBoolean("thirdPartyCookies", enabled); }

    public void setDoNotTrackEnabled(boolean enabled) { putBoolean("doNotTrack", enabled); }

    public void setRemoveIdentifyingHeadersEnabled(boolean enabled) { putBoolean("removeIdentifyingHeaders", enabled); }

    public void setClearCacheExit(boolean enabled) { putBoolean("clearCacheExit", enabled); }

    public void setClearHistoryExitEnabled(boolean enabled) { putBoolean("clearHistoryExit", enabled); }

    public void setClearCookiesExitEnabled(boolean enabled) { putBoolean("clearCookiesExit", enabled); }

    public void setClearWebStorageExitEnabled(boolean enabled) { putBoolean("clearWebStorageExit", enabled); }

    public void setSavePasswordsEnabled(boolean enabled) { putBoolean("savePasswords", enabled); }

    /**
     * Each boolean setter opens its own editor and applies one key, so several settings changed
     * together are written as separate applies.
     */
    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
