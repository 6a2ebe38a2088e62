/*
 * Configures a Google Drive backup screen by giving the base activity its layout, file list
 * adapter and progress message, and restores the step database from a chosen backup file. A
 * counter service connection is created when the base reports a connection, unbound in onPause and
 * released in onDestroy. onRestore needs that connection and returns false while it or its service
 * is absent. A restore initializes the counter, replaces the database, refreshes the counter and
 * reloads stride settings. On LGE devices the menu key opens the options menu directly.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import jp.gr.java_conf.fum.android.stepwalk.db.StepWalkDbHelper;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.lib.android.db.BackupFile;
import jp.gr.java_conf.fum.lib.android.view.BackupFileAdapter;
import jp.gr.java_conf.fum.lib.android.view.GoogleDriveBackupActivity;

/**
 * Google Driveへのバックアップ機能
 */
public class GDriveBackupActivityImpl extends GoogleDriveBackupActivity {

    /**
     * サービス
     */
    private CounterConnection counterService;

    @Override
    public final int getLayout() {
        return R.layout.activity_backup;
    }

    @Override
    public final BackupFileAdapter getAdapter() {
        return new BackupFileAdapter(this);
    }

    @Override
    public final int getProgressMessageId() {
        return R.string.mi_01;
    }

    @Override
    public final boolean onRestore(final BackupFile file) throws RemoteException, IOException {
        final Context context = getApplicationContext();
        // The connection is null before onConnected and after onDestroy, and its service can also
        // be null; either case returns false without touching the database.
        final StepCounter counter = (counterService == null) ? null : counterService.service;
        if (counter != null) {
            final StepWalkDbHelper db = StepWalkDbHelper.getInstance(context);
            // The counter is initialized before the database file is replaced, and refresh in the
            // finally block follows the replacement.
            counter.initialize();
            try {
                db.restore(context, "StepWalk.db", file);
            } finally {
                // The counter reloads the database and counts again, even after a failed restore.
                counter.refresh(true);
            }
            // Stride settings are reloaded only when the restore did not throw, because an
            // exception skips this line and the return of true.
            StrideCalculator.loadSetting();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ImageView icon = (ImageView) findViewById(R.id.gdriveImage);
        icon.setOnLongClickListener(new GDriveBackupLongClickListener(this));
        icon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StepWalkActivity.setDisplayHomeAsUpEnabled(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (StepWalkActivity.optionsItemSelected(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnected(final Bundle connectionHint) {
        // The connection is created before super.onConnected runs, so it already exists when the
        // base class goes on with its connect handling.
        counterService = new GDriveBackupListener(this, getApplicationContext());
        super.onConnected(connectionHint);
    }

    @Override
    public void onPause() {
        if (counterService != null) {
            counterService.unbind(getApplicationContext());
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (counterService != null) {
            // The static prepare call runs only when a connection was made, and clearing the field
            // makes a later onRestore return false.
            CounterConnection.prepare();
            counterService = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The key-down is consumed on LGE so that only onKeyUp reacts to the menu key; compareTo
        // equal to zero means an exact manufacturer match.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            // LGEの場合はメニューキーでオプションメニューを開く
            openOptionsMenu();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

}
