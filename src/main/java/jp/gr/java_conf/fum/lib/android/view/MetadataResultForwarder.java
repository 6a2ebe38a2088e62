/*
 * Adapts a raw Google API result to MetadataListener. It casts the result to MetadataBufferResult
 * and passes the status success flag along with it. It belongs only on pending metadata queries,
 * because any other result type makes the cast throw.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi.MetadataBufferResult;

final class MetadataResultForwarder implements ResultCallback {

    final GoogleDriveBackupActivity activity;
    final MetadataListener listener;

    MetadataResultForwarder(GoogleDriveBackupActivity activity, MetadataListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onResult(Result result) {
        MetadataBufferResult metadataResult = (MetadataBufferResult) result;
        boolean isSuccess = metadataResult.getStatus().isSuccess();

        listener.onMetadataResult(isSuccess, metadataResult);
    }
}
