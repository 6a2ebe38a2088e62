/*
 * A loop task that holds the service wake lock when signalled. Each item blocks in standbyWait and
 * then acts on the result under standbyLock. A false result saves the walk, saves the locations if
 * serviceHeld is set, and signals the afterglow task. With the screen off, the counter is then
 * either kept in non-low mode or stopped. The item ends by releasing the service wake lock.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import jp.gr.java_conf.fum.android.stepwalk.StepWalkApplication;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.power.WakeLockManager;
import jp.gr.java_conf.fum.lib.android.task.LoopThread;

final class StandbyTask extends LoopThread {

    @Override
    protected final void beforeSignal() {

        WakeLockManager.holdService();
    }

    @Override
    protected final void processItem() {

        if (StepWalkService.logger.isEnabled()) {
            StepWalkService.logger.debug("start standby.");
        }
        // When standbyWait returns false, the walk is saved, plus any dirty locations, and the
        // afterglow starts.
        final boolean before = StepWalkService.standbyWait();
        synchronized (StepWalkService.standbyLock) {
            if (!before) {
                final StepWalkApplication context = StepWalkApplication.getInstance();
                synchronized (StepWalkService.walkLock) {
                    final WalkBean walk = StepWalkService.walk;
                    WalkDao.saveWalk(context, walk);
                    if (StepWalkService.serviceHeld) {
                        // The dirty flag is cleared inside walkLock, so a concurrent change is not
                        // lost between the check and the save.
                        StepWalkService.serviceHeld = false;
                        LocationDao.saveLocations(context, walk.getId(), StepWalkService.locations);
                    }
                }
                // Signalling while standbyLock is held is fine, because AfterglowTask takes
                // standbyLock only after its five-minute sleep.
                StepWalkService.afterglowTask.signal();
            }
            if (!StepWalkService.screenOn) {
                // Example: with before true, counting false and afterglowActive false, the counter
                // stops. If any one of those conditions flips, setCounterLow(false) runs instead.
                if (!before || StepWalkService.counting || StepWalkService.afterglowActive) {
                    StepWalkService.setCounterLow(false);
                } else {
                    StepWalkService.stopCounter();
                }
            }
            if (StepWalkService.logger.isEnabled()) {
                StepWalkService.logger.debug("end standby.");
            }
            WakeLockManager.releaseService();
        }
    }
}
