/*
 * Flips the use-location setting the same way as UseCountToggleThread, but only while use-count is
 * ON. With use-count OFF it returns without changing or saving anything.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import jp.gr.java_conf.fum.android.stepwalk.StepWalkApplication;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;

final class UseLocationToggleThread extends Thread {

    @Override
    public final void run() {

        final StepWalkApplication context = StepWalkApplication.getInstance();
        final SettingBean local = StepWalkService.setting;
        if (local.getUseCount() == UseButton.OFF) {
            return;
        }

        synchronized (StepWalkService.walkLock) {
            // ON becomes OFF, and any other value becomes ON.
            local.setUseLocation((local.getUseLocation() == UseButton.ON)
                    ? UseButton.OFF : UseButton.ON);
            SettingDao.save(context, local);
        }
        synchronized (StepWalkService.locationLock) {
            // locationLock is taken only after walkLock is released, the same order as in the
            // count toggle.
            StepWalkService.applySettings(context, local, StepWalkService.walk);
        }
    }
}
