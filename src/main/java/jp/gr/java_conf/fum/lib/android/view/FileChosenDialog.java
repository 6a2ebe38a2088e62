/*
 * Completes the file action dialog by passing the confirmed file and the context to the storage
 * activity's backupDatabase.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.Context;

import java.io.File;

/**
 * ファイル選択ダイアログ。
 */
public final class FileChosenDialog extends FileActionDialog {

    @Override
    protected final void onConfirm(StorageBackupActivity activity, Context context, File file) {
        activity.backupDatabase(context, file);
    }
}
