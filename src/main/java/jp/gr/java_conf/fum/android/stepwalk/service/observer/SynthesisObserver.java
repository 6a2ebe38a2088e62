package jp.gr.java_conf.fum.android.stepwalk.service.observer;

/**
 * Callback that receives a float degree value when it changes.
 */
public interface SynthesisObserver extends android.os.IInterface {
	void onSynthesisChanged(float degree) throws android.os.RemoteException;
}
