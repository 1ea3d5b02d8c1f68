/*
 * Hosts the lock settings fragment as the whole window content, so its preferences are found under
 * android.R.id.content.
 */
package acr.browser.lightning.lock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LockSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new LockSettingsFragment()).commit();
    }
}
