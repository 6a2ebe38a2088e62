package jp.gr.java_conf.fum.android.stepwalk;

import android.content.Context;

import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;

/**
 * Once the counter connects, enables the activity's backup button; the counter object itself is
 * ignored.
 */
final class StorageBackupListener extends CounterConnection {

    /** 親アクティビティ */
    final StorageBackupActivityImpl activity;

    /**
     * 歩数カウンタ接続コールバックを生成する。
     *
     * @param pActivity 親アクティビティ
     * @param pContext コンテキスト
     */
    StorageBackupListener(
            final StorageBackupActivityImpl pActivity,
            final Context pContext) {
        super(pContext);
        activity = pActivity;
    }

    @Override
    public final void onServiceReady(final StepCounter pCounter) {
        activity.setBackupButton(true);
    }

}
