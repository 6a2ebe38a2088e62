/*
 * Client-side StepCounter that turns each method call into one binder transaction on the held
 * remote binder. Every method follows the same sequence. It takes two pooled parcels and writes
 * the descriptor token and any arguments into data. It then calls transact with the code the
 * Stub's switch expects and lets readException rethrow any error reported in the reply. Finally it
 * reads a result if there is one and recycles both parcels in finally. The numeric codes and the
 * write order must mirror StepCounter.Stub.onTransact exactly, or the service reads the wrong
 * argument or dispatches the wrong method.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.counter;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.LocationObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.SynthesisObserver;

/**
 * Caller side, returned by StepCounter.Stub.asInterface when the service is in another process.
 * Each method writes the interface token and its arguments, sends its transaction code, then
 * blocks until the reply comes back.
 */
final class StepCounterProxy
        implements StepCounter {

	/**
	 * The binder given to Stub.asInterface; it is assigned only in the constructor, and every call
	 * goes through it.
	 */
	private IBinder remote;

	StepCounterProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		// Returns the remote binder rather than this, so passing the proxy on to another process
		// sends the underlying service binder.
		return remote;
	}

	@Override
	public final void initialize() throws RemoteException {

		// Parcels come from a shared pool. The finally block returns both even when transact or
		// readException throws, so a failed call still releases them.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			// Flags 0 make this a two-way call, so a reply comes back to be checked. transact
			// throws RemoteException, such as DeadObjectException when the service process has
			// died.
			remote.transact(1, data, reply, 0);

			// This must come before any other read from reply. It consumes the header written by
			// the stub's writeNoException and rethrows an exception that the service side
			// reported.
			reply.readException();

		} finally {

			reply.recycle();
			data.recycle();

		}
	}

	@Override
	public final void refresh(boolean init) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {

			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");

			// Booleans travel as an int, and the stub maps any nonzero value back to true.
			data.writeInt(init ? 1 : 0);

			remote.transact(2, data, reply, 0);

			reply.readException();

		} finally {

			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void refreshData() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			remote.transact(3, data, reply, 0);

			reply.readException();

		} finally {

			reply.recycle();
			data.recycle();

		}
	}

	@Override
	public final void refreshSettings() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {

			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			remote.transact(4, data, reply, 0);

			reply.readException();

		} finally {

			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void addStepCountObserver(StepCountObserver observer) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");

			// A null observer is sent as a null binder instead of being dereferenced. Otherwise
			// the observer's own binder is sent, which gives the service a handle it can call back
			// into this process through.
			data.writeStrongBinder((observer != null) ? observer.asBinder() : null);

			remote.transact(5, data, reply, 0);

			reply.readException();

		} finally {

			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void removeStepCountObserver(StepCountObserver observer) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {

			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			data.writeStrongBinder((observer != null) ? observer.asBinder() : null);

			remote.transact(6, data, reply, 0);

			reply.readException();

		} finally {

			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void addSynthesisObserver(SynthesisObserver observer) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");

			data.writeStrongBinder((observer != null) ? observer.asBinder() : null);

			remote.transact(7, data, reply, 0);

			reply.readException();

		} finally {

			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void removeSynthesisObserver(SynthesisObserver observer) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {

			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			data.writeStrongBinder((observer != null) ? observer.asBinder() : null);

			remote.transact(8, data, reply, 0);

			reply.readException();

		} finally {

			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void addLocationObserver(LocationObserver observer) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");

			data.writeStrongBinder((observer != null) ? observer.asBinder() : null);

			remote.transact(9, data, reply, 0);

			reply.readException();

		} finally {

			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void removeLocationObserver(LocationObserver observer) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {

			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			data.writeStrongBinder((observer != null) ? observer.asBinder() : null);

			remote.transact(10, data, reply, 0);

			reply.readException();

		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final SettingBean getSettings() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {

			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			remote.transact(11, data, reply, 0);

			reply.readException();

			SettingBean result;
			// Reads the presence flag the stub wrote. A 0 means the service returned null; any
			// other value means the bean follows and is rebuilt through its CREATOR.
			if (0 != reply.readInt()) {
				result = (SettingBean) SettingBean.CREATOR.createFromParcel(reply);
			} else {

				result = null;
			}

			return result;

		} finally {

			// finally runs only after result has been computed, so the reply has been fully read
			// before it is recycled.
			reply.recycle();
			data.recycle();

		}
	}

	@Override
	public final WalkBean getWalkBean() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {

			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			remote.transact(12, data, reply, 0);

			reply.readException();

			WalkBean result;
			if (0 != reply.readInt()) {

				// Same flag handling as getSettings, here for the walk data.
				result = (WalkBean) WalkBean.CREATOR.createFromParcel(reply);
			} else {

				result = null;
			}

			return result;

		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final List<LocationBean> getLocations() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {

			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			remote.transact(13, data, reply, 0);

			reply.readException();

			// Gives null when the service returned a null list, encoded as length -1, an empty
			// list for length 0, and otherwise a new list with each element built by
			// LocationBean.CREATOR.
			List<LocationBean> result = reply.createTypedArrayList(LocationBean.CREATOR);

			return result;

		} finally {

			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void nativeDebug() throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
			// Like initialize, this sends no arguments and reads back no result, only the
			// exception header.
			remote.transact(14, data, reply, 0);

			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
