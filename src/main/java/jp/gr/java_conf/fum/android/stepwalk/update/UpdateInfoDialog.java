/*
 * Full-screen, untitled dialog that lists update information in an ExpandableListView.
 * onCreateView sets the title and shows the footer as a clickable review link only when
 * AppPreferences allows it. It then starts an UpdateListLoader, given this dialog and the
 * activity, to load the entries.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.lib.android.fragment.BaseDialogFragment;

public final class UpdateInfoDialog extends BaseDialogFragment {

    private UpdateInfoAdapter adapter;

    /* package */ExpandableListView updateList;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, leaving the layout's background visible.
        window.setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here because the window exists only after onCreateDialog; it fills the screen both
        // ways.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    @Override
    public final void onDestroy() {
        if (adapter != null) {
            UpdateInfoAdapter oldAdapter = adapter;
            oldAdapter.context = null;
            oldAdapter.infos.clear();
            oldAdapter.infos = null;
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_info, container, false);

        TextView titleText = (TextView) view.findViewById(R.id.titleText);
        RelativeLayout footerLayout = (RelativeLayout) view.findViewById(R.id.footerRow);

        titleText.setText(R.string.dialog_update_info);

        if (AppPreferences.getInstance().isReviewDisplayEnabled(getContext())) {
            footerLayout.setOnClickListener(new UpdateInfoFooterListener(this));
        } else {
            // GONE rather than INVISIBLE, so the hidden footer takes no space.
            footerLayout.setVisibility(View.GONE);
        }

        // The list is looked up before the loader starts, so the field is already set when the
        // loader receives this dialog.
        updateList = (ExpandableListView) view.findViewById(R.id.updateInfoList);

        // アップデート情報を読み込む
        new UpdateListLoader(this, getActivity()).start();

        return view;
    }

}
