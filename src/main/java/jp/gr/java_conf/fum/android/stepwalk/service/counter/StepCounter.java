/*
 * Defines the cross-process contract of a step counting service: setup and refresh calls,
 * registration and removal of three kinds of observer callbacks, and getters for settings, walk
 * data and a list of locations. The nested Stub is the service-side base class. An implementation
 * subclasses it and fills in the abstract methods, and Binder routes each incoming transaction
 * through onTransact, which unpacks the arguments, calls the matching method and writes the reply.
 * Clients get an instance through Stub.asInterface. The transaction codes 1 to 14, the descriptor
 * string and the order of values in each parcel must stay identical here and in StepCounterProxy.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.counter;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.LocationObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver;
import jp.gr.java_conf.fum.android.stepwalk.service.observer.SynthesisObserver;

/**
 * Every method declares RemoteException because a call through the proxy crosses a process
 * boundary; a local Stub implementation is called directly.
 */
public interface StepCounter extends IInterface {

	public abstract void initialize() throws RemoteException;

	/**
	 * The flag crosses the process as an int, 1 for true and 0 for false.
	 */
	public abstract void refresh(boolean init) throws RemoteException;

	public abstract void refreshData() throws RemoteException;

	public abstract void refreshSettings() throws RemoteException;

	public abstract void addStepCountObserver(StepCountObserver observer) throws RemoteException;

	public abstract void removeStepCountObserver(StepCountObserver observer) throws RemoteException;

	public abstract void addSynthesisObserver(SynthesisObserver observer) throws RemoteException;

	public abstract void removeSynthesisObserver(SynthesisObserver observer) throws RemoteException;

	public abstract void addLocationObserver(LocationObserver observer) throws RemoteException;

	public abstract void removeLocationObserver(LocationObserver observer) throws RemoteException;

	/**
	 * getSettings and getWalkBean may return null; the null reaches the caller as a 0 presence
	 * flag in the reply, which the proxy turns back into null.
	 */
	public abstract SettingBean getSettings() throws RemoteException;

	public abstract WalkBean getWalkBean() throws RemoteException;

	/**
	 * A null list also survives the process boundary, because writeTypedList writes a -1 length
	 * that createTypedArrayList turns back into null.
	 */
	public abstract List<LocationBean> getLocations() throws RemoteException;

	public abstract void nativeDebug() throws RemoteException;

	/**
	 * Being a Binder itself, a Stub instance is the object handed to clients, and asBinder returns
	 * this.
	 */
	public static abstract class Stub extends Binder implements StepCounter
	{
	    /**
	     * Registers this object as the local implementation for the descriptor, which is what lets
	     * queryLocalInterface in asInterface find it and skip the proxy when caller and service
	     * share a process.
	     */
	    public Stub() {
	        this.attachInterface(this, "jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	    }

	    /**
	     * Returns null for a null binder, the Stub itself when the binder lives in this process,
	     * and otherwise a new StepCounterProxy that forwards each call over that binder.
	     */
	    public static StepCounter asInterface(final IBinder binder) {
	        StepCounter stepCounter;
	        if (binder == null) {
	            stepCounter = null;
	        }
	        else {
	            final IInterface queryLocalInterface = binder.queryLocalInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	            // The instanceof check keeps the cast from failing if the object registered under
	            // this descriptor does not implement StepCounter; that case falls back to a proxy.
	            if (queryLocalInterface != null && queryLocalInterface instanceof StepCounter) {
	                stepCounter = (StepCounter)queryLocalInterface;
	            }
	            else {
	                stepCounter = new StepCounterProxy(binder);
	            }
	        }
	        return stepCounter;
	    }

	    @Override
	    public IBinder asBinder() {
	        return this;
	    }

	    @Override
	    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
	        boolean handled = true;
	        switch (code) {
	            default: {
	                handled = super.onTransact(code, data, reply, flags);
	                break;
	            }
	            // Answers the descriptor query that IBinder.getInterfaceDescriptor sends, with the
	            // same string the constructor and the proxy use.
	            case INTERFACE_TRANSACTION: {
	                reply.writeString("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                break;
	            }
	            case 1: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                this.initialize();
	                // writeNoException puts the no-error marker first in the reply, and the
	                // proxy's readException consumes it before it reads any return value.
	                reply.writeNoException();
	                break;
	            }
	            case 2: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                boolean init;
	                // Any nonzero int counts as true; for example, a caller passing true sends 1,
	                // which sets init to true here.
	                if (data.readInt() != 0) {
	                    init = true;
	                }
	                else {
	                    init = false;
	                }
	                this.refresh(init);
	                reply.writeNoException();
	                break;
	            }
	            case 3: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                this.refreshData();
	                reply.writeNoException();
	                break;
	            }
	            case 4: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                this.refreshSettings();
	                reply.writeNoException();
	                break;
	            }
	            case 5: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                // The observer arrives as a binder and is wrapped back into the observer
	                // interface before being handed to the implementation. A null observer sent by
	                // the proxy arrives as a null binder.
	                this.addStepCountObserver(StepCountObserver.Stub.asInterface(data.readStrongBinder()));
	                reply.writeNoException();
	                break;
	            }
	            case 6: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                this.removeStepCountObserver(StepCountObserver.Stub.asInterface(data.readStrongBinder()));
	                reply.writeNoException();
	                break;
	            }
	            case 7: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                this.addSynthesisObserver(SynthesisObserver.Stub.asInterface(data.readStrongBinder()));
	                reply.writeNoException();
	                break;
	            }
	            case 8: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                this.removeSynthesisObserver(SynthesisObserver.Stub.asInterface(data.readStrongBinder()));
	                reply.writeNoException();
	                break;
	            }
	            case 9: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                this.addLocationObserver(LocationObserver.Stub.asInterface(data.readStrongBinder()));
	                reply.writeNoException();
	                break;
	            }
	            case 10: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                this.removeLocationObserver(LocationObserver.Stub.asInterface(data.readStrongBinder()));
	                reply.writeNoException();
	                break;
	            }
	            case 11: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                final SettingBean settings = this.getSettings();
	                reply.writeNoException();
	                // The return value is nullable, so the reply holds either a 1 flag followed by
	                // the bean's contents or a lone 0 flag, matching the check in
	                // StepCounterProxy.getSettings.
	                if (settings != null) {
	                    reply.writeInt(1);
	                    settings.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	                    break;
	                }
	                reply.writeInt(0);
	                break;
	            }
	            case 12: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                final WalkBean walkBean = this.getWalkBean();
	                reply.writeNoException();
	                if (walkBean != null) {
	                    reply.writeInt(1);
	                    walkBean.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	                    break;
	                }
	                reply.writeInt(0);
	                break;
	            }
	            case 13: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                final List<LocationBean> locations = this.getLocations();
	                reply.writeNoException();
	                // This case writes no presence flag, because writeTypedList itself writes the
	                // element count, -1 for null, followed by each element.
	                reply.writeTypedList(locations);
	                break;
	            }
	            case 14: {
	                data.enforceInterface("jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter");
	                // The same pattern with no arguments and no result, so the reply carries only
	                // the exception header.
	                this.nativeDebug();
	                reply.writeNoException();
	                break;
	            }
	        }
	        return handled;
	    }
	}
}
