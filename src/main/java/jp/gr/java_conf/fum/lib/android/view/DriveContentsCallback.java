/*
 * A step of the Drive backup chain that receives newly created Drive contents and creates a file
 * from them in the app folder. On failure it shows me_f_b02 and hides the progress dialog, which
 * ends the chain. The file's title is the activity's file name, the same title that queryFiles
 * filters on, and the creation result goes to the activity's fileCallback.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;

import jp.gr.java_conf.fum.lib.android.res.StringIds;

final class DriveContentsCallback implements ResultCallback<DriveApi.DriveContentsResult> {
	final GoogleDriveBackupActivity activity;

	DriveContentsCallback(GoogleDriveBackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(DriveApi.DriveContentsResult result) {
		if (result.getStatus().isSuccess() == false) {
			activity.showMessage(StringIds.me_f_b02);
			activity.setProgressVisible(false);
			return;
		}

		// タイトルとMIMEタイプを指定する
		MetadataChangeSet.Builder builder = new MetadataChangeSet.Builder().setTitle(activity.getFileName()).setMimeType("application/octet-stream");
		MetadataChangeSet changeSet = builder.build();

		final DriveFolder driveFolder = GoogleDriveBackupActivity.getAppFolder(activity.client);
		final PendingResult<DriveFolder.DriveFileResult> futureResult = driveFolder.createFile(activity.client, changeSet, result.getDriveContents());
		futureResult.setResultCallback(activity.fileCallback);
	}
}
