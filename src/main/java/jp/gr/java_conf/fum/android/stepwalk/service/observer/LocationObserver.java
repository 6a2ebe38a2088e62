package jp.gr.java_conf.fum.android.stepwalk.service.observer;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;

/**
 * Callback that receives a LocationBean each time the location changes.
 */
public interface LocationObserver extends android.os.IInterface {
	/**
	 * The bean may arrive as null, because the stub turns a zero presence flag into null.
	 */
	void onLocationChanged(LocationBean locationBean) throws android.os.RemoteException;
}
