/*
 * Declares a Binder callback that passes a single float, named degree, to an observer. The nested
 * Stub is the receiving end: its onTransact verifies the interface token, reads the float and
 * forwards it to onSynthesisChanged. asInterface returns the local Stub when the binder is in this
 * process and otherwise wraps it in a SynthesisObserverProxy, which writes that float.
 */
package jp.gr.java_conf.fum.android.stepwalk.service.observer;

public interface SynthesisObserver extends android.os.IInterface {
	void onSynthesisChanged(float degree) throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder implements SynthesisObserver {
		static final String DESCRIPTOR = "jp.gr.java_conf.fum.android.stepwalk.service.observer.SynthesisObserver";
		static final int TRANSACTION_onSynthesisChanged = FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static SynthesisObserver asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			} else {
				android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				final SynthesisObserver result;
				if ((((iin != null) && (iin instanceof SynthesisObserver)))) {
					result = (SynthesisObserver) iin;
				} else {
					result = new SynthesisObserverProxy(obj);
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
			// Answers the framework's descriptor query; the caller reads this string from reply.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				result = true;
				break;
			}
			case TRANSACTION_onSynthesisChanged: {
				data.enforceInterface(DESCRIPTOR);
				final float degree;
				degree = data.readFloat();
				this.onSynthesisChanged(degree);
				result = true;
				break;
			}
			default: {
				// Codes not handled here go to Binder's own onTransact.
				result = super.onTransact(code, data, reply, flags);
				break;
			}
			}
			return result;
		}
	}
}
