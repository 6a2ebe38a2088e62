package jp.gr.java_conf.fum.android.stepwalk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.lib.android.task.ActivityLoader;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

/**
 * メインアクティビティデータの初期データ読み込みタスクです。
 */
final class MainDataLoader extends ActivityLoader {

	final MainActivity activity2;

	final StepCounter counter;

	MainDataLoader(final MainActivity mainact, final Activity act, final StepCounter sc) {
		super(act);
		activity2 = mainact;
		counter = sc;
	}

	@Override
	public final Object load(final Context context) {
		// This only hands over the holder. The counter reads happen in onLoaded.
		return activity2.walkDataHolder;
	}

	@Override
	public final void onLoaded(final Context context, final Object data) {
		StrideCalculator counter = (StrideCalculator)data;
		// Any failure, such as a remote call error, is only logged, and every binding after the
		// failing call is skipped.
		try {
			WalkBean bean = this.counter.getWalkBean();
			int count = bean.getTotalCount();
			long time = bean.getTotalTime();
			// Stride and weight are set before the step count, so the distance and calorie texts
			// read below reflect them.
			counter.setStrideWeight(bean.getStride(), bean.getWeight());
			counter.setSteps(count, time);

			// effect
			activity2.stepCountText.setDesignText(String.valueOf(count));
			activity2.timeText.setDesignText(StringUtil.formatTime(time));

			// others
			activity2.distanceText.setDesignText(counter.getDistanceText());
			activity2.unitDistanceText.setText(StrideCalculator.getLengthUnitLabel(context));
			activity2.calText.setDesignText(counter.getCaloriesText());

			// 歩数の更新時イベントを登録
			this.counter.addStepCountObserver(activity2.stepCountObserver);

			// シンセサイザーの更新時イベントを登録
			this.counter.addSynthesisObserver(activity2.synthesisObserver);

			// switch button
			ToggleButton useCountSwitch = activity2.useCountToggle;
			ToggleButton useLocationSwitch = activity2.useLocationToggle;
			// Detach the listeners so the setChecked calls below do not trigger activity2's change
			// handler. They are reattached afterwards.
			useCountSwitch.setOnCheckedChangeListener(null);
			useLocationSwitch.setOnCheckedChangeListener(null);
			SettingBean bean2 = this.counter.getSettings();
			boolean countResult = (bean2.getUseCount() == UseButton.ON);
			boolean locationResult = (bean2.getUseLocation() == UseButton.ON);
			useCountSwitch.setChecked(countResult);

			// The warning is evaluated before the location switch takes its stored state.
			activity2.showGpsWarning(context, useLocationSwitch, countResult, locationResult);
			useLocationSwitch.setChecked(locationResult);
			useCountSwitch.setOnCheckedChangeListener(activity2);
			useLocationSwitch.setOnCheckedChangeListener(activity2);

			View button = activity2.findViewById(R.id.updateCountButton);
			button.setOnClickListener(activity2);
			button = activity2.findViewById(R.id.graphButton);
			button.setOnClickListener(activity2);
			button = activity2.findViewById(R.id.mapButton);
			button.setOnClickListener(activity2);
		} catch (Exception e) {
			if (MainActivity.logger.isEnabled()) {
				MainActivity.logger.logThrowable(e);
			}
		}
	}

}
