/*
 * Delete confirmation message dialog. onCreate picks the DeleteOkCallback, preferring the host
 * activity over the target fragment. It then wires the cancel and OK listeners and hands the "ids"
 * argument list to the OK listener.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.os.Bundle;

import java.util.ArrayList;

import jp.gr.java_conf.fum.lib.android.fragment.MessageDialogFragment;

public final class DeleteDialog extends MessageDialogFragment {

    DeleteOkCallback listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If neither the activity nor the target fragment implements the callback, listener stays
        // null.
        if (getActivity() instanceof DeleteOkCallback) {
            listener = (DeleteOkCallback) getActivity();
        } else if (getTargetFragment() instanceof DeleteOkCallback) {
            listener = (DeleteOkCallback) getTargetFragment();
        }

        Bundle args = getArguments();
        @SuppressWarnings("unchecked")
        ArrayList<Integer> ids = (ArrayList<Integer>) args.getSerializable("ids");

        this.negativeListener = new DeleteCancelListener(this);
        this.positiveListener = new DeleteOkListener(this, ids);
    }

}
