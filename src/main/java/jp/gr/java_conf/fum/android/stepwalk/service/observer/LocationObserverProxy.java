/*
 * Client-side half of LocationObserver: it serializes each onLocationChanged call into a parcel
 * and sends it to the remote binder.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.observer;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;

final class LocationObserverProxy implements LocationObserver {

	private android.os.IBinder remote;

	LocationObserverProxy(android.os.IBinder remote) {
		this.remote = remote;
	}

	@Override
	public android.os.IBinder asBinder() {
		return remote;
	}

	public final void onLocationChanged(LocationBean locationBean) throws android.os.RemoteException {
		final android.os.Parcel data = android.os.Parcel.obtain();
		try {
			data.writeInterfaceToken(LocationObserver.Stub.DESCRIPTOR);
			if ((locationBean != null)) {
				data.writeInt(1);
				locationBean.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// FLAG_ONEWAY with a null reply means the call returns without waiting for the
			// receiver and gets no result back.
			remote.transact(LocationObserver.Stub.TRANSACTION_onLocationChanged, data, null,
					android.os.IBinder.FLAG_ONEWAY);
		} finally {
			// Runs even if transact throws, so the obtained parcel is always returned to its pool.
			data.recycle();
		}
	}
}
