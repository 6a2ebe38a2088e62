/*
 * Observer stub that multiplies each synthesis value by ten and passes it to the activity's radar
 * view; for example, 0.5 becomes 5.0.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import jp.gr.java_conf.fum.android.stepwalk.service.observer.SynthesisObserver;

/**
 * 合成値観測。
 */
final class SynthesisObserverImpl extends SynthesisObserver.Stub {

	final MainActivity activity;

	SynthesisObserverImpl(final MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	@Override
	public final void onSynthesisChanged(final float synthesis) {
		// 10ノッチ
		activity.radarView.setDiv(synthesis * 10.0f);
	}

}
