/*
 * Positive-button listener for DeleteDialog. On click it passes the ids given at construction to
 * the dialog's listener field, which is read at click time.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.content.DialogInterface;

import java.util.ArrayList;

final class DeleteOkListener implements DialogInterface.OnClickListener {

    final DeleteDialog dialog;
    final ArrayList<Integer> ids;

    DeleteOkListener(DeleteDialog dialog, ArrayList<Integer> ids) {
        this.dialog = dialog;
        this.ids = ids;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.listener.onDeleteOkClick(ids);
    }
}
