/*
 * Waits for one pending Google API result and then asks the activity to query the Drive files,
 * using the client and listener stored at construction.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

final class ConnectionResultCallback implements ResultCallback {

    final GoogleDriveBackupActivity activity;
    final GoogleApiClient client;
    final MetadataListener listener;

    ConnectionResultCallback(GoogleDriveBackupActivity activity, GoogleApiClient client,
                             MetadataListener listener) {

        this.activity = activity;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void onResult(Result result) {
        // The result itself is not inspected, so the query starts after success and failure alike.
        activity.queryFiles(client, listener);
    }
}
