/*
 * A step of the Drive backup chain that receives the result of creating the backup file. A failure
 * shows me_f_b02, hides the progress dialog and ends the chain; on success the new file is opened
 * and its contents go to the activity's shared uploadCallback.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;

import jp.gr.java_conf.fum.lib.android.res.StringIds;

final class DriveFileCallback implements ResultCallback<DriveFolder.DriveFileResult> {
	final GoogleDriveBackupActivity activity;

	DriveFileCallback(GoogleDriveBackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(DriveFolder.DriveFileResult result) {
		if (result.getStatus().isSuccess() == false) {
			activity.showMessage(StringIds.me_f_b02);
			activity.setProgressVisible(false);
			return;
		}

		// 作成したファイルを書き込みモードで開く
		final DriveFile driveFile = result.getDriveFile();
		// Opens the new file write-only and passes its contents to activity.uploadCallback.
		PendingResult<DriveApi.DriveContentsResult> pendingResult = driveFile.open(activity.client, DriveFile.MODE_WRITE_ONLY, null);
		final OpenedContentsCallback callback = activity.uploadCallback;
		// The shared callback keeps the file in driveFile; setting it before registering means it
		// is already in place whenever the result arrives.
		callback.driveFile = driveFile;
		pendingResult.setResultCallback(callback);
	}
}
