/*
 * Flips the use-count setting between ON and OFF and saves it under walkLock, then applies the
 * settings to the walk under locationLock. The two locks are taken one after the other, never
 * nested.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import jp.gr.java_conf.fum.android.stepwalk.StepWalkApplication;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;

final class UseCountToggleThread extends Thread {

    @Override
    public final void run() {

        final StepWalkApplication context = StepWalkApplication.getInstance();
        final SettingBean local = StepWalkService.setting;
        synchronized (StepWalkService.walkLock) {
            // ON becomes OFF, and any other value becomes ON.
            local.setUseCount((local.getUseCount() == UseButton.ON)
                    ? UseButton.OFF : UseButton.ON);
            SettingDao.save(context, local);
        }
        synchronized (StepWalkService.locationLock) {
            StepWalkService.applySettings(context, local, StepWalkService.walk);
        }
    }
}
