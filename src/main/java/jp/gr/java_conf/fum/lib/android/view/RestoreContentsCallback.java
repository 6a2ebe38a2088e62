/*
 * Opened-contents callback for restores. Its failure message id is me_f_b04, and writeContents
 * wraps the opened Drive contents in a DriveContentsWriter and passes it to the activity's
 * onRestore.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveContents;

import java.io.IOException;

import jp.gr.java_conf.fum.lib.android.res.StringIds;

final class RestoreContentsCallback extends OpenedContentsCallback {
	final GoogleDriveBackupActivity backupActivity;

	RestoreContentsCallback(GoogleDriveBackupActivity activity) {
		super(activity);
		backupActivity = activity;
	}

	@Override
	protected final int getFailureMessageId() {
		return StringIds.me_f_b04;
	}

	@Override
	protected final void writeContents(GoogleApiClient client, DriveContents contents) throws RemoteException, IOException {
		final DriveContentsWriter writer = new DriveContentsWriter(this, contents);
		// The boolean result is ignored; the writer itself shows the success message and finishes
		// the activity once its copy completes.
		backupActivity.onRestore(writer);
	}
}
