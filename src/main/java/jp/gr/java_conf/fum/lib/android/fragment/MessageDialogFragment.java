/*
 * Builds an alert dialog with a title and a message in black on a white panel. OK and Cancel
 * buttons appear only for the listeners that are set.
 */
package jp.gr.java_conf.fum.lib.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.gr.java_conf.fum.lib.android.LayoutIds;
import jp.gr.java_conf.fum.lib.android.ViewIds;

public class MessageDialogFragment extends BaseDialogFragment
{
	/**
	 * Public fields are not saved with the fragment, so after the framework recreates it both are
	 * null and no buttons appear.
	 */
	public DialogInterface.OnClickListener positiveListener = null;
	public DialogInterface.OnClickListener negativeListener = null;
	private Bundle args;

	/**
	 * The bundle is only returned, not attached. onCreateDialog reads getArguments, so the caller
	 * must pass the bundle to setArguments.
	 */
	public final Bundle putTitleAndMessage(String title, String message)
	{
		args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		return args;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();

		String title = bundle.getString("title");
		String message = bundle.getString("message");

		FragmentActivity activity = getActivity();

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(LayoutIds.dialog_inner, null);

		view.setBackgroundColor(Color.WHITE);

		TextView textView = (TextView) view.findViewById(ViewIds.message);
		textView.setText(message);
		textView.setTextColor(Color.BLACK);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(view);
		if (positiveListener != null) {
			builder.setPositiveButton(android.R.string.ok, positiveListener);
		}
		if (negativeListener != null) {
			builder.setNegativeButton(android.R.string.cancel, negativeListener);
		}

		return builder.create();
	}
}
