/*
 * Hides the progress indicator for every metadata result. On success only, it replaces the
 * adapter's items with the new buffer; on failure the list keeps its old items.
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.drive.DriveApi;

final class ListRefreshListener implements MetadataListener {

    final GoogleDriveBackupActivity activity;

    ListRefreshListener(GoogleDriveBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMetadataResult(boolean isSuccess, DriveApi.MetadataBufferResult result) {

        activity.setProgressVisible(false);

        if (isSuccess) {
            activity.adapter.clear();
            activity.adapter.append(result.getMetadataBuffer());
        }
    }
}
