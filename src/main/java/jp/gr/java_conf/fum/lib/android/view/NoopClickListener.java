/*
 * A button listener whose click does nothing, for a dialog button that needs a listener but no
 * action.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {

    final DriveFileDialog dialog;

    NoopClickListener(DriveFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing.
    }
}
