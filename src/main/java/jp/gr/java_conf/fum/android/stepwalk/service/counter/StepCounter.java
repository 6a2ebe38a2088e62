package jp.gr.java_conf.fum.android.stepwalk.service.counter;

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
 * Service contract for both ends of the Binder link. Any call may cross processes, so each one can
 * throw RemoteException.
 */
public interface StepCounter extends IInterface {

	public abstract void initialize() throws RemoteException;

	/**
	 * The flag is sent as an int: 1 for true, 0 for false.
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
	 * May return null. On the wire a 0 marker is sent in place of the bean.
	 */
	public abstract SettingBean getSettings() throws RemoteException;

	public abstract WalkBean getWalkBean() throws RemoteException;

	public abstract List<LocationBean> getLocations() throws RemoteException;

	public abstract void nativeDebug() throws RemoteException;
}
