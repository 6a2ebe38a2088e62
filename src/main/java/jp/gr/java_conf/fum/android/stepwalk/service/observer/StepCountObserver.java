/*
 * Declares a one-way Binder callback carrying a step total and a time total. Stub is the receiving
 * side: onTransact checks the interface token, reads the int and then the long, and calls
 * onCountChanged on the implementation. asInterface returns the local object when the binder lives
 * in this process, and otherwise a StepCountObserverProxy that writes the same fields.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.observer;

public interface StepCountObserver extends android.os.IInterface {
	void onCountChanged(int totalCount, long totalTime) throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder implements StepCountObserver {
		static final String DESCRIPTOR = "jp.gr.java_conf.fum.android.stepwalk.service.observer.StepCountObserver";
		static final int TRANSACTION_onCountChanged = FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static StepCountObserver asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			} else {
				android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				final StepCountObserver result;
				// A same-process binder is returned as is, so calls on it skip parceling entirely.
				if ((((iin != null) && (iin instanceof StepCountObserver)))) {
					result = (StepCountObserver) iin;
				} else {
					result = new StepCountObserverProxy(obj);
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
			case TRANSACTION_onCountChanged: {
				// Rejects a parcel whose token is not DESCRIPTOR before any field is read.
				data.enforceInterface(DESCRIPTOR);
				final int totalCount;
				totalCount = data.readInt();
				final long totalTime;
				totalTime = data.readLong();
				this.onCountChanged(totalCount, totalTime);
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
