/*
 * Confirmation dialog about one file. setDialogArgs stores the title, message and File in the
 * fragment arguments before the dialog is shown, and onCreate reads the File back to build the
 * button listeners. The positive button calls the subclass's onConfirm, and the negative button
 * does nothing.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.File;

import jp.gr.java_conf.fum.lib.android.fragment.MessageDialogFragment;

public abstract class FileActionDialog extends MessageDialogFragment {

	private static final String EXTRA_FILE = "file";

	public final void setDialogArgs(String title, String message, File file) {
		Bundle args = putTitleAndMessage(title, message);
		args.putSerializable(EXTRA_FILE, file);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		Context context = activity.getApplicationContext();

		Bundle args = getArguments();
		File file = (File) args.getSerializable(EXTRA_FILE);

		positiveListener = new FileActionClickListener(this, context, file);
		negativeListener = new CancelClickListener(this);
	}

	protected abstract void onConfirm(StorageBackupActivity context, Context applicationContext, File file);
}
