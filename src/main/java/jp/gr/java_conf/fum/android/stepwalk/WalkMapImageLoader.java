/*
 * Photo pager adapter built for one date and image size. Selecting an image centres the map
 * fragment on the time the image was taken, marked with the treasure chest drawable and with the
 * flag false, where the page listener passes true.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.support.v4.app.FragmentActivity;

import jp.gr.java_conf.fum.android.stepwalk.adapter.ImagePagerAdapter;
import jp.gr.java_conf.fum.android.stepwalk.beans.ImageBean;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

/**
 * 写真一覧のアダプタです。
 */
final class WalkMapImageLoader extends ImagePagerAdapter {

	final WalkMapActivity activity;

	WalkMapImageLoader(final WalkMapActivity act, final FragmentActivity context, final CalendarDate date, final int imageSize) {
		super(context, date, imageSize);
		activity = act;
	}

	@Override
	public final void onImageSelected(final ImageBean bean) {
		long targetMillis = bean.getDateTaken();
		activity.pagerAdapter.getMapFragment().centerOnTime(targetMillis, false, R.drawable.treasurechest);
	}

}
