/*
 * Overrides dispatchValue to forward a value to one listener as
 * LocationObserver.onLocationChanged. A listener or value of another type throws
 * ClassCastException.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.os.IInterface;
import android.os.RemoteException;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.LocationObserver;
import jp.gr.java_conf.fum.lib.android.debug.ValueCallbackHolder;

final class LocationCallback extends ValueCallbackHolder {

    @Override
    public final void dispatchValue(
            final IInterface listener, final Object location) throws RemoteException {

        ((LocationObserver) listener).onLocationChanged((LocationBean) location);
    }
}
