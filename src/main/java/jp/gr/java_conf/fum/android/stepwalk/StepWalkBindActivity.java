/*
 * Base for activities that talk to the step counter service. Each onResume creates a fresh
 * StepCounterBindCallback connection, and each onPause gives the subclass a last look through
 * onStepCounterDisconnecting and then unbinds. getStepCounter returns the bound service or null.
 * stopStepCounter stops the service and drops the connection.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.lib.android.debug.ServiceBinder;
import jp.gr.java_conf.fum.lib.android.util.Logger;

public abstract class StepWalkBindActivity extends StepWalkActivity {
    private static final Logger log = Logger.getLogger(StepWalkBindActivity.class);

    private CounterConnection stepCounterConnection;

    @Override
    protected void onResume() {
        super.onResume();
        // A new connection object is made on every resume, replacing the one unbound in onPause.
        stepCounterConnection = new StepCounterBindCallback(this, getApplicationContext());
    }

    @Override
    protected void onPause() {
        final CounterConnection stepCounterConnection = this.stepCounterConnection;
        final Context context = getApplicationContext();
        if (stepCounterConnection != null) {
            final StepCounter service = stepCounterConnection.service;
            if (service != null) {
                // Exceptions from the subclass hook are logged and swallowed, so unbinding always
                // follows.
                try { onStepCounterDisconnecting(service); }
                catch (Exception exception) { if (log.isVerbose()) log.logThrowable(exception); }
            }
            stepCounterConnection.unbind(context);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (stepCounterConnection != null) {
            CounterConnection.prepare();
            // After this, getStepCounter returns null.
            this.stepCounterConnection = null;
        }
        super.onDestroy();
    }

    /**
     * Hooks that subclasses override; both do nothing here.
     */
    protected void onStepCounterConnected(final StepCounter stepCounter) throws RemoteException {}

    protected void onStepCounterDisconnecting(final StepCounter stepCounter) throws RemoteException {}

    public StepCounter getStepCounter() {
        // Null before the first onResume, after stopStepCounter or onDestroy, or while the
        // connection holds no service.
        return stepCounterConnection == null ? null : stepCounterConnection.service;
    }

    /**
     * Needs a live connection. A null connection fails at unbind, which lies outside the try; only
     * failures in creating the intent and stopping the service are caught.
     */
    public void stopStepCounter(final Context context) {
        final CounterConnection stepCounterConnection = this.stepCounterConnection;
        try {
            final Intent service = stepCounterConnection.createIntent();
            context.stopService(service);
            if (ServiceBinder.log.isEnabled()) ServiceBinder.log.debug("stopService.");
        } catch (Exception exception) {
            if (ServiceBinder.log.isVerbose()) ServiceBinder.log.logThrowable(exception);
        }
        stepCounterConnection.unbind(context);
        this.stepCounterConnection = null;
    }
}
