/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;

public final class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;
    public static final int MODE_WRITE_ONLY = 536870912;

    final File file;

    DriveFile(File file) {
        this.file = file;
    }

    /** A file that is not there gives a failed result. */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
            Object listener) {
        if (mode == MODE_READ_ONLY && !file.isFile()) {
            return DriveContents.result(null);
        }
        return DriveContents.result(new DriveContents(file, mode));
    }
}
