/*
 * Scrolls the history list when a picker row is clicked, to the first entry whose date is at or
 * before the clicked month's key.
 */
package jp.gr.java_conf.fum.android.stepwalk.format;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 年月選択時の履歴リスト同期用Listener
 */
final class ScrollSyncListener implements AdapterView.OnItemClickListener {
	
	final HistorySelector parent;
	final ListView dest;
	
	ScrollSyncListener(HistorySelector parent, ListView dest) {
		this.parent = parent;
		this.dest = dest;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		int selectValue = ((HistoryEntry)arg0.getItemAtPosition(arg2)).sortKey;
		
		boolean reach = false;
		int rows = parent.values.length;
		// With values newest first this finds the latest date in or before that month; if every
		// date is later, the last row is shown.
		for (int i = 0; i < rows; ++i) {
			if (selectValue >= parent.values[i]) {
				dest.setSelection(i);
				reach = true;
				break;
			}
		}
		if (reach == false) {
			dest.setSelection(rows - 1);
		}
	}
	
}
