/*
 * Message dialog that runs the base onCreate and then sets its positive-button listener to one
 * that ignores the click.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.os.Bundle;

import jp.gr.java_conf.fum.lib.android.fragment.MessageDialogFragment;

/**
 * メッセージダイアログです。
 */
public final class BackupDialogFragment extends MessageDialogFragment {

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		positiveListener = new NoOpDialogClickListener(this);
	}

}
