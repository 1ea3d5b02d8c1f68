/*
 * Robolectric tests of the lock feature that drive the lock settings, pattern and passcode screens
 * by clicks and touches. They check what lands in UserPreferences, the toasts shown and whether
 * each screen finishes. Screens.openNext consumes each screen the previous step started, so a test
 * must open them in launch order.
 */
package acr.browser.lightning.lock;

import acr.browser.lightning.MainActivity;
import acr.browser.lightning.R;
import acr.browser.lightning.Screens;
import acr.browser.lightning.newsettings.NewSettingsActivity;
import acr.browser.lightning.preference.UserPreferences;

import android.app.Activity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * A separate instance from the app's injected one, but both read the same "settings" file, so
     * values set here are what the screens see.
     */
    private final UserPreferences userPreferences = new UserPreferences(RuntimeEnvironment.getApplication());

    /**
     * Looks a preference fragment up by its container id; the cast fails the test if another
     * fragment type sits there.
     */
    private static PreferenceFragmentCompat fragment(android.support.v4.app.FragmentActivity activity, int container) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * Starts a fresh lock settings screen each time and clicks the preference with this key; an
     * unknown key gives null and so a NullPointerException.
     */
    private static void clickLockSetting(String key) {
        fragment(Robolectric.buildActivity(LockSettingsActivity.class).setup().get(), android.R.id.content)
                .findPreference(key).performClick();
    }

    @Test
    public void switchFromTheSettingsScreenOpensThePatternScreenOrTurnsTheLockOff() {
        // Begins on the main settings screen, whose fragment lives in R.id.settings_container, and
        // clicks its "lock" row, which should start lock settings.
        fragment(Robolectric.buildActivity(NewSettingsActivity.class).setup().get(), R.id.settings_container)
                .findPreference("lock").performClick();
        PreferenceFragmentCompat lockSettings = fragment(Screens.openNext(LockSettingsActivity.class).get(), android.R.id.content);
        // With the passcode off, the switch is expected to open the pattern screen, and Back must
        // finish it.
        lockSettings.findPreference("enable_passcode").performClick();
        PatternActivity pattern = Screens.openNext(PatternActivity.class).get();
        pattern.onBackPressed();
        assertTrue(pattern.isFinishing());

        // Turning the passcode on directly makes the same switch take its other branch, which
        // turns the lock off and shows a toast instead of opening a screen.
        userPreferences.setPasscodeEnabled(true);
        lockSettings.findPreference("enable_passcode").performClick();
        assertFalse(userPreferences.getPasscodeEnabled());
        assertEquals("Pattern disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawnPatternBecomesThePasscode() {
        clickLockSetting("enable_passcode");
        PatternActivity pattern = Screens.openNext(PatternActivity.class).get();
        View grid = pattern.findViewById(R.id.lock_pattern_view);
        // For a grid 300 wide, third is 100 and the touches fall at x 50, 150, 250, 50, 50 with y
        // 50: the centres of the top row's cells, given a grid tall enough.
        float third = grid.getWidth() / 3f;
        // down on the first dot, across the top row, back over the first, lift
        float[] columns = {0.5f, 1.5f, 2.5f, 0.5f, 0.5f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The events go straight to the grid's dispatchTouchEvent, so the times and meta state
            // can all be 0.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], columns[i] * third, third / 2, 0));
        }
        // Dots 0, 1 and 2 of the top row give "012"; passing over dot 0 again adds nothing, since
        // the grid selects each dot once.
        assertEquals("012", userPreferences.getPasscodeCode());
        // No log message may contain the passcode digits.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("012"));
        }
        assertTrue(userPreferences.getPasscodeEnabled());
        assertEquals("Pattern enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(pattern.isFinishing());
    }

    @Test
    public void passcodeEnteredTwiceIsStored() {
        clickLockSetting("create_passcode");
        PasscodeActivity create = Screens.openNext(PasscodeActivity.class).get();
        // split("") yields one string per digit. The expected code holds only if the screen sets
        // the length to six; with the view's default of four, the same presses would form 1234,
        // 5612 and 3456 and store nothing.
        Screens.click(create, "123456123456".split(""));
        assertEquals("123456", userPreferences.getPasscodeCode());
        assertTrue(userPreferences.getPasscodeEnabled());
        assertTrue(create.isFinishing());
    }

    @Test
    public void changingThePasscodeAsksForTheOldOne() {
        // The old code, which the update screen must ask for, is stored first.
        userPreferences.setPasscodeCode("123456");
        clickLockSetting("update_passcode");
        PasscodeActivity update = Screens.openNext(PasscodeActivity.class).get();
        // A wrong old code must keep the screen open; the right one should then start a second
        // passcode screen that takes the new code twice.
        Screens.click(update, "111111".split(""));
        assertFalse(update.isFinishing());
        Screens.click(update, "123456".split(""));

        PasscodeActivity confirm = Screens.openNext(PasscodeActivity.class).get();
        Screens.click(confirm, "654321654321".split(""));
        assertEquals("654321", userPreferences.getPasscodeCode());
        // Once the new code is stored, the app must return to lock settings; openNext fails
        // otherwise.
        Screens.openNext(LockSettingsActivity.class);
    }

    @Test
    public void startScreenAsksForThePasscodeUntilItIsRight() {
        userPreferences.setPasscodeEnabled(true);
        userPreferences.setPasscodeCode("123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start screen must have asked for the check type; -1 would mark a missing extra.
        assertEquals(PasscodeActivity.CEK_PASSCODE, shadowOf(main).getNextStartedActivityForResult().intent
                .getIntExtra(PasscodeActivity.PASSCODE_TYPE, -1));
        PasscodeActivity check = Screens.openNext(PasscodeActivity.class).get();
        // Back must not dismiss the check: the screen has to remain unfinished through Back and a
        // wrong code, and finish with RESULT_OK only after the right one.
        check.onBackPressed();
        Screens.click(check, "111111".split(""));
        assertFalse(check.isFinishing());
        Screens.click(check, "123456".split(""));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(check.isFinishing());
    }
}
