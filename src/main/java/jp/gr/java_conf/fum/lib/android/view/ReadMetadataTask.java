/*
 * An ActivityLoader step in a Drive listing chain. load opens each file in the metadata buffer
 * read-only, waits for each open, fetches and closes its input stream, and discards the contents.
 * It then releases the buffer. onLoaded queries the Drive files again with the listener held by
 * the ChainedMetadataListener that started this task.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveApi.DriveContentsResult;
import com.google.android.gms.drive.DriveApi.MetadataBufferResult;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

import java.io.InputStream;

import jp.gr.java_conf.fum.lib.android.task.ActivityLoader;
import jp.gr.java_conf.fum.lib.android.util.IoUtils;

final class ReadMetadataTask extends ActivityLoader {

    final ChainedMetadataListener parentTask;
    final MetadataBufferResult result;

    ReadMetadataTask(ChainedMetadataListener parentTask, Activity activity,
                     MetadataBufferResult result) {
        super(activity);

        this.parentTask = parentTask;
        this.result = result;
    }

    @Override
    public final Object load(Context context) {

        MetadataBuffer buffer = result.getMetadataBuffer();

        try {
            GoogleApiClient client = parentTask.activity.client;

            for (Metadata metadata : buffer) {
                // await blocks until each open completes, so the files are handled one after
                // another inside load.
                DriveContentsResult openResult = metadata.getDriveId().asDriveFile().open(
                        client, DriveFile.MODE_READ_ONLY, null).await();
                // A file that cannot be opened has no contents to read; the rest are still opened.
                if (!openResult.getStatus().isSuccess()) {
                    continue;
                }
                DriveContents contents = openResult.getDriveContents();

                // The stream is fetched and closed without any bytes being read from it.
                InputStream is = null;
                try {
                    is = contents.getInputStream();
                } finally {
                    IoUtils.closeQuietly(is);
                }

                // Discarding ends the read-only contents without committing anything to Drive.
                contents.discard(client);
            }
        } finally {
            // The buffer is released even if an open or a stream call throws.
            buffer.release();
        }

        return null;
    }

    @Override
    public final void onLoaded(Context context, Object value) {
        // The follow-up query uses the original listener, which closes the chain that
        // ChainedMetadataListener started.
        parentTask.activity.queryFiles(parentTask.activity.client, parentTask.listener);
    }
}
