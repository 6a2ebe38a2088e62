/*
 * UI-thread task that shows a new step count and elapsed time. It feeds both to the activity's
 * stride calculator to refresh the distance and calorie texts, then replays the radar banner
 * animation.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.util.AdBanner;

/**
 * 歩数カウントを更新します。
 */
final class StepCountUpdater implements Runnable {

	final StepCountObserverImpl parent;

	final String countText, timeText;

	final int count;

	final long interval;

	StepCountUpdater(final StepCountObserverImpl obj, final String msg, final String time, final int countNumber, final long intervalValue) {
		parent = obj;
		countText = msg;
		timeText = time;
		count = countNumber;
		interval = intervalValue;
	}

	@Override
	public final void run() {
		parent.activity.stepCountText.setDesignText(countText);
		parent.activity.timeText.setDesignText(timeText);
		
		StrideCalculator calculator = parent.activity.walkDataHolder;
		// When the holder is null, only the count and time texts change; distance and calories
		// keep their old values.
		if (calculator != null) {
			calculator.setSteps(count, interval);
			parent.activity.distanceText.setDesignText(calculator.getDistanceText());
			parent.activity.calText.setDesignText(calculator.getCaloriesText());
		}

		AdBanner helper = parent.activity.radarHelper;
		// Each count change restarts the helper's stored animation, but only when the helper
		// exists.
		if (helper != null) {
			helper.startAnimation(helper.animation);
		}
	}

}
