/*
 * Swipe handler for the walk map screen. An upward swipe expands the activity's film layout and a
 * downward swipe collapses it.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import jp.gr.java_conf.fum.lib.android.view.gesture.SwipeListener;

/**
 * スワイプイベントを処理します。
 */
final class WalkMapControlListener extends SwipeListener {

	final WalkMapActivity activity;

	WalkMapControlListener(final WalkMapActivity act) {
		activity = act;
	}

	@Override
	public final void onSwipeUp() {
		activity.expandFilmLayout();
	}

	@Override
	public final void onSwipeDown() {
		activity.collapseFilmLayout();
	}

}
