/*
 * Page listener for the photo strip. The selected page index picks an image from the activity's
 * current adapter, and the map fragment centres on that image's taken time.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.support.v4.view.ViewPager;

import jp.gr.java_conf.fum.android.stepwalk.fragment.WalkMapFragment;

/**
 * 下部写真一覧のページ変更イベントを処理します。
 */
final class WalkMapPageListener extends ViewPager.SimpleOnPageChangeListener {

	final WalkMapActivity activity;

	WalkMapPageListener(final WalkMapActivity act) {
		activity = act;
	}

	@Override
	public final void onPageSelected(final int position) {
		// 指定された時刻のマーカまでカメラを移動する
		WalkMapFragment fragment = activity.pagerAdapter.getMapFragment();
		// position must be a valid index into images, or get throws.
		long time = activity.currentAdapter.images.get(position).getDateTaken();
		fragment.centerOnTime(time, true, R.drawable.treasurechest);
	}

}
