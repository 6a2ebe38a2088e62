/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** What is written stays in memory until commit puts it into the file. */
public final class DriveContents {
    private final File file;
    private final int mode;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    DriveContents(File file, int mode) {
        this.file = file;
        this.mode = mode;
    }

    static PendingResult<DriveApi.DriveContentsResult> result(final DriveContents contents) {
        return new PendingResult<DriveApi.DriveContentsResult>(new DriveApi.DriveContentsResult() {
            @Override
            public DriveContents getDriveContents() {
                return contents;
            }

            @Override
            public Status getStatus() {
                return contents == null ? Status.FAILURE : Status.SUCCESS;
            }
        });
    }

    public InputStream getInputStream() {
        if (mode != DriveFile.MODE_READ_ONLY) {
            throw new IllegalStateException("opened for writing");
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public OutputStream getOutputStream() {
        if (mode != DriveFile.MODE_WRITE_ONLY) {
            throw new IllegalStateException("opened for reading");
        }
        return written;
    }

    void writeTo(File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            written.writeTo(out);
        } finally {
            out.close();
        }
    }

    /** Writes the file; its modified date, which queries sort by, becomes now. */
    public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet) {
        Status status = Status.SUCCESS;
        try {
            writeTo(file);
            file.setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            status = Status.FAILURE;
        }
        return new PendingResult<Status>(status);
    }

    public void discard(GoogleApiClient client) {
        written.reset();
    }
}
