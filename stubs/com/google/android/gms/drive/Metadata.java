/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive;

import java.io.File;
import java.util.Date;

public final class Metadata {
    private final File file;

    Metadata(File file) {
        this.file = file;
    }

    public DriveId getDriveId() {
        return new DriveId(file.getPath());
    }

    public String getTitle() {
        return file.getName();
    }

    public Date getModifiedDate() {
        return new Date(file.lastModified());
    }
}
