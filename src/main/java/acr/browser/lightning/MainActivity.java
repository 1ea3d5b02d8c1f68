/*
 * Start screen: fills its settings by injection and shows a single Settings button that opens the
 * new settings screen. When a passcode is enabled, it starts the passcode check on top of itself.
 */
package acr.browser.lightning;

import acr.browser.lightning.lock.PasscodeActivity;
import acr.browser.lightning.newsettings.NewSettingsActivity;
import acr.browser.lightning.preference.UserPreferences;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import javax.inject.Inject;

public class MainActivity extends AppCompatActivity {

    private static final int PASSCODE_RC = 1;
    @Inject protected UserPreferences userPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the passcode check below, which reads userPreferences;
        // without it that field would still be null there.
        BrowserApp.appComponent.inject(this);

        Button settings = new Button(this);
        settings.setText("Settings");
        settings.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, NewSettingsActivity.class));
            }
        });
        setContentView(settings);

        // An intent without the "locked" extra counts as locked, so with a passcode enabled only
        // an intent that sets it to false skips the check.
        if (userPreferences.getPasscodeEnabled() && getIntent().getBooleanExtra("locked", true)) {
            Intent intent = new Intent(this, PasscodeActivity.class);
            intent.putExtra(PasscodeActivity.PASSCODE_TYPE, PasscodeActivity.CEK_PASSCODE);
            // The check runs as a separate activity started for a result, with the button screen
            // left behind it.
            startActivityForResult(intent, PASSCODE_RC);
        }
    }
}
