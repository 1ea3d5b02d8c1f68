/*
 * Builds the dependency component once at start-up and keeps it in a static field that every
 * screen injects from.
 */
package acr.browser.lightning;

import android.app.Application;

public class BrowserApp extends Application {

    public static AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.factory().create(this);
    }
}
