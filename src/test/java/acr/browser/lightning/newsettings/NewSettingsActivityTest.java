/*
 * Robolectric tests of the main settings screen, reached as a user does, by clicking Settings on
 * the start screen. Each test finds rows of the settings fragment by key and clicks them. It then
 * checks UserPreferences, the rows' summaries, dialogs, toasts and which screen opens next. The
 * setup and teardown bracket every test with a full activity lifecycle.
 */
package acr.browser.lightning.newsettings;

import acr.browser.lightning.MainActivity;
import acr.browser.lightning.R;
import acr.browser.lightning.Screens;

import android.Manifest;
import android.os.Environment;
import android.support.v7.preference.Preference;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSettingsActivityTest {

    private ActivityController<NewSettingsActivity> controller;
    private NewSettingsFragment fragment;

    @Before
    public void openFromTheStartScreen() {
        // With no passcode stored, the start screen starts no check, so the next started activity
        // should be the settings screen.
        Screens.click(Robolectric.buildActivity(MainActivity.class).setup().get(), "Settings");
        controller = Screens.openNext(NewSettingsActivity.class);
        // The fragment is taken from R.id.settings_container, where the activity is expected to
        // place it.
        fragment = (NewSettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @After
    public void close() {
        // Takes the activity through pause, stop and destroy, so each test ends a complete
        // lifecycle.
        controller.pause().stop().destroy();
    }

    private Preference row(String key) {
        return fragment.findPreference(key);
    }

    @Test
    public void upAndBackReturnToTheStartScreenWithoutThePasscode() {
        // Enabling the passcode first makes the test fail if returning to the start screen asks
        // for it again.
        fragment.userPreferences.setPasscodeEnabled(true);
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        Screens.openNext(MainActivity.class);
        controller.get().onBackPressed();
        Screens.openNext(MainActivity.class);
        // openNext runs each start screen's onCreate, so if a returning intent lacked locked set
        // to false, the passcode check would be recorded and this assertion would fail.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void switchesStoreTheirSettings() {
        // From the defaults, one click each should turn the proxy and image blocking on and
        // JavaScript off.
        row("proxy").performClick();
        row("cb_images").performClick();
        row("cb_javascript").performClick();
        assertTrue(fragment.userPreferences.getProxyStatus());
        assertTrue(fragment.userPreferences.getBlockImagesEnabled());
        assertFalse(fragment.userPreferences.getJavaScriptEnabled());

        // The first click turns stealth mode on and the second off; each time the privacy and
        // clearing flags must follow it, while saving passwords takes the opposite value.
        for (boolean on : new boolean[]{true, false}) {
            row("stealth_mode").performClick();
            // Mode 0 is MODE_PRIVATE; a key never written maps to null and fails its check.
            Map<String, ?> stored = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getAll();
            for (String key : new String[]{"stealthMode", "thirdPartyCookies", "doNotTrack", "removeIdentifyingHeaders",
                    "clearCacheExit", "clearHistoryExit", "clearCookiesExit", "clearWebStorageExit"}) {
                assertEquals(key, on, stored.get(key));
            }
            assertEquals(!on, stored.get("savePasswords"));
        }
    }

    @Test
    public void chosenFolderBecomesTheDownloadDirectory() {
        // Before any choice, the summary must show the default path from UserPreferences.
        assertEquals(fragment.userPreferences.getDownloadDirectory(), row("download").getSummary());
        // the storage permission grants reading and writing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With permission granted, the click should open a folder chooser; idling the main looper
        // lets the fragment transaction that shows it run.
        row("download").performClick();
        ShadowLooper.idleMainLooper();
        // Index 1 assumes the settings fragment comes first in the manager and the chooser second.
        FolderChooserDialog chooser = (FolderChooserDialog) controller.get().getSupportFragmentManager().getFragments().get(1);
        ((MaterialDialog) chooser.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Confirming at once keeps the chooser's starting folder, which is expected to be the
        // external storage root.
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(folder, fragment.userPreferences.getDownloadDirectory());
        assertEquals(folder, row("download").getSummary());
    }

    @Test
    public void refusedStoragePermissionShowsTheToast() {
        // No permission is granted here, so the click should request it; the test answers that
        // request with its own request code.
        row("download").performClick();
        ShadowLooper.idleMainLooper();
        // -1 is PackageManager.PERMISSION_DENIED.
        controller.get().onRequestPermissionsResult(shadowOf(controller.get()).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("without permission"));
    }

    @Test
    public void chosenSearchEngineStaysShown() {
        // The dialog must start with index 0 checked, matching the default choice 1; picking item
        // 4 then stores 5, because the search choice is 1-based.
        assertEquals("Google", choose("search", 0, 4));
        assertEquals(5, fragment.userPreferences.getSearchChoice());
        // Pausing and resuming checks that the summary still shows the chosen engine afterwards.
        controller.pause().resume();
        assertEquals("Naver", row("search").getSummary());
    }

    @Test
    public void chosenSuggestionProviderIsStoredAndShown() {
        // Suggestions are 0-based: the default 1 is checked index 1, and item 4 is stored as 4 and
        // shown as Off.
        assertEquals("Google", choose("suggestions_choice", 1, 4));
        assertEquals(4, fragment.userPreferences.getSearchSuggestionChoice());
        assertEquals("Off", row("suggestions_choice").getSummary());
    }

    @Test
    public void versionRowShowsTheVersion() {
        // The summary must equal the literal "1.0".
        assertEquals("1.0", row("pref_version").getSummary());
    }

    /** Returns what the row showed before the item was chosen. */
    private CharSequence choose(String key, int checked, int item) {
        CharSequence shown = row(key).getSummary();
        row(key).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's checked index must match the stored choice before anything is picked.
        assertEquals(checked, dialog.getSelectedIndex());
        // Idling lets the dialog's list lay out; until then findViewHolderForAdapterPosition can
        // return null for the item.
        ShadowLooper.idleMainLooper();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
        return shown;
    }
}
