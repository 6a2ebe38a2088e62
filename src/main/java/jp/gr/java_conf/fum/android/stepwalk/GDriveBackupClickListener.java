/*
 * Click handler for the Google Drive row. When the host activity is present and MainActivity
 * reports Play services available, it starts the Drive backup screen with the layout ids and the
 * database name, then dismisses the dialog. In any other case the click does nothing.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Intent;
import android.view.View;

import jp.gr.java_conf.fum.lib.android.view.BackupActivity;
import jp.gr.java_conf.fum.lib.android.view.GoogleDriveBackupActivity;

/**
 * Google Drive へのバックアップ画面を起動します。
 */
final class GDriveBackupClickListener implements View.OnClickListener {

	final BackupSelectDialog dialog;

	GDriveBackupClickListener(final BackupSelectDialog dia) {
		dialog = dia;
	}

	@Override
	public final void onClick(final View v) {
		// The cast requires the dialog to be hosted by a MainActivity. Any other host would throw
		// ClassCastException here.
		MainActivity act = (MainActivity)dialog.getActivity();
		// With no host activity there is nothing to start the backup screen from.
		if ((act != null) && (MainActivity.isPlayServicesAvailable(act))) {
			Intent intent = new Intent(dialog.getContext(), GDriveBackupActivityImpl.class);
			BackupActivity.setIds(intent, R.id.backupButton, R.id.fileListView);
			GoogleDriveBackupActivity.setParam(intent, "StepWalk.db");
			dialog.startActivity(intent);
			dialog.dismiss();
		}
	}

}
