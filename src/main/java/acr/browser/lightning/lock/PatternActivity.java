/*
 * Takes a drawn pattern with PatternLockView and saves it as the lock code. onCreate reads
 * PASSCODE_TYPE, defaulting to CREATE_PASSCODE, into passcodeType and allows back only in create
 * mode. It also registers the listener that receives each finished pattern. On completion, the dot
 * list becomes a string that is stored, the lock is turned on, and the activity closes. The
 * listener is removed in onDestroy.
 */
package acr.browser.lightning.lock;

import acr.browser.lightning.BrowserApp;
import acr.browser.lightning.R;
import acr.browser.lightning.preference.UserPreferences;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import java.util.List;

import javax.inject.Inject;

public class PatternActivity extends AppCompatActivity {
    public static final int CREATE_PASSCODE = 0;
    public static final int UPDATE_PASSCODE = 1;
    public static final int CONFIRM_PASSCODE = 2;
    public static final int CEK_PASSCODE = 3;
    public static final String PASSCODE_TYPE = "passcodeType";
    private PatternLockView mPatternLockView;
    @Inject
    protected UserPreferences userPreferences;
    private boolean canBack = false;

    private TextView msg;
    private ImageView img;
    private String tempPattern1;
    private int passcodeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BrowserApp.appComponent.inject(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_pattern);
        img = findViewById(R.id.lock_image);
        msg = findViewById(R.id.lock_msg);
        mPatternLockView = findViewById(R.id.lock_pattern_view);
        // The listener field is set by its initializer when the object is built, so it is already
        // non-null here.
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
        passcodeType = getIntent().getIntExtra(PASSCODE_TYPE, CREATE_PASSCODE);
        // Back is allowed only when creating. Other modes keep the user on this screen.
        canBack = passcodeType == CREATE_PASSCODE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate so the view holds no reference to this activity after it
        // is destroyed.
        mPatternLockView.removePatternLockListener(mPatternLockViewListener);
    }

    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d(getClass().getName(), "Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
            Log.d(getClass().getName(), "Pattern progress");
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // The pattern is turned into a string using the grid of this view, and that string is
            // what gets saved as the code.
            String actualPassword = PatternLockUtils.patternToString(mPatternLockView, pattern);

            switch (passcodeType) {
                // The switch has only a default branch, so every passcodeType stores the pattern
                // the same way.
                default:
                    userPreferences.setPasscodeCode(actualPassword);
                    userPreferences.setPasscodeEnabled(true);
                    Toast.makeText(PatternActivity.this, "Pattern enabled", Toast.LENGTH_SHORT).show();
                    finish();
            }
        }

        @Override
        public void onCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }
    };

    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        }
    }


}
