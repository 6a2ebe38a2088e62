/*
 * Adapts ServiceBinder to the step counter: createIntent names the service to bind, and
 * asInterface turns the returned IBinder into a StepCounter.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.lib.android.debug.ServiceBinder;

/**
 * 歩数カウンター {@link Binder}ヘルパー.
 */
public class StepCountBinder extends ServiceBinder<StepCounter> {

	@Override
	public StepCounter asInterface(IBinder binder) {
		// Delegates to asStepCounter so a subclass can override the conversion.
		return asStepCounter(binder);
	}

	/**
	 * コンストラクタ。
	 */
	public StepCountBinder(Context context) {
		super(context);
	}

	/**
	 * IBinderから StepCounterに変換する。
	 */
	protected StepCounter asStepCounter(IBinder binder) {
		return StepCounter.Stub.asInterface(binder);
	}

	@Override
	public Intent createIntent() {
		// Returns the shared static Intent itself, not a new one.
		return Action.INTENT_SERVICE_START;
	}

}
