/*
 * Runs the hourly work on its own thread. Under walkLock it sets up the current walk bean and
 * saves the queued walk entries. When counting is on it refreshes the count notification. It then
 * saves the walk and schedules the next hour alarm. Errors are only logged. The graph wake lock is
 * released in finally on every path.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import jp.gr.java_conf.fum.android.stepwalk.StepWalkApplication;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.power.WakeLockManager;

final class HourChangedThread extends Thread {

    @Override
    public final void run() {

        try {
            final StepWalkApplication context = StepWalkApplication.getInstance();
            synchronized (StepWalkService.walkLock) {
                final WalkBean current = StepWalkService.initWalkBean();
                // At the date change the previous day's walk is queued; it is saved here.
                StepWalkService.saveWalkEntries(context, StepWalkService.takeWalkEntries());
                if (StepWalkService.counting) {
                    StepWalkService.notifyCount(context, StepWalkService.strideCalculator, StepWalkService.setting,
                            current.getTotalCount(), current.getTotalTime());
                }
                WalkDao.saveWalk(context, StepWalkService.walk);
                // The next hour alarm is scheduled after the save and inside walkLock, so it sees
                // the same walk state that was just written.
                StepWalkService.scheduleHourAlarm(context, StepWalkService.alarmManager);
            }
            System.gc();
        } catch (final Exception e) {
            if (StepWalkService.logger.isEnabled()) {
                StepWalkService.logger.debug("Error HourChangedThread");
                StepWalkService.logger.logThrowable(e);
            }
        } finally {
            WakeLockManager.releaseGraph();
        }
    }
}
