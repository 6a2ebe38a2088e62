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
            // Counts are saved only while counting. The walk is always saved and the next hourly
            // alarm scheduled.
            synchronized (StepWalkService.dataLock) {
                final WalkBean current = StepWalkService.getCurrentWalk();
                if (StepWalkService.counting) {
                    StepWalkService.saveCounts(context, StepWalkService.notifier, StepWalkService.settingBean,
                            current.getTotalCount(), current.getTotalTime());
                }
                WalkDao.saveWalk(context, StepWalkService.walkBean);
                StepWalkService.scheduleNext(context, StepWalkService.createHourAlarmIntent());
            }
            System.gc();
        } catch (final Exception e) {
            if (StepWalkService.logger.isDebugEnabled()) {
                StepWalkService.logger.debug("Error HourChangedThread");
            }
        } finally {
            WakeLockManager.releaseGraph();
        }
    }
}
