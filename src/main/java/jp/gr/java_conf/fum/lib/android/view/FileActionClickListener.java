/*
 * Positive-button listener that passes the dialog's file to its onConfirm together with the
 * hosting activity, which is cast to StorageBackupActivity, so the dialog must be shown from one
 * or a ClassCastException follows.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

final class FileActionClickListener implements DialogInterface.OnClickListener {

	final FileActionDialog dialog;
	final Context context;
	final File file;

	FileActionClickListener(FileActionDialog dialog, Context context, File file) {
		this.dialog = dialog;
		this.context = context;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.onConfirm((StorageBackupActivity) this.dialog.getActivity(), context, file);
	}
}
