/*
 * Handles system broadcasts. Screen on and screen off each hold a wake lock and start a new thread
 * that releases it. A time or time-zone change sets up the walk bean again, refreshes the count
 * notification while counting, and reschedules the hour alarm. Shutdown saves the service state.
 * Any other action, or a null intent, does nothing.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.power.WakeLockManager;

final class SystemEventReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        final String action = (intent != null) ? intent.getAction() : null;
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // The lock is held before the thread starts, so the device stays awake until
            // ScreenOnThread releases it in finally.
            WakeLockManager.holdAlarm();
            new ScreenOnThread().start();
            return;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            WakeLockManager.holdDialog();
            new ScreenOffThread().start();
            return;
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)) {
            // If the service has not set the alarm manager yet, it is fetched here and cached in
            // the shared field.
            AlarmManager alarm = StepWalkService.alarmManager;
            if (alarm == null) {
                alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                StepWalkService.alarmManager = alarm;
            }
            // Unlike the screen cases, this runs on the receiver's thread. It repeats
            // HourChangedThread's steps under walkLock but saves nothing.
            synchronized (StepWalkService.walkLock) {
                final WalkBean current = StepWalkService.initWalkBean();
                if (StepWalkService.counting) {
                    StepWalkService.notifyCount(context, StepWalkService.strideCalculator, StepWalkService.setting,
                            current.getTotalCount(), current.getTotalTime());
                }
                StepWalkService.scheduleHourAlarm(context, alarm);
            }
            return;
        } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            if (StepWalkService.logger.isEnabled()) {
                StepWalkService.logger.debug("shutdown.");
            }
            StepWalkService.saveState(context);
            return;
        }
    }
}
