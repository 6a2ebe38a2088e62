/*
 * Handles the confirm button of a DriveFileDialog. It turns the stored DriveId into a DriveFile
 * and passes it to the dialog's openDriveFile, together with the hosting activity and its client.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.DialogInterface;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final DriveFileDialog dialog;
    final DriveId driveId;

    PositiveClickListener(DriveFileDialog dialog, DriveId driveId) {
        this.dialog = dialog;
        this.driveId = driveId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast requires the dialog to be hosted by a GoogleDriveBackupActivity; any other host
        // throws ClassCastException.
        GoogleDriveBackupActivity activity = (GoogleDriveBackupActivity) this.dialog.getActivity();
        GoogleApiClient client = activity.client;
        DriveFile driveFile = driveId.asDriveFile();

        this.dialog.openDriveFile(client, driveFile, activity);
    }
}
