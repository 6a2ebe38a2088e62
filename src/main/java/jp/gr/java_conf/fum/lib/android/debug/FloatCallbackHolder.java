/*
 * Adds a per-listener dispatch of a float value to a RemoteCallbackHolder.
 */
package jp.gr.java_conf.fum.lib.android.debug;

import android.os.IInterface;
import android.os.RemoteException;

public abstract class FloatCallbackHolder<O extends IInterface> extends RemoteCallbackHolder<O>{
	public abstract void dispatchFloat(O listener, float value) throws RemoteException;
}
