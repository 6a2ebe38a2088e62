/*
 * A loop task that ends the afterglow period. When signalled it sets afterglowActive and holds the
 * map wake lock. Each item then waits five minutes and, under standbyLock, asks setAfterglow
 * whether standby applies, stops location updates and re-signals the location request task if so.
 * It then clears afterglowActive and resets the wake locks. On error the flag is cleared and the
 * map lock is released.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import static android.text.format.DateUtils.SECOND_IN_MILLIS;

import jp.gr.java_conf.fum.android.stepwalk.power.WakeLockManager;
import jp.gr.java_conf.fum.lib.android.task.LoopThread;

final class AfterglowTask extends LoopThread {

    @Override
    protected final void beforeSignal() {

        StepWalkService.afterglowActive = true;
        WakeLockManager.holdMap();
    }

    @Override
    protected final void onError() {

        StepWalkService.afterglowActive = false;
        WakeLockManager.releaseMap();
    }

    @Override
    protected final void processItem() throws InterruptedException {

        if (StepWalkService.logger.isEnabled()) {
            StepWalkService.logger.debug("start afterglow.");
        }
        // 300 seconds, that is five minutes.
        Thread.sleep(SECOND_IN_MILLIS * 300);
        synchronized (StepWalkService.standbyLock) {
            final boolean standby = StepWalkService.setAfterglow();
            // locationLock is nested inside standbyLock here, so no path may take standbyLock
            // while holding locationLock.
            synchronized (StepWalkService.locationLock) {
                StepWalkService.stopLocationUpdates();
            }
            if (standby) {
                StepWalkService.locationRequestTask.signal();
            }
            StepWalkService.afterglowActive = false;
            if (StepWalkService.logger.isEnabled()) {
                StepWalkService.logger.debug("end afterglow.");
            }
            WakeLockManager.reset();
        }
    }
}
