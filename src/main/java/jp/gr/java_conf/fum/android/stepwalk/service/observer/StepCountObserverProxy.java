/*
 * Sends onCountChanged to a remote StepCountObserver by writing the token and both totals to a
 * parcel and issuing a one-way transact.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.observer;

final class StepCountObserverProxy implements StepCountObserver {

	private android.os.IBinder remote;

	StepCountObserverProxy(android.os.IBinder remote) {
		this.remote = remote;
	}

	@Override
	public android.os.IBinder asBinder() {
		return remote;
	}

	public final void onCountChanged(int totalCount, long totalTime) throws android.os.RemoteException {
		final android.os.Parcel data = android.os.Parcel.obtain();
		try {
			data.writeInterfaceToken(StepCountObserver.Stub.DESCRIPTOR);
			// Write order int then long must match the reads in StepCountObserver.Stub.
			data.writeInt(totalCount);
			data.writeLong(totalTime);
			// The reply parcel is null because a one-way call returns immediately and carries no
			// result.
			remote.transact(StepCountObserver.Stub.TRANSACTION_onCountChanged, data, null,
					android.os.IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}
}
