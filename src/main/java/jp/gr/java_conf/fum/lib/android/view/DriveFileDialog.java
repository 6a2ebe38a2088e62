/*
 * Base class for confirmation dialogs that act on one Drive file. putDialogArgs stores the title,
 * message and DriveId in the fragment arguments. onCreate reads the id back and wires the positive
 * button to the subclass's openDriveFile through PositiveClickListener, and the negative button to
 * a listener that does nothing.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;

import jp.gr.java_conf.fum.lib.android.fragment.MessageDialogFragment;

public abstract class DriveFileDialog extends MessageDialogFragment {

    /**
     * Must be called before the dialog is created, because onCreate reads the "driveId" key from
     * these arguments.
     */
    public final void putDialogArgs(String title, String message, DriveId driveId) {
        Bundle args = putTitleAndMessage(title, message);

        args.putParcelable("driveId", driveId);

        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        DriveId driveId = args.getParcelable("driveId");
        positiveListener = new PositiveClickListener(this, driveId);
        negativeListener = new NoopClickListener(this);
    }

    protected abstract void openDriveFile(GoogleApiClient client, DriveFile driveFile,
                                          GoogleDriveBackupActivity activity);
}
