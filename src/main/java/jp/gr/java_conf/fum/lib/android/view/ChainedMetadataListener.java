/*
 * Handles the result of a Drive metadata query. On failure it hides the progress indicator and
 * stops. On success it starts a ReadMetadataTask, which opens the listed files and then queries
 * again using the wrapped listener.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.drive.DriveApi;

final class ChainedMetadataListener implements MetadataListener {

    final GoogleDriveBackupActivity activity;
    final MetadataListener listener;

    ChainedMetadataListener(GoogleDriveBackupActivity activity, MetadataListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onMetadataResult(boolean isSuccess, DriveApi.MetadataBufferResult result) {

        if (!isSuccess) {
            activity.setProgressVisible(false);

            return;
        }

        new ReadMetadataTask(this, activity, result).start();
    }
}
