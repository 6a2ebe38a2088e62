/*
 * Receives fixes from the location manager. Under locationLock it passes each fix to
 * selectLocation with the GPS or network precision. A non-null result is accepted: updates stop
 * and the fix is added to the walk under walkLock. A null result means keep waiting, and
 * LocationRequestTask picks from the buffer when its window ends. The provider and status
 * callbacks do nothing.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class StepLocationListener implements LocationListener {

    @Override
    public final void onLocationChanged(Location location) {

        // Lock order is locationLock then walkLock, as in LocationRequestTask; keep this nesting
        // the same on every path.
        synchronized (StepWalkService.locationLock) {
            // Only the "gps" provider uses gpsPrecision, and every other provider uses
            // netPrecision.
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                location = StepWalkService.selectLocation(StepWalkService.locationBuffer, location, true,
                        StepWalkService.gpsPrecision);
            } else {
                location = StepWalkService.selectLocation(StepWalkService.locationBuffer, location, false,
                        StepWalkService.netPrecision);
            }
            if (location != null) {
                // Updates stop as soon as a fix is accepted, so no further fixes arrive for this
                // request.
                StepWalkService.stopLocationUpdates();
                synchronized (StepWalkService.walkLock) {
                    StepWalkService.addLocation(location);
                }
            }
        }
    }

    @Override
    public final void onProviderDisabled(final String provider) {
        // do nothing.
    }

    @Override
    public final void onProviderEnabled(final String provider) {
        // do nothing.
    }

    @Override
    public final void onStatusChanged(
            final String provider, final int status, final Bundle extras) {
        // do nothing.
    }
}
