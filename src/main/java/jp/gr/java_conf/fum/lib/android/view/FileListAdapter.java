/*
 * List adapter of backup files, each shown in a title-and-detail row with the file name as the
 * title and its last-modified date and time, formatted through CalendarDate, as the detail.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

public final class FileListAdapter extends ArrayAdapter<File> {

	private int layoutId;
	private int titleId;
	private int detailId;

	public FileListAdapter(Context context) {
		super(context, R.layout.view_item_title_and_detail);
		layoutId = R.layout.view_item_title_and_detail;
		titleId = R.id.titleText;
		detailId = R.id.detailText;
	}

	@Override
	public final View getView(int position, View baseView, ViewGroup parent) {
		View view = baseView;
		if (view == null) {
			// Reuses a recycled row when given one; a new row is inflated without a parent.
			view = LayoutInflater.from(getContext()).inflate(layoutId, null);
		}
		File item = getItem(position);

		TextView titleTextView = (TextView) view.findViewById(titleId);
		titleTextView.setText(item.getName());
		TextView detailTextView = (TextView) view.findViewById(detailId);
		// lastModified gives 0 for a file that no longer exists.
		CalendarDate time = new CalendarDate(item.lastModified());
		Context context = getContext();
		detailTextView.setText(time.formatDate(context) + " " + time.formatTime(context));

		return view;
	}

	@SuppressLint("NewApi")
	public final void replaceAll(ArrayList<File> list) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			addAll(list);
		} else {
			for (int i = 0, m = list.size(); i < m; i++) {
				add(list.get(i));
			}
		}
	}
}
