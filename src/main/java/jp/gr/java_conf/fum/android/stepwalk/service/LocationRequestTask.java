/*
 * Each item picks the best enabled provider for the service's criteria and requests its updates on
 * the service looper. It then sleeps for a window that depends on the provider. Next, under
 * locationLock, it picks the best buffered fix, stops updates and, if a fix exists, adds it to the
 * walk under walkLock. With no provider it ends the request and returns. locationLock is not held
 * during the sleep, so the listener can fill the buffer meanwhile.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import jp.gr.java_conf.fum.android.stepwalk.StepWalkApplication;
import jp.gr.java_conf.fum.lib.android.task.LoopThread;

final class LocationRequestTask extends LoopThread {

    @Override
    protected final void processItem() throws InterruptedException {

        final int interval;
        synchronized (StepWalkService.locationLock) {
            final StepWalkApplication application = StepWalkApplication.getInstance();
            final LocationManager manager = (LocationManager) application
                    .getSystemService(Context.LOCATION_SERVICE);
            final String name = (manager != null)
                    ? manager.getBestProvider(StepWalkService.criteria, true) : null;
            if (name == null) {
                StepWalkService.endLocRequest();
                return;
            }
            // GPS gets a 60-second window and any other provider 120 seconds, for example a
            // network provider waits 120000 ms.
            if (LocationManager.GPS_PROVIDER.equals(name)) {
                interval = 60000;
            } else {
                interval = 120000;
            }
            try {
                // A minimum time of 0 and a minimum distance of 0 request every update.
                // StepLocationListener can stop updates sooner by accepting a fix.
                manager.requestLocationUpdates(
                        name, 0L, 0.0F, StepWalkService.locationListener, StepWalkService.looper);
            } catch (final SecurityException e) {
                if (StepWalkService.logger.isVerbose()) {
                    StepWalkService.logger.error("Error ContinuationThread.proc", e);
                }
            }
            // An interrupt raised during setup ends this item here, before the sleep.
            if (isInterrupted()) {
                return;
            }
        }
        // collect fixes for a while, then keep the best one
        Thread.sleep(interval);
        synchronized (StepWalkService.locationLock) {
            final LocationBuffer buffer = StepWalkService.locationBuffer;
            final Location location =
                    StepWalkService.pickBest(buffer.locations, buffer.lastLocation);
            // Updates are stopped whether or not a fix was chosen.
            StepWalkService.stopLocationUpdates();
            if (location != null) {
                synchronized (StepWalkService.walkLock) {
                    StepWalkService.addLocation(location);
                }
            }
        }
    }
}
