/*
 * Confirmation dialog for replacing an existing Drive backup. On confirm it shows the progress
 * indicator and opens the chosen file write-only. The activity's upload callback then replaces the
 * file's contents with the local database.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;

/**
 * バックアップ上書きのダイアログクラス。
 */
public final class OverwriteBackupDialog extends DriveFileDialog {

    /**
     * Opens the chosen file write-only and hands the contents to the activity's uploadCallback.
     */
    @Override
    protected final void openDriveFile(GoogleApiClient client, DriveFile driveFile,
                                       GoogleDriveBackupActivity activity) {

        activity.setProgressVisible(true);
        PendingResult<DriveApi.DriveContentsResult> result =
                driveFile.open(client, DriveFile.MODE_WRITE_ONLY, null);
        OpenedContentsCallback callback = activity.uploadCallback;
        // The file is stored on the shared callback before the result callback is attached, so it
        // is in place when the callback runs.
        callback.driveFile = driveFile;
        result.setResultCallback(callback);
    }
}
