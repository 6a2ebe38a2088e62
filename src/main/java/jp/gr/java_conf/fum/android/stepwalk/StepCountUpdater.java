package jp.gr.java_conf.fum.android.stepwalk;

import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.util.AdBanner;

/**
 * 歩数カウントを更新します。
 */
final class StepCountUpdater implements Runnable {

	final StepCountObserverImpl parent;

	final String countText, distanceText;

	final int count;

	final long distance;

	/**
	 * Despite the names, distanceText holds the formatted elapsed time and distance holds the raw
	 * interval.
	 */
	StepCountUpdater(final StepCountObserverImpl obj, final String msg, final String time, final int countNumber, final long distanceValue) {
		parent = obj;
		countText = msg;
		distanceText = time;
		count = countNumber;
		distance = distanceValue;
	}

	@Override
	public final void run() {
		parent.activity.stepCountText.setDesignText(countText);
		parent.activity.timeText.setDesignText(distanceText);
		
		StrideCalculator counter = parent.activity.walkDataHolder;
		// walkDataHolder may still be null. In that case the distance and calorie texts are not
		// updated.
		if (counter != null) {
			counter.setSteps(count, distance);
			parent.activity.distanceText.setDesignText(counter.getDistanceText());
			parent.activity.calText.setDesignText(counter.getCaloriesText());
		}

		AdBanner helper = parent.activity.radarHelper;
		// The radar animation restarts on every step update, but only when the helper exists.
		if (helper != null) {
			helper.startAnimation(helper.animation);
		}
	}

}
