/*
 * A GridView that never scrolls itself and grows to the height of all its rows.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewNoScroll extends GridView {

	public GridViewNoScroll(Context context) {
		super(context);

		hideScrollBars();
	}

	public GridViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);

		hideScrollBars();
	}

	private void hideScrollBars() {
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Move events are consumed without reaching GridView, so drags don't scroll; other actions
		// go through.
		return ev.getAction() == MotionEvent.ACTION_MOVE || super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int w, int h) {
		super.onMeasure(w, h);
		// Remeasures with an AT_MOST height too large to limit anything, so every row is laid out;
		// the shift keeps the size inside the spec's size bits.
		super.onMeasure(w, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
