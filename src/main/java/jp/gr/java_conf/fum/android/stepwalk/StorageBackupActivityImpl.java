/*
 * Backup and restore screen for the step database, built on a library StorageBackupActivity that
 * supplies the file list and the restore flow. While the screen is resumed it holds a
 * CounterConnection to the step service. After the library copies a file back, onRestore uses that
 * connection to reset the counter, restore the database, reload it and reload the stride settings.
 * The result passed to the library depends only on whether that sequence threw. Menu handling
 * follows StepWalkActivity, including opening the options menu with the hardware menu key on LGE
 * devices.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MenuItem;

import java.io.File;

import jp.gr.java_conf.fum.android.stepwalk.db.StepWalkDbHelper;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.lib.android.util.Logger;
import jp.gr.java_conf.fum.lib.android.view.FileListAdapter;
import jp.gr.java_conf.fum.lib.android.view.StorageBackupActivity;

public class StorageBackupActivityImpl extends StorageBackupActivity {

    private static final Logger logger = Logger.getLogger(StorageBackupActivityImpl.class);

    /**
     * メインサービスとやり取りする.
     */
    private CounterConnection backupHelper;

    @Override
    public final int getLayout() {
        return R.layout.activity_backup;
    }

    /**
     * サービスに接続する.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new connection object is made on every resume, replacing the one unbound in the
        // previous onPause.
        backupHelper = new StorageBackupListener(this, getApplicationContext());
    }

    /**
     * サービスから切断する.
     */
    @Override
    public void onPause() {
        if (backupHelper != null) {
            backupHelper.unbind(getApplicationContext());
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (backupHelper != null) {
            CounterConnection.prepare();
            backupHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        StepWalkActivity.setDisplayHomeAsUpEnabled(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // LGE 端末ではメニューキーを自前で処理する
        if ((keyCode == KeyEvent.KEYCODE_MENU) && ("LGE".compareTo(Build.MANUFACTURER) == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean result;
        if ((keyCode == KeyEvent.KEYCODE_MENU) && ("LGE".compareTo(Build.MANUFACTURER) == 0)) {
            openOptionsMenu();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Shared menu items are handled by StepWalkActivity first; only items it does not handle
        // fall through to the base class.
        if (StepWalkActivity.optionsItemSelected(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRestore(final File source, final boolean result) {
        // The incoming result is replaced by the outcome of the restore sequence below; when no
        // service is connected it is passed on unchanged.
        boolean newResult = result;
        Context context = getApplicationContext();
        StepCounter counter;
        if (backupHelper != null) {
            counter = backupHelper.service;
        } else {
            counter = null;
        }

        if (counter != null) {
            StepWalkDbHelper helper = StepWalkDbHelper.getInstance(context);
            try {
                // カウンターを初期化
                counter.initialize();
                // レストア
                helper.restore(context, "StepWalk.db", new FileCopyCallback(this, source));
                counter.refresh(true);
                // 設定を読み込み直す
                StrideCalculator.loadSetting();

                // 楽観正にすべて復元できたとする
                newResult = true;
            } catch (Exception ex) {
                // Failures are logged only when verbose logging is on; either way the restore is
                // reported as failed.
                if (logger.isVerbose()) {
                    logger.logThrowable(ex);
                }
                newResult = false;
                // The database keeps its data, so the counter reloads it and counts again.
                try {
                    counter.refresh(true);
                } catch (Exception e) {
                    if (logger.isVerbose()) {
                        logger.logThrowable(e);
                    }
                }
            }
        }

        super.onRestore(source, newResult);
    }

    @Override
    public final FileListAdapter getAdapter() {
        return new FileListAdapter(this);
    }
}
