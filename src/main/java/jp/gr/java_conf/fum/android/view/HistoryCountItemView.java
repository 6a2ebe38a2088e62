/*
 * Renders one day's walk record as a list row. It reads a WalkBean from the cursor, shows step
 * count and time, computes distance and calories through a StrideCalculator, and tints the date
 * header by month. setColors stores the month colours and looks up the child TextViews, so it must
 * run before bind. The calculator is a single static instance shared by all rows and guarded by a
 * static lock.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.util.AppUtils;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

public final class HistoryCountItemView extends RelativeLayout implements CheckableRow {

	/**
	 * Shared monitor for statsCalculator; the empty array serves only as an object to synchronize
	 * on.
	 */
	private static final Object[] LOCK = new Object[0];
	private static final StrideCalculator statsCalculator = new StrideCalculator();

	private boolean checked;
	private TextView countText;
	private TextView distanceText;
	private TextView unitDistanceText;
	private TextView calText;
	private TextView timeText;
	private TextView rowHeaderText;

	private int[] levelColors;

	public HistoryCountItemView(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_history_count_item, this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isChecked() {
		return checked;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setChecked(final boolean checked) {
		this.checked = checked;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void toggle() {}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setColors(final int[] levelColors) {
		this.levelColors = levelColors;
		rowHeaderText = (TextView) findViewById(R.id.rowHeaderText);
		countText = (TextView) findViewById(R.id.countText);
		distanceText = (TextView) findViewById(R.id.distanceText);
		unitDistanceText = (TextView) findViewById(R.id.unitDistanceText);
		calText = (TextView) findViewById(R.id.calText);
		timeText = (TextView) findViewById(R.id.timeText);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void bind(final Cursor cursor) {

		final WalkBean walk = WalkDao.readWalk(cursor);
		final int ymd = walk.getId();
		// The record id doubles as the date key: it is set as the tag and parsed by
		// CalendarDate.fromYmd.
		setTag(Integer.valueOf(ymd));
		final CalendarDate date = CalendarDate.fromYmd(ymd);
		final Context context = getContext();

		countText.setText(String.valueOf(walk.getTotalCount()));
		timeText.setText(StringUtil.formatTime(walk.getTotalTime()));

		// Setting stride and weight, setting steps and reading both texts must happen under one
		// lock, or another row could change the shared calculator between those calls.
		synchronized (LOCK) {
			// 歩幅の更新
			statsCalculator.setStrideWeight(walk.getStride(), walk.getWeight());

			// 歩数をセットし距離、カロリーを計算
			statsCalculator.setSteps(walk.getTotalCount(), walk.getTotalTime());

			// 距離の表示とラベルの表示
			distanceText.setText(statsCalculator.getDistanceText());
			unitDistanceText.setText(StrideCalculator.getLengthUnitLabel(context));

			calText.setText(statsCalculator.getCaloriesText());
		}

		// 日付の表示
		final Spanned dateLabel = AppUtils.formatDateLabel(context, date);
		rowHeaderText.setText(dateLabel);
		final Drawable background = rowHeaderText.getBackground();
		background.clearColorFilter();
		// getMonth() - 1 indexes levelColors, so month 3 reads levelColors[2]; MULTIPLY blends
		// that colour into the header background.
		background.setColorFilter(levelColors[date.getMonth() - 1], PorterDuff.Mode.MULTIPLY);
	}
}
