/*
 * Spinner adapter over ChoiceItem that shows each item as a title plus an optional detail line.
 * getView and getDropDownView share bindView and differ only in the layout they inflate.
 */
package jp.gr.java_conf.fum.android.stepwalk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

public final class TwoLineSpinnerAdapter extends ArrayAdapter<ChoiceItem> {

    public TwoLineSpinnerAdapter(final Context pContext,
            final ArrayList<ChoiceItem> pList) {
        // Resource 0 is never inflated, because bindView inflates its own layouts.
        super(pContext, 0, pList);
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        return bindView(R.layout.view_spinner_item, position, convertView);
    }

    @Override
    public final View getDropDownView(final int position,
            final View convertView, final ViewGroup parent) {
        return bindView(R.layout.view_spinner_dropdown_item, position,
                convertView);
    }

    private View bindView(final int pLayoutResId, final int position,
            final View pView) {
        View view = pView;
        // A recycled view is reused as it is; only a null view is inflated, here without a parent.
        if (view == null) {
            final LayoutInflater inflater =
                    LayoutInflater.from(getContext());
            view = inflater.inflate(pLayoutResId, null);
        }

        final ChoiceItem item = getItem(position);

        final TextView titleView = (TextView) view.findViewById(R.id.titleText);
        titleView.setText(item.title);

        final String detailString = item.detail;
        final TextView detailView = (TextView) view.findViewById(R.id.detailText);
        // When StringUtil.isEmpty reports the detail as empty, the second line is hidden with GONE
        // so it takes no space. The visibility is set on every bind, because a recycled view may
        // still carry an earlier item's state.
        final boolean hasDetail = !StringUtil.isEmpty(detailString);
        detailView
                .setVisibility(hasDetail == false ? View.GONE
                        : View.VISIBLE);

        if (hasDetail == true) {
            detailView.setText(item.detail);
        }
        return view;
    }
}
