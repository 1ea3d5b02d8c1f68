/*
 * Hosts NewSettingsFragment under a toolbar and handles its request to choose a download folder
 * over EventBus. When the fragment posts DownloadModel, this activity checks write-storage
 * permission and requests it if missing; otherwise it shows a folder chooser. The chosen folder's
 * absolute path is posted back as UpdatePath, which the fragment saves. The bus subscription runs
 * from onCreate to onDestroy.
 */
package acr.browser.lightning.newsettings;

import acr.browser.lightning.MainActivity;
import acr.browser.lightning.R;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSettingsActivity extends AppCompatActivity implements FolderChooserDialog.FolderCallback {

    /**
     * Used to match this activity's permission request in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_RC = 1232;
    private Toolbar toolbar;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);
        // Registration is needed for onDownloadModel to receive the fragment's event.
        EventBus.getDefault().register(this);
        toolbar = findViewById(R.id.activity_item_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handler = new Handler();
        // Each onCreate puts in a new fragment, replacing whatever the container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new NewSettingsFragment()).commit();
    }

    /**
     * MAIN thread mode makes the permission and dialog calls run on the UI thread whoever posts
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadModel(DownloadModel model) {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The chooser is not shown yet. It opens from onRequestPermissionsResult only if the
            // permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, STORAGE_PERMISSION_RC);
        } else {
            showDialog();
        }
    }

    private void showDialog() {
        new FolderChooserDialog.Builder(this.getApplicationContext())
                .chooseButton(R.string.md_choose_label)
                .allowNewFolder(true, 0)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_RC) {
            // An empty result array, as from a cancelled request, takes the refusal branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The chooser opens one second (1000 ms) after the permission is granted, not
                // right away.
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        showDialog();
                    }
                }, 1000);
            } else {
                Toast.makeText(this.getApplicationContext(), "The folder or file chooser will not work without permission to read external storage.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFolderSelection(@NonNull FolderChooserDialog dialog, @NonNull File folder) {
        String path = folder.getAbsolutePath();
        // NewSettingsFragment.onUpdatePath receives this event and saves the path.
        EventBus.getDefault().post(new UpdatePath(path));
    }

    /**
     * Dismissing without a choice leaves the stored path unchanged.
     */
    @Override
    public void onFolderChooserDismissed(@NonNull FolderChooserDialog dialog) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow follows the same path as the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity with "locked" set to false instead of calling super, so this
        // activity is not finished here.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra("locked", false);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
