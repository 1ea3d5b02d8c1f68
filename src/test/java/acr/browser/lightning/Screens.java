/*
 * Test helpers that follow the app's screen changes under Robolectric. openNext takes the next
 * started intent off Robolectric's record, checks its class and launches it with that same intent.
 * click and texts find visible text views, in depth-first order, by their text.
 */
package acr.browser.lightning;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Moves through the app's screens as its user does. */
public class Screens {

    public static <T extends Activity> ActivityController<T> openNext(Class<T> activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test when the app started a different activity, and throws
        // NullPointerException when it started none, because the record then gives null.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // Building with the recorded intent passes its extras, such as the passcode type, on to
        // the new activity.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    public static void click(Activity activity, String... texts) {
        // Each text is matched against a fresh scan of the window, so a click that changes the
        // screen is seen by the next text. Only the first match is clicked, and a text with no
        // match is skipped without error.
        for (String text : texts) {
            for (TextView view : texts(activity.getWindow().getDecorView())) {
                if (text.contentEquals(view.getText())) {
                    view.performClick();
                    break;
                }
            }
        }
    }

    public static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors to be visible and attached, so hidden rows
        // and detached views are left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add((TextView) view);
        }
        // Recursion still walks a hidden group, but its text views then fail isShown, so they are
        // not added.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
