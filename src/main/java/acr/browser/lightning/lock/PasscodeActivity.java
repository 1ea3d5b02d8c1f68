/*
 * Takes a six-digit passcode with PasscodeView and picks its behaviour from the int extra
 * PASSCODE_TYPE, which defaults to CREATE_PASSCODE. Create mode stores the code and turns the lock
 * on. Update mode checks the old code, then restarts this activity in CONFIRM_PASSCODE mode to
 * take the new code, and then opens LockSettingsActivity. Check mode compares against the stored
 * code and returns RESULT_OK to the caller. Back works only in create mode.
 */
package acr.browser.lightning.lock;

import acr.browser.lightning.BrowserApp;
import acr.browser.lightning.MainActivity;
import acr.browser.lightning.R;
import acr.browser.lightning.preference.UserPreferences;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.hanks.passcodeview.PasscodeView;

import javax.inject.Inject;

public class PasscodeActivity extends AppCompatActivity {

    /**
     * Modes are sent in the PASSCODE_TYPE extra; PatternActivity declares the same four values.
     */
    public static final int CREATE_PASSCODE = 0;
    public static final int UPDATE_PASSCODE = 1;
    public static final int CONFIRM_PASSCODE = 2;
    public static final int CEK_PASSCODE = 3;
    public static final String PASSCODE_TYPE = "passcodeType";
    @Inject protected UserPreferences userPreferences;
    /**
     * Set once per mode in onCreate and read by onBackPressed.
     */
    private boolean canBack=false;
    private static final String TAG = "PASS_";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrowserApp.appComponent.inject(this);

        // From Lollipop on, the layout draws behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_passcode);

        PasscodeView passcodeView = findViewById(R.id.passcodeView);
        // Six matches the "6 digits" wording of the create tip.
        passcodeView.setPasscodeLength(6);

        // A value outside 0 to 3 matches no case, so the view gets no listener and nothing is
        // stored.
        int type = getIntent().getIntExtra(PASSCODE_TYPE, CREATE_PASSCODE);

        switch (type){
            case CREATE_PASSCODE:
                canBack=true;
                // Type 0 is used both here and in the confirm step, where a new code is entered
                // without comparing it to a stored one.
                passcodeView.setFirstInputTip("Enter a passcode of 6 digits")
                        .setPasscodeType(0)
                        .setListener(new PasscodeView.PasscodeViewListener() {
                            @Override public void onSuccess(String number) {
                                userPreferences.setPasscodeEnabled(true);
                                // The entered code replaces any stored code.
                                userPreferences.setPasscodeCode(number);
                                finish();
                            }

                            // Nothing happens on a failed entry, so the activity stays open.
                            @Override public void onFail(String number) {

                            }
                        });
                break;
            case UPDATE_PASSCODE:
                canBack=false;
                passcodeView.setFirstInputTip("Enter old passcode")
                        .setPasscodeType(1)
                        .setLocalPasscode(userPreferences.getPasscodeCode())
                        .setListener(new PasscodeView.PasscodeViewListener() {
                            @Override public void onSuccess(String number) {

                                // A fresh instance takes the new code. Finishing this one removes
                                // the old-code step from the back stack.
                                Intent intent = new Intent(getApplicationContext(), PasscodeActivity.class);
                                intent.putExtra(PASSCODE_TYPE, CONFIRM_PASSCODE);
                                startActivity(intent);
                                finish();
                            }

                            @Override public void onFail(String number) {

                            }
                        });
                break;
            case CONFIRM_PASSCODE:
                canBack=false;
                passcodeView.setFirstInputTip("Enter new passcode")
                        .setPasscodeType(0)
                        .setListener(new PasscodeView.PasscodeViewListener() {
                            @Override public void onSuccess(String number) {

                                userPreferences.setPasscodeEnabled(true);
                                userPreferences.setPasscodeCode(number);

                                // After saving, the app goes to the lock settings screen instead
                                // of returning to the caller.
                                Intent intent = new Intent(getApplicationContext(), LockSettingsActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override public void onFail(String number) {

                            }
                        });
                break;
            case CEK_PASSCODE:
                canBack=false;
                passcodeView.setPasscodeType(2)
                        .setLocalPasscode(userPreferences.getPasscodeCode())
                        .setListener(new PasscodeView.PasscodeViewListener() {
                            @Override public void onSuccess(String number) {

                                // The intent carries no extras. Only RESULT_OK tells the caller
                                // that the check passed.
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override public void onFail(String number) {

                            }
                        });
                break;
        }


    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed unless canBack was set for the current mode.
        if(canBack) {
            super.onBackPressed();
        }
    }


}
