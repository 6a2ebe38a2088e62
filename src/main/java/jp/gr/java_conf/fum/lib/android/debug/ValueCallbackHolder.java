/*
 * Adds a per-listener dispatch of a typed value to a RemoteCallbackHolder.
 */
package jp.gr.java_conf.fum.lib.android.debug;

import android.os.IInterface;
import android.os.RemoteException;

public abstract class ValueCallbackHolder<O extends IInterface, P> extends RemoteCallbackHolder<O>{
	public abstract void dispatchValue(O listener, P value) throws RemoteException;
}
