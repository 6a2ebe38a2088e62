/*
 * Overrides dispatchFloat to forward a float to one listener as
 * SynthesisObserver.onSynthesisChanged. A listener of another type throws ClassCastException.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.os.IInterface;
import android.os.RemoteException;

import jp.gr.java_conf.fum.android.stepwalk.service.observer.SynthesisObserver;
import jp.gr.java_conf.fum.lib.android.debug.FloatCallbackHolder;

final class SynthesisCallback extends FloatCallbackHolder {

    @Override
    public final void dispatchFloat(
            final IInterface listener, final float synthesis) throws RemoteException {

        ((SynthesisObserver) listener).onSynthesisChanged(synthesis);
    }
}
