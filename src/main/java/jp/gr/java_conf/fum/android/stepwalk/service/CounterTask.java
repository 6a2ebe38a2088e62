/*
 * A loop task that holds the sensor wake lock when signalled, runs isCounted under screenLock, and
 * then releases the lock. The release happens on both the normal path and the error path.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import jp.gr.java_conf.fum.android.stepwalk.power.WakeLockManager;
import jp.gr.java_conf.fum.lib.android.task.LoopThread;

final class CounterTask extends LoopThread {

    @Override
    protected final void beforeSignal() {

        WakeLockManager.holdSensor();
    }

    @Override
    protected final void onError() {

        WakeLockManager.releaseSensor();
    }

    @Override
    protected final void processItem() {

        synchronized (StepWalkService.screenLock) {
            StepWalkService.isCounted();
        }
        WakeLockManager.releaseSensor();
    }
}
