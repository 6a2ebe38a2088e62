/*
 * Negative-button listener for DeleteDialog. Its onClick does nothing, so only DeleteOkListener
 * can trigger a delete.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    final DeleteDialog dialog;

    DeleteCancelListener(DeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
