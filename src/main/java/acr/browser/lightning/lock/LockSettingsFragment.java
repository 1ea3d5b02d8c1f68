/*
 * Shows the passcode preference screen and ties its "enable_passcode" switch to the passcode flag
 * in UserPreferences. The switch state is re-read on every resume, so it picks up a flag that
 * PatternActivity turned on while it was in front.
 */
package acr.browser.lightning.lock;

import acr.browser.lightning.BrowserApp;
import acr.browser.lightning.R;
import acr.browser.lightning.preference.UserPreferences;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.Toast;

import javax.inject.Inject;

public class LockSettingsFragment extends PreferenceFragmentCompat {

    @Inject protected UserPreferences userPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onResume reads userPreferences.
        BrowserApp.appComponent.inject(this);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference_passcode, rootKey);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The click listener is attached again on each resume, replacing the earlier one.
        final SwitchPreferenceCompat enablePasscode = (SwitchPreferenceCompat)findPreference("enable_passcode");
        enablePasscode.setChecked(userPreferences.getPasscodeEnabled());
        enablePasscode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // When the lock is off, the switch is not turned on here: PatternActivity is
                // started with no PASSCODE_TYPE extra, so it runs in its default create mode and
                // sets the flag only after a pattern is drawn. When the lock is on, one tap turns
                // it off without asking for the pattern.
                if(!userPreferences.getPasscodeEnabled()){
                    Intent intent = new Intent(getContext(), PatternActivity.class);
                    startActivity(intent);
                }else {
                    userPreferences.setPasscodeEnabled(false);
                    enablePasscode.setChecked(false);
                    Toast.makeText(getContext(), "Pattern disabled", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }

}
