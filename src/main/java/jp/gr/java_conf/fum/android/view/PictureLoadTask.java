/*
 * Background task that loads a thumbnail of the first image recorded on a given day and shows it
 * in a HistoryLocationItemView. runInBackground queries images within that day's range and decodes
 * one at HistoryLocationItemView.thumbSize. onFinished hides the progress bar and shows the
 * bitmap, but only if the row still carries the same tag.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.beans.ImageBean;
import jp.gr.java_conf.fum.android.stepwalk.db.ImageQuery;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.task.TaskAdapter;
import jp.gr.java_conf.fum.lib.android.util.BitmapUtils;
import jp.gr.java_conf.fum.lib.android.util.DateRanges;

final class PictureLoadTask extends TaskAdapter {
    final HistoryLocationItemView view;
    final Context context;
    final CalendarDate key;
    final Object tag;
    Bitmap bitmap;

    PictureLoadTask(HistoryLocationItemView view, Context context, CalendarDate key, Object tag) {
        this.view = view;
        this.context = context;
        this.key = key;
        this.tag = tag;
    }

    @Override
    public final void runInBackground() {
        final ArrayList<ImageBean> images = ImageQuery.queryImages(context,
                DateRanges.dayRange(key.copyCalendar()));
        // No images, or a first image whose file is absent, leave bitmap null, so onFinished only
        // hides the spinner.
        if (images.size() > 0) {
            final ImageBean image = images.get(0);
            if (BitmapUtils.isFilePresent(image.getData())) {
                bitmap = image.getBitmap(context, HistoryLocationItemView.thumbSize);
            }
        }
    }

    @Override
    public final void onFinished() {
        if (tag.equals(view.getTag())) {
            view.progressBar.setVisibility(View.GONE);
            if (bitmap != null) {
                view.pictureView.setImageBitmap(bitmap);
                view.pictureView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCleanup() {
        // Drops the bitmap reference once the task is done with it.
        this.bitmap = null;
    }
}
