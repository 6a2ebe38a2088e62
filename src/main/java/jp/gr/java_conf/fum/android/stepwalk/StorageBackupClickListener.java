/*
 * Click handler for the storage row. On Android M and later without storage permission, it asks
 * for WRITE_EXTERNAL_STORAGE through the dialog and stops there. Otherwise it starts the storage
 * backup at once.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.util.PermissionChecker;

/**
 * 外部ストレージバックアップを開始します。
 */
final class StorageBackupClickListener implements View.OnClickListener {

	final BackupSelectDialog dialog;

	StorageBackupClickListener(final BackupSelectDialog dia) {
		dialog = dia;
	}

	@Override
	public final void onClick(final View v) {
		Context context = dialog.getContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!PermissionChecker.hasStoragePermission(context)) {
				// Request code 3 is what BackupSelectDialog.onRequestPermissionsResult checks
				// before resuming the backup.
				dialog.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
				return;
			}
		}

		dialog.startStorageBackup(context);

	}

}
