/*
 * Handles the result of committing uploaded contents. It shows the success or failure message
 * chosen by the status, and in both cases it reloads the backup list with loadList(false).
 */
package jp.gr.java_conf.fum.lib.android.view;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import jp.gr.java_conf.fum.lib.android.res.StringIds;

final class UploadResultCallback implements ResultCallback {

    final DriveUploadTask uploadTask;

    UploadResultCallback(DriveUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public final void onResult(Result result) {
        // A commit result is a plain Status, so it is cast directly, with no wrapper to unpack.
        boolean isSuccess = ((Status) result).isSuccess();
        uploadTask.backupActivity.showMessage(isSuccess ?
                StringIds.mi_f_b01 : StringIds.me_f_b02);

        uploadTask.backupActivity.loadList(false);
    }
}
