/*
 * Builds the main settings screen from preference_new_settings and binds each entry to
 * UserPreferences in onResume, so values are re-read whenever the screen returns. Switches save
 * their new value directly. The search engine and suggestion entries open single-choice dialogs
 * that save the pick and show it as the summary. Choosing the download folder is left to the
 * hosting activity: a click posts DownloadModel, and the chosen path comes back through
 * onUpdatePath. The fragment stays registered on EventBus from onCreate to onDestroy.
 */
package acr.browser.lightning.newsettings;

import acr.browser.lightning.BrowserApp;
import acr.browser.lightning.R;
import acr.browser.lightning.preference.UserPreferences;
import acr.browser.lightning.search.SearchEngineProvider;
import acr.browser.lightning.search.engine.BaseSearchEngine;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSettingsFragment extends PreferenceFragmentCompat {

    private static final String TAG = "SETTING_";
    private static final int STORAGE_PERMISSION_RC = 1244;
    @Inject protected UserPreferences userPreferences;
    @Inject protected SearchEngineProvider searchEngineProvider;
    /**
     * Kept as a field so onUpdatePath can update its summary. It is assigned in onResume.
     */
    private Preference download;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrowserApp.appComponent.inject(this);
        // Registered here, not in onResume, so the path event is received for as long as the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference_new_settings, rootKey);
    }

    @Override
    public void onResume() {
        super.onResume();

        final SwitchPreferenceCompat proxy = (SwitchPreferenceCompat) findPreference("proxy");
        proxy.setChecked(userPreferences.getProxyStatus());
        proxy.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object o) {
                // Each change listener returns true so the switch keeps the new value.
                userPreferences.setProxyStatus((Boolean) o);
                return true;
            }
        });

        final SwitchPreferenceCompat stealthModePref = (SwitchPreferenceCompat) findPreference("stealth_mode");
        stealthModePref.setChecked(userPreferences.getStealthMode());
        stealthModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object o) {
                boolean val = (boolean) o;

                // Stealth mode switches the privacy settings along with it
                userPreferences.setStealthMode(val);
                // Turning stealth off clears each of these flags too, so earlier separate choices
                // are not restored.
                userPreferences.setBlockThirdPartyCookiesEnabled(val);
                userPreferences.setDoNotTrackEnabled(val);
                userPreferences.setRemoveIdentifyingHeadersEnabled(val);
                userPreferences.setClearCacheExit(val);
                userPreferences.setClearHistoryExitEnabled(val);
                userPreferences.setClearCookiesExitEnabled(val);
                userPreferences.setClearWebStorageExitEnabled(val);

                // Password saving is the reverse of stealth: it is on exactly when stealth is off.
                userPreferences.setSavePasswordsEnabled(!val);



                return true;
            }
        });

        final SwitchPreferenceCompat cb_imagePref = (SwitchPreferenceCompat) findPreference("cb_images");
        cb_imagePref.setChecked(userPreferences.getBlockImagesEnabled());
        cb_imagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object o) {
                userPreferences.setBlockImagesEnabled((boolean) o);
                return true;
            }
        });


        final SwitchPreferenceCompat cb_javascriptPref = (SwitchPreferenceCompat) findPreference("cb_javascript");
        cb_javascriptPref.setChecked(userPreferences.getJavaScriptEnabled());
        cb_javascriptPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override public boolean onPreferenceChange(Preference preference, Object o) {
                userPreferences.setJavaScriptEnabled((boolean) o);
                return true;
            }
        });


        // Download Directory
        download = findPreference("download");
        // The summary shows the stored path until onUpdatePath replaces it.
        download.setSummary(userPreferences.getDownloadDirectory());
        download.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(Preference preference) {
                showDownloadDialog();
                return true;
            }
        });

        // search and suggestion
        final Preference search = findPreference("search");

        Log.d(TAG, "summary "+(userPreferences.getSearchChoice() - 1));
        // The search choice is stored starting at 1, while the provider list starts at 0. For
        // example, a stored 1 shows the title of the first engine.
        search.setSummary(searchEngineProvider.provideAllSearchEngines().get(userPreferences.getSearchChoice() - 1).getTitleRes());



        search.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(Preference preference) {
                showSearchDialog(search);
                return true;
            }
        });


        final Preference suggestionsChoice = findPreference("suggestions_choice");
        // Turns the stored suggestion index into its summary text.
        suggestionsChoice.setSummary(getSuggestionFromText(userPreferences.getSearchSuggestionChoice()));
        suggestionsChoice.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(Preference preference) {
                showSuggestionsChoice(suggestionsChoice);
                return true;
            }
        });



        final Preference version = findPreference("pref_version");
        // A fixed text, not read from the installed package.
        version.setSummary("1.0");



    }

    /**
     * Values 0 to 3 name a suggestion source, 4 means off, and any other value gets the same text
     * as 1. The dialog saves the row index of R.array.suggestions, so these cases follow that
     * array's order.
     */
    private String getSuggestionFromText(int index) {
        switch (index) {
            case 0:
                return getString(R.string.powered_by_duck);
            case 1:
                return getString(R.string.powered_by_google);
            case 2:
                return getString(R.string.powered_by_baidu);
            case 3:
                return getString(R.string.powered_by_naver);
            case 4:
                return getString(R.string.search_suggestions_off);
            default:
                return getString(R.string.powered_by_google);
        }
    }

    private void showSuggestionsChoice(final Preference suggestionsChoice) {
        new MaterialDialog.Builder(getContext()).title("Search Suggestion")
                .items(R.array.suggestions)
                .itemsCallbackSingleChoice(userPreferences.getSearchSuggestionChoice(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        Log.d(TAG, "onSelection: " + which + " " + text);
                        // The row index is saved as is, starting at 0, unlike the search choice.
                        userPreferences.setSearchSuggestionChoice(which);
                        suggestionsChoice.setSummary(text);
                        return true;
                    }
                })
                .show();
    }

    private void showDownloadDialog() {

        // The hosting activity handles the permission and the folder dialog. The result returns as
        // an UpdatePath event.
        EventBus.getDefault().post(new DownloadModel());
    }

    private void showSearchDialog(final Preference search) {
        // Converts to a row index: a stored 3 preselects the third row, which is index 2.
        int selected = userPreferences.getSearchChoice() - 1;
        Log.d(TAG, "selected "+selected);
        new MaterialDialog.Builder(getContext()).title("Search Engine")
                .items(toStringArray(searchEngineProvider.provideAllSearchEngines()))
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        Log.d(TAG, "onSelection: "+which+"1 "+text);
                        // Converts back to the stored form: row 0 is saved as 1.
                        userPreferences.setSearchChoice(which + 1);
                        search.setSummary(text);
                        return true;
                    }
                })
                .show();
    }

    /**
     * Titles are kept in provider order so each dialog row matches the list position used for the
     * summary in onResume.
     */
    private List<String> toStringArray(List<BaseSearchEngine> allSearchEngines) {
        List<String> se = new ArrayList<>();
        for(BaseSearchEngine be : allSearchEngines) {
            se.add(getString(be.getTitleRes()));
        }
        return se;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePath(UpdatePath event) {
        // Relies on onResume having already set download. The new path is both shown and saved.
        download.setSummary(event.getPath());
        userPreferences.setDownloadDirectory(event.getPath());
    }
}
