/*
 * Runs the screen-on handling under screenLock on its own thread. It always releases the alarm
 * wake lock that SystemEventReceiver holds before starting it.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import jp.gr.java_conf.fum.android.stepwalk.power.WakeLockManager;

final class ScreenOnThread extends Thread {

    @Override
    public final void run() {

        try {
            synchronized (StepWalkService.screenLock) {
                StepWalkService.onScreenOn();
            }
        } finally {
            WakeLockManager.releaseAlarm();
        }
    }
}
