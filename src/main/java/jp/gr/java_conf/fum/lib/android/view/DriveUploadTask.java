/*
 * Copies the local database file byte for byte into opened Drive contents. It then commits them
 * with the octet-stream MIME type and leaves the final report to an UploadResultCallback.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.gr.java_conf.fum.lib.android.res.StringIds;
import jp.gr.java_conf.fum.lib.android.util.IoUtils;

/**
 * Uploads the database file named by the activity as the contents of a Drive file. Failures go
 * through OpenedContentsCallback, which discards the contents.
 */
final class DriveUploadTask extends OpenedContentsCallback {

    final GoogleDriveBackupActivity backupActivity;

    DriveUploadTask(GoogleDriveBackupActivity backupActivity) {
        super(backupActivity);
        this.backupActivity = backupActivity;
    }

    @Override
    protected final int getFailureMessageId() {
        return StringIds.me_f_b02;
    }

    @Override
    protected final void writeContents(GoogleApiClient client, DriveContents contents)
            throws IOException {

        OutputStream out = null;
        BufferedOutputStream bufOut = null;
        FileInputStream fis = null;
        BufferedInputStream bufIn = null;

        try {
            out = contents.getOutputStream();
            bufOut = new BufferedOutputStream(out);

            // The source path is resolved in the activity's database directory from getFileName().
            // If that file cannot be opened, the exception reaches the base class's failure
            // handling.
            fis = new FileInputStream(backupActivity.getDatabasePath(backupActivity.getFileName()));
            bufIn = new BufferedInputStream(fis);

            // Copies in 1 KB chunks until read returns -1 at end of file. A 2500-byte file takes
            // three reads: 1024, 1024 and 452 bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = bufIn.read(buf)) > 0) {
                bufOut.write(buf, 0, len);
            }
        } finally {
            // The streams are released in the finally block whether or not the copy completed.
            // Commit is reached only when the copy did not throw.
            IoUtils.closeQuietly(bufIn, fis, bufOut, out);
        }

        // Commit is asynchronous, so the success message and list reload come later from
        // UploadResultCallback. The base class hides the progress indicator as soon as this method
        // returns.
        contents.commit(client, new MetadataChangeSet.Builder()
                .setMimeType("application/octet-stream").build())
                .setResultCallback(new UploadResultCallback(this));
    }
}
