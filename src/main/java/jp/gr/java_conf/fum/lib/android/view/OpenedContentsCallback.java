/*
 * Base class for callbacks on opened Drive contents. A failed open shows the subclass's message
 * id. A successful open calls writeContents, and any exception there is logged when verbose,
 * discards the contents and shows the same message. The progress indicator is hidden on every
 * path.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi.DriveContentsResult;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;

import java.io.IOException;

abstract class OpenedContentsCallback implements ResultCallback {

    final GoogleDriveBackupActivity activity;

    /**
     * Set by a dialog just before the open result arrives and reset to null once it is handled.
     * The activity shares one instance, so only one open can be pending on it at a time.
     */
    DriveFile driveFile;

    OpenedContentsCallback(GoogleDriveBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        DriveContentsResult contentsResult = (DriveContentsResult) result;
        boolean isSuccess = contentsResult.getStatus().isSuccess();
        DriveContents driveContents;

        if (!isSuccess) {
            activity.showMessage(getFailureMessageId());
            activity.setProgressVisible(false);

            return;
        }

        driveContents = contentsResult.getDriveContents();

        // Catching Exception also covers runtime exceptions, so any failure while writing discards
        // the contents instead of leaving them open.
        try {
            writeContents(activity.client, driveContents);
        } catch (Exception e) {
            if (GoogleDriveBackupActivity.LOG.isVerbose()) {
                GoogleDriveBackupActivity.LOG.logThrowable(e);
            }

            driveContents.discard(activity.client);
            activity.showMessage(getFailureMessageId());
        } finally {
            driveFile = null;
            activity.setProgressVisible(false);
        }
    }

    protected abstract int getFailureMessageId();

    protected abstract void writeContents(GoogleApiClient client, DriveContents driveContents)
            throws RemoteException, IOException;
}
