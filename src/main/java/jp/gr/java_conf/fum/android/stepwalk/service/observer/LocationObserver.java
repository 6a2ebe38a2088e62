/*
 * Defines a one-method callback that delivers a LocationBean across a Binder boundary. Stub is the
 * receiving side: an implementation extends it, and onTransact unpacks incoming parcels and calls
 * onLocationChanged. asInterface turns a raw IBinder into a LocationObserver, returning the local
 * Stub when caller and callee share a process and a LocationObserverProxy otherwise.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.observer;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;

public interface LocationObserver extends android.os.IInterface {
	void onLocationChanged(LocationBean locationBean) throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder implements LocationObserver {
		/**
		 * Interface token written by the proxy and checked by enforceInterface, so both sides must
		 * use the identical string.
		 */
		static final String DESCRIPTOR = "jp.gr.java_conf.fum.android.stepwalk.service.observer.LocationObserver";
		static final int TRANSACTION_onLocationChanged = FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static LocationObserver asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			} else {
				android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				final LocationObserver result;
				// A local object is used directly and skips parceling; any other binder is wrapped
				// so each call is marshalled.
				if ((((iin != null) && (iin instanceof LocationObserver)))) {
					result = (LocationObserver) iin;
				} else {
					result = new LocationObserverProxy(obj);
				}
				return result;
			}
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			final boolean result;
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				result = true;
				break;
			}
			case TRANSACTION_onLocationChanged: {
				data.enforceInterface(DESCRIPTOR);
				final jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean bean;
				final int hasBean;
				hasBean = data.readInt();
				// The proxy writes 1 before a bean and 0 for null, so a 0 here yields a null bean
				// instead of reading bean fields that are not there.
				if ((0 != hasBean)) {
					bean = LocationBean.CREATOR.createFromParcel(data);
				} else {
					bean = null;
				}
				this.onLocationChanged(bean);
				result = true;
				break;
			}
			default: {
				result = super.onTransact(code, data, reply, flags);
				break;
			}
			}
			return result;
		}
	}
}
