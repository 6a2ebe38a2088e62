/*
 * Negative-button listener for FileActionDialog whose click does nothing; the dialog it holds is
 * not used.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final FileActionDialog dialog;

	CancelClickListener(FileActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// キャンセル時は何もしない
	}
}
