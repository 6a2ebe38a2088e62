/*
 * Chooses the next step of a Drive backup from a metadata query result. A failed query only hides
 * the progress indicator. If any file is found, an OverwriteBackupDialog is shown for the first
 * match's DriveId. Otherwise new Drive contents are requested and handed to the activity's
 * contentsCallback. After a successful query the buffer is released on every path.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.MetadataBuffer;

import jp.gr.java_conf.fum.lib.android.res.StringIds;

final class ExistingFileChecker implements MetadataListener {

    final GoogleDriveBackupActivity activity;

    ExistingFileChecker(GoogleDriveBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMetadataResult(boolean isSuccess, DriveApi.MetadataBufferResult result) {

        if (!isSuccess) {
            activity.setProgressVisible(false);

            return;
        }

        MetadataBuffer buffer = result.getMetadataBuffer();

        try {
            // Only the first match is offered for overwriting: with three matches the dialog
            // targets buffer.get(0), and the count is only logged.
            if (buffer.getCount() > 0) {
                activity.setProgressVisible(false);

                if (GoogleDriveBackupActivity.LOG.isEnabled()) {
                    GoogleDriveBackupActivity.LOG.debug("file exists [count=%d].", buffer.getCount());
                }

                String title = activity.getString(StringIds.dialog_backup);
                String message = activity.getString(StringIds.mq_f_b01);
                DriveFileDialog dialog = new OverwriteBackupDialog();
                dialog.putDialogArgs(title, message,
                        buffer.get(0).getDriveId());
                dialog.show(activity.getSupportFragmentManager(),
                        dialog.getClass().getSimpleName());
            } else {
                Drive.DriveApi.newDriveContents(activity.client)
                        .setResultCallback(activity.contentsCallback);
            }
        } finally {
            // The DriveId is taken before the release, so the dialog's arguments hold it after the
            // buffer is freed.
            buffer.release();
        }
    }
}
