/*
 * Binds to the step-walk service through the shared start intent and converts the returned binder
 * into a StepCounter proxy with the stub's asInterface.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.lib.android.debug.ServiceBinder;

public class CounterConnection extends ServiceBinder<StepCounter> {

    @Override
    public final StepCounter asInterface(final IBinder binder) {

        return StepCounter.Stub.asInterface(binder);
    }

    @Override
    public final Intent createIntent() {

        // The intent carries an explicit component, so binding resolves to this app's own service.
        return ServiceActions.SERVICE_START_INTENT;
    }

    public CounterConnection(final Context context) {

        super(context);
    }
}
