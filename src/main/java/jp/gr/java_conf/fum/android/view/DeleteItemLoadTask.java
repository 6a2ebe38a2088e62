/*
 * Background task that decodes a walk's location blob to learn which providers recorded points,
 * then shows the matching icons on a HistoryDeleteItemView. runInBackground only sets the two
 * flags. onFinished applies them only when the view's tag still equals the one captured at
 * creation, so a row rebound to another walk ignores stale results.
 */
package jp.gr.java_conf.fum.android.view;

import android.view.View;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.lib.android.task.TaskAdapter;

final class DeleteItemLoadTask extends TaskAdapter {

    final HistoryDeleteItemView view;
    final byte[] blob;
    final Object tag;
    boolean gpsFound = false;
    boolean netFound = false;

    DeleteItemLoadTask(HistoryDeleteItemView view, byte[] blob, Object tag) {
        this.view = view;
        this.blob = blob;
        this.tag = tag;
    }

    @Override
    public final void runInBackground() {
        final ArrayList<LocationBean> locations = new ArrayList<LocationBean>();
        LocationDao.parseLocations(blob, locations);
        for (int i = 0, l = locations.size(); i < l; i++) {
            final LocationBean location = locations.get(i);
            // Provider 0 marks GPS and 1 marks network; other values are skipped. The loop ends as
            // soon as both have been seen.
            if (location.getProvider() == 0) {
                gpsFound = true;
            } else if (location.getProvider() == 1) {
                netFound = true;
            }
            if (gpsFound && netFound) {
                break;
            }
        }
    }

    @Override
    public final void onFinished() {
        if (tag.equals(view.getTag())) {
            if (gpsFound) {
                view.gpsIcon.setVisibility(View.VISIBLE);
            }
            if (netFound) {
                view.netIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
