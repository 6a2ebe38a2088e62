/*
 * Loader for MainActivity's first screen fill. load hands the activity's StrideCalculator holder
 * to onLoaded. onLoaded reads the step counter's walk data and fills the count, time, distance,
 * unit and calorie texts. It then registers the step and synthesis observers, sets both toggles
 * from the counter's settings and wires three buttons to the activity. Any exception in onLoaded
 * is logged at most, and the steps already done stay in place.
 */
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

	final MainActivity mainActivity;

	final StepCounter counter;

	MainDataLoader(final MainActivity mainact, final Activity act, final StepCounter sc) {
		super(act);
		mainActivity = mainact;
		counter = sc;
	}

	@Override
	public final Object load(final Context context) {
		// This only hands over the holder. The counter reads happen in onLoaded.
		return mainActivity.walkDataHolder;
	}

	@Override
	public final void onLoaded(final Context context, final Object data) {
		// The cast depends on load returning walkDataHolder, so that field must hold a
		// StrideCalculator.
		StrideCalculator calculator = (StrideCalculator)data;
		try {
			WalkBean bean = this.counter.getWalkBean();
			int count = bean.getTotalCount();
			long time = bean.getTotalTime();
			// Stride and weight go in first, then the count and time. The distance and calorie
			// texts are read from the calculator only after both are set.
			calculator.setStrideWeight(bean.getStride(), bean.getWeight());
			calculator.setSteps(count, time);

			// effect
			mainActivity.stepCountText.setDesignText(String.valueOf(count));
			mainActivity.timeText.setDesignText(StringUtil.formatTime(time));

			// others
			mainActivity.distanceText.setDesignText(calculator.getDistanceText());
			mainActivity.unitDistanceText.setText(StrideCalculator.getLengthUnitLabel(context));
			mainActivity.calText.setDesignText(calculator.getCaloriesText());

			// 歩数の更新時イベントを登録
			this.counter.addStepCountObserver(mainActivity.stepCountObserver);

			// シンセサイザーの更新時イベントを登録
			this.counter.addSynthesisObserver(mainActivity.synthesisObserver);

			// switch button
			ToggleButton useCountSwitch = mainActivity.useCountToggle;
			ToggleButton useLocationSwitch = mainActivity.useLocationToggle;
			// Detach the listeners so the setChecked calls below do not trigger mainActivity's change
			// handler. They are reattached afterwards.
			useCountSwitch.setOnCheckedChangeListener(null);
			useLocationSwitch.setOnCheckedChangeListener(null);
			SettingBean settings = this.counter.getSettings();
			// Each switch is checked only when its stored setting equals UseButton.ON.
			boolean countResult = (settings.getUseCount() == UseButton.ON);
			boolean locationResult = (settings.getUseLocation() == UseButton.ON);
			useCountSwitch.setChecked(countResult);

			// Runs while the listeners are still detached, with the location switch not yet
			// updated to its stored state.
			mainActivity.showGpsWarning(context, useLocationSwitch, countResult, locationResult);
			useLocationSwitch.setChecked(locationResult);
			// The activity's listener is reattached only after both switches hold the stored
			// state, so restoring them fires no change events.
			useCountSwitch.setOnCheckedChangeListener(mainActivity);
			useLocationSwitch.setOnCheckedChangeListener(mainActivity);

			// These buttons get their click listener only if every earlier step succeeded. An
			// exception above leaves them unwired.
			View button = mainActivity.findViewById(R.id.updateCountButton);
			button.setOnClickListener(mainActivity);
			button = mainActivity.findViewById(R.id.graphButton);
			button.setOnClickListener(mainActivity);
			button = mainActivity.findViewById(R.id.mapButton);
			button.setOnClickListener(mainActivity);
		} catch (Exception e) {
			if (MainActivity.logger.isEnabled()) {
				MainActivity.logger.logThrowable(e);
			}
		}
	}

}
