/*
 * Small working replacement for the Drive server, which cannot be reached here: the app folder is a
 * folder in the app's own storage, one sub-folder a file holding it under its title.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Children are sub-folders of a local folder, found by the query's title and sorted by file
 * modified time when newest first is asked, and every result is ready at once. The real Drive API
 * keeps files on the Drive server and completes its pending results asynchronously.
 */
public final class DriveFolder {
    public interface DriveFileResult extends Result {
        DriveFile getDriveFile();
    }

    private final File folder;

    DriveFolder(File folder) {
        this.folder = folder;
    }

    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client,
            Query query) {
        final List<Metadata> found = new ArrayList<Metadata>();
        File[] entries = folder.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                File file = new File(entry, query.title);
                if (file.isFile()) {
                    found.add(new Metadata(file));
                }
            }
        }
        if (query.newestFirst) {
            Collections.sort(found, new Comparator<Metadata>() {
                @Override
                public int compare(Metadata a, Metadata b) {
                    return Long.compare(b.getModifiedDate().getTime(), a.getModifiedDate().getTime());
                }
            });
        }
        final MetadataBuffer buffer = new MetadataBuffer(found);
        return new PendingResult<DriveApi.MetadataBufferResult>(new DriveApi.MetadataBufferResult() {
            @Override
            public MetadataBuffer getMetadataBuffer() {
                return buffer;
            }

            @Override
            public Status getStatus() {
                return Status.SUCCESS;
            }
        });
    }

    /** Makes the file under a new sub-folder and commits the contents into it. */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client,
            MetadataChangeSet changeSet, DriveContents contents) {
        File entry = new File(folder, String.valueOf(System.nanoTime()));
        final DriveFile driveFile = new DriveFile(new File(entry, changeSet.title));
        Status status = Status.SUCCESS;
        try {
            entry.mkdirs();
            contents.writeTo(driveFile.file);
        } catch (IOException e) {
            status = Status.FAILURE;
        }
        final Status result = status;
        return new PendingResult<DriveFileResult>(new DriveFileResult() {
            @Override
            public DriveFile getDriveFile() {
                return driveFile;
            }

            @Override
            public Status getStatus() {
                return result;
            }
        });
    }
}
