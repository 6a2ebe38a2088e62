/*
 * Page listener that shows the street view progress indicator only while page 1 is selected. On
 * every other page it sets the indicator to GONE, so it takes no layout space.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPagerのページ変更リスナです。
 */
final class WalkMapTabVisibilityListener extends ViewPager.SimpleOnPageChangeListener {

	final WalkMapActivity activity;

	WalkMapTabVisibilityListener(final WalkMapActivity act) {
		activity = act;
	}

	@Override
	public final void onPageSelected(final int position) {
		// プログレス表示
		activity.streetProgress.setVisibility((position == 1) ? View.VISIBLE : View.GONE);
	}

}
