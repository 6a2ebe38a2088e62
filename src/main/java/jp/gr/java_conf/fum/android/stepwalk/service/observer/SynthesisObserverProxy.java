/*
 * Marshals onSynthesisChanged for a remote receiver: the token, then the float, sent one-way so
 * the caller does not block on the observer.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.observer;

final class SynthesisObserverProxy implements SynthesisObserver {

	private android.os.IBinder remote;

	SynthesisObserverProxy(android.os.IBinder remote) {
		this.remote = remote;
	}

	@Override
	public android.os.IBinder asBinder() {
		return remote;
	}

	public final void onSynthesisChanged(float degree) throws android.os.RemoteException {
		final android.os.Parcel data = android.os.Parcel.obtain();
		try {
			data.writeInterfaceToken(SynthesisObserver.Stub.DESCRIPTOR);
			data.writeFloat(degree);
			remote.transact(SynthesisObserver.Stub.TRANSACTION_onSynthesisChanged, data, null,
					android.os.IBinder.FLAG_ONEWAY);
		} finally {
			// The finally block returns the obtained parcel to its pool whether or not transact
			// throws.
			data.recycle();
		}
	}
}
