/*
 * Renders the year/month picker built by HistorySelector.bind: each HistoryEntry becomes a row
 * from one layout, styled as a plain year header or as a month tinted with
 * HistorySelector.monthColors, and only month rows accept clicks.
 */
package jp.gr.java_conf.fum.android.stepwalk.format;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.gr.java_conf.fum.android.stepwalk.R;

/**
 * 年月・月選択リストのArrayAdapter
 */
final class EntryArrayAdapter extends ArrayAdapter<HistoryEntry> {
	
	final HistorySelector parent;
	
	private LayoutInflater inflater;
	
	public EntryArrayAdapter(HistorySelector parent, Context ctx, HistoryEntry[] data) {
		// Resource 0 is passed because getView inflates its own row layout.
		super(ctx, 0, data);
		this.parent = parent;
		inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
    	HistoryEntry entry = getItem(position);
    	View view = convertView;

    	if (view == null) {
    		view = inflater.inflate(R.layout.view_history_selector, parent, false);
    	}
    	
    	TextView tv = ((TextView)view.findViewById(R.id.dispText));
    
    	// A recycled view may have shown the other kind of row, so the background is set again on
    	// every call; month value 1–12 picks colour index value−1, and %02d shows month 3 as 03.
    	if (entry.isMonth) {
    		view.setBackgroundResource(R.drawable.history_sel_month);
    		view.getBackground().setColorFilter(HistorySelector.monthColors[entry.value - 1], PorterDuff.Mode.MULTIPLY);
    		tv.setText(String.format("%02d", entry.value));
    	} else {
    		view.setBackgroundResource(R.drawable.history_sel_year);
    		tv.setText(String.valueOf(entry.value));
    	}
    	
    	return view;
	}
	
	@Override
	public final boolean isEnabled(int pos) {
		// Year headers are disabled, so only month rows reach ScrollSyncListener.
		return getItem(pos).isMonth;
	}

}
