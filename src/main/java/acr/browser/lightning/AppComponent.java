/*
 * Declares the app's dependency graph, which is built from the Application instance through its
 * factory. It keeps one instance of each singleton for the app and fills @Inject fields of the
 * start screen, the settings and lock fragments, and both lock screens.
 */
package acr.browser.lightning;

import acr.browser.lightning.lock.LockSettingsFragment;
import acr.browser.lightning.lock.PasscodeActivity;
import acr.browser.lightning.lock.PatternActivity;
import acr.browser.lightning.newsettings.NewSettingsFragment;

import android.app.Application;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

@Singleton
@Component
public interface AppComponent {

    void inject(MainActivity activity);

    void inject(NewSettingsFragment fragment);

    void inject(LockSettingsFragment fragment);

    void inject(PasscodeActivity activity);

    void inject(PatternActivity activity);

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Application application);
    }
}
