/*
 * Serves the binder calls that clients make on the step-walk service by reading and changing the
 * static state kept in StepWalkService. The methods that reload or reset that state take
 * serviceLock and then walkLock, which is the order StepWalkService documents, so they do not
 * interleave with the service's own startup or with each other. After a reload, each refresh
 * method sends the new totals to step-count observers and widgets through notifyCount, but only
 * while the screen is on. Observer registration is passed to the service's callback lists, and the
 * getters return the shared objects without locking.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.content.Context;

import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.StepWalkApplication;
import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.StepWalkDbHelper;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.LocationObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.SynthesisObserver;

/**
 * StepWalkServiceのIPCを実現するStepCounter実装クラス． <br>
 * このクラスには，クライアントから呼び出されるメソッドのみを記述します．
 */
public final class StepCounterImpl extends StepCounter.Stub {

    /* (非 Javadoc)
     * @see jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter.Stub#initialize()
     */
    @Override
    public final void initialize() {
        // Counting is switched off and the counter and location updates are stopped before the
        // walk is rebuilt, so no count or fix reaches the buffers while they are replaced; the
        // queued unsaved walks are discarded here, not saved.
        synchronized (StepWalkService.serviceLock) {
            synchronized (StepWalkService.walkLock) {
                StepWalkService.counting = false;
                StepWalkService.stopCounter();
                StepWalkService.stopLocationUpdates();
                StepWalkService.walkEntries.clear();
                // initWalkBean derives the walk id and hour again from the current date, and it
                // reloads the walk only when no walk is loaded or the id has changed.
                WalkBean walk = StepWalkService.initWalkBean();
                if (StepWalkService.screenOn) {
                    StepWalkService.notifyCount(StepWalkApplication.getInstance(), StepWalkService.strideCalculator, StepWalkService.setting,
                            walk.getTotalCount(), walk.getTotalTime());
                }
                // The counter state is reset last, after the totals have been sent out.
                StepWalkService.setStandby();
            }
        }
    }

    /* (非 Javadoc)
     * @see jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter.Stub#refresh(boolean)
     */
    @Override
    public final void refresh(boolean clearDb) {
        Context context = StepWalkApplication.getInstance();
        synchronized (StepWalkService.serviceLock) {
            synchronized (StepWalkService.walkLock) {
                // After a restore the open database is dropped, so the reload reads the restored
                // file.
                if (clearDb) {
                    StepWalkDbHelper.getInstance(context).clearAll();
                }
                WalkBean walk = StepWalkService.loadWalkBean(context);
                // Settings are read back as well, and the freshly loaded object, not the previous
                // static one, is what notifyCount receives below.
                SettingBean settings = StepWalkService.loadSettings(context, walk);

                if (StepWalkService.screenOn) {
                    StepWalkService.notifyCount(context, StepWalkService.strideCalculator, settings,
                            walk.getTotalCount(), walk.getTotalTime());
                }
            }
        }
    }

    @Override
    public final void refreshData() {
        Context context = StepWalkApplication.getInstance();
        final WalkBean newWalkBean;
        // Only walkLock is taken because settings are not reloaded; the notification runs outside
        // the lock and uses the current static settings.
        synchronized (StepWalkService.walkLock) {
            newWalkBean = StepWalkService.loadWalkBean(context);
        }

        if (StepWalkService.screenOn) {
            StepWalkService.notifyCount(context, StepWalkService.strideCalculator, StepWalkService.setting,
                    newWalkBean.getTotalCount(), newWalkBean.getTotalTime());
        }
    }

    @Override
    public final void refreshSettings() {
        Context context = StepWalkApplication.getInstance();
        // The walk reference is read before locking; loadSettings applies the new stride and
        // weight to the static walk and saves the walk that is passed in.
        WalkBean walk = StepWalkService.walk;
        SettingBean setting;
        synchronized (StepWalkService.serviceLock) {
            synchronized (StepWalkService.walkLock) {
                setting = StepWalkService.loadSettings(context, walk);
            }
        }
        if (StepWalkService.screenOn) {
            StepWalkService.notifyCount(context, StepWalkService.strideCalculator, setting,
                    walk.getTotalCount(), walk.getTotalTime());
        }
    }


    @Override
    public final void addStepCountObserver(StepCountObserver obs) {
        StepWalkService.stepCountCallbacks.register(obs);
    }

    @Override
    public final void removeStepCountObserver(StepCountObserver obs) {
        StepWalkService.stepCountCallbacks.unregister(obs);
    }

    @Override
    public final void addSynthesisObserver(SynthesisObserver obs) {
        StepWalkService.synthesisCallbacks.register(obs);
        // Adding any synthesis observer turns the flag on without checking the list.
        StepWalkService.setSynthesisExists(true);
    }

    @Override
    public final void removeSynthesisObserver(SynthesisObserver obs) {
        // The flag stays on only while the unregister call returns a count above zero.
        StepWalkService.setSynthesisExists(StepWalkService.synthesisCallbacks.unregister(obs) > 0);
    }

    @Override
    public final void addLocationObserver(LocationObserver obs) {
        StepWalkService.locationCallbacks.register(obs);
    }

    @Override
    public final void removeLocationObserver(LocationObserver obs) {
        StepWalkService.locationCallbacks.unregister(obs);
    }

    /* (非 Javadoc)
     * @see jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter.Stub#getSettings()
     */
    @Override
    public final SettingBean getSettings() {
        // Returns the shared static object as it is, without taking either lock; the two getters
        // below do the same.
        return StepWalkService.setting;
    }

    /* (非 Javadoc)
     * @see jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter.Stub#getWalkBean()
     */
    @Override
    public final WalkBean getWalkBean() {
        return StepWalkService.walk;
    }

    @Override
    public final List<LocationBean> getLocations() {
        return StepWalkService.locations;
    }

    @Override
    public final void nativeDebug() {
        StepWalkService.callNativeDebug();
    }
}
