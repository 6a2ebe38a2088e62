/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

public final class DriveApi {
    public interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }

    public interface MetadataBufferResult extends Result {
        MetadataBuffer getMetadataBuffer();
    }

    public PendingResult<Status> requestSync(GoogleApiClient client) {
        return new PendingResult<Status>(Status.SUCCESS);
    }

    public DriveFolder getAppFolder(GoogleApiClient client) {
        File folder = new File(client.getContext().getFilesDir(), "drive-appfolder");
        folder.mkdirs();
        return new DriveFolder(folder);
    }

    /** Contents not yet tied to a file: createFile gives them one. */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return DriveContents.result(new DriveContents(null, DriveFile.MODE_WRITE_ONLY));
    }
}
