/*
 * Deletes a list of walk histories in the loader and then refreshes the screen. load removes the
 * walk record and the location rows for each id. onLoaded then asks the activity's step counter to
 * refresh, reloads the walk data, shows a success or failure toast and closes the progress dialog
 * the caller opened.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.lib.android.task.ActivityLoader;

final class HistoryDeleteTask extends ActivityLoader {

    /* 親アクティビティ */
    final ManipulationActivity activity;

    /* 削除する履歴のIDリスト */
    final ArrayList ids;

    /* プログレスダイアログ */
    final ProgressDialog progressDialog;

    /**
     * 履歴削除タスクを生成する。
     *
     * @param pActivity 親アクティビティ
     * @param pActivity2 コンテキストを取得できるアクティビティ
     * @param pIdList 削除IDリスト
     * @param pProgressDialog プログレスダイアログ
     */
    HistoryDeleteTask(final ManipulationActivity pActivity,
            final Activity pActivity2, final ArrayList pIdList,
            final ProgressDialog pProgressDialog) {
        // The second activity gives the loader base its context, while the first is kept for the
        // counter and reload calls in onLoaded.
        super(pActivity2);

        activity = pActivity;
        ids = pIdList;
        progressDialog = pProgressDialog;
    }

    @Override
    public final Object load(final Context pContext) {

        for (Object id : ids) {
            // Each element must be an Integer; any other type throws ClassCastException and ends
            // the loop part way through.
            final int idInt = (Integer) id;

            if (ManipulationActivity.logger.isEnabled()) {
                ManipulationActivity.logger.debug("delete [%d].", idInt);
            }

            // Both the walk and its locations are deleted with the same id, one after the other.
            WalkDao.deleteWalk(pContext, idInt);
            LocationDao.deleteLocations(pContext, idInt);
        }

        return null;
    }

    @Override
    public final void onLoaded(final Context pContext, final Object pObject) {
        boolean result = false;
        StepCounter counter = null;

        try {
            counter = activity.getStepCounter();
            // A null counter skips the refresh and the reload and leads to the failure toast.
            if (counter != null) {
                counter.refresh(false);

                activity.loadWalkData(pContext);
                result = true;
            } else {
                result = false;
            }
        } catch (final RemoteException e) {
            if (ManipulationActivity.logger.isVerbose()) {
                ManipulationActivity.logger.logThrowable(e);
            }
            result = false;
        }

        if (result) {
            Toast.makeText(pContext, pContext.getString(R.string.mi_02),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(pContext, pContext.getString(R.string.me_10),
                    Toast.LENGTH_SHORT).show();
        }

        // This runs after either toast, so the dialog closes whether the refresh worked or not.
        progressDialog.dismiss();
    }
}
