package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Context;
import android.os.RemoteException;

import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;

/**
 * Forwards the connected step counter to the bind activity.
 */
final class StepCounterBindCallback extends CounterConnection {

    /** 親アクティビティ */
    final StepWalkBindActivity activity;

    /**
     * 歩数カウンタバインドコールバックを生成する。
     *
     * @param pActivity 親アクティビティ
     * @param pContext コンテキスト
     */
    StepCounterBindCallback(
            StepWalkBindActivity pActivity, Context pContext) {
        super(pContext);
        activity = pActivity;
    }

    @Override
    public final void onServiceReady(StepCounter pCounter)
            throws RemoteException {
        // A RemoteException from the activity propagates to the caller.
        activity.onStepCounterConnected(pCounter);
    }
}
