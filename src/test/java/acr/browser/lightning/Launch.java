/*
 * Asks the package manager for the launcher's intent instead of naming a class and runs that
 * activity through a full lifecycle under Robolectric. It then prints every visible text view in
 * its window.
 */
package acr.browser.lightning;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and prints the texts its screen shows: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // The package name must match the app's, or there is no launch intent and the next line
        // throws a NullPointerException.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("acr.browser.lightning");
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started " + activity.getSimpleName() + ", which shows:");
        // setup() drives create, start, post-create, resume and visible; reading from the decor
        // view covers the whole window, not only the content view.
        for (TextView text : Screens.texts(Robolectric.buildActivity(activity, launcher).setup().get().getWindow().getDecorView())) {
            System.out.println("  " + text.getText());
        }
    }
}
