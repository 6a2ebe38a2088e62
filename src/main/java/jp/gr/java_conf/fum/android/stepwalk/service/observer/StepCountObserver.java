package jp.gr.java_conf.fum.android.stepwalk.service.observer;

/**
 * Callback for step count updates, carrying the total count and total time.
 */
public interface StepCountObserver extends android.os.IInterface {
	void onCountChanged(int totalCount, long totalTime) throws android.os.RemoteException;
}
