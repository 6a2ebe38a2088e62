/*
 * History list row showing a walk's month-tinted date header, its step total, GPS/network icons,
 * and a thumbnail of a picture taken that day. bind starts two background loads on separate shared
 * queues: LocationItemLoadTask for the icons and PictureLoadTask for the thumbnail. Each load
 * checks the row's tag (the walk id) before it updates views. setColors has to run before bind,
 * because it looks up every child view bind uses. Checked state is kept in a plain field rather
 * than in a widget.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.util.AppUtils;
import jp.gr.java_conf.fum.android.stepwalk.util.PermissionChecker;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.task.TaskExecutor;
import jp.gr.java_conf.fum.lib.android.task.TaskListener;

public final class HistoryLocationItemView extends RelativeLayout implements CheckableRow {

    /**
     * Location scans and picture loads use separate static queues, each shared by every row of
     * this class.
     */
    private static TaskExecutor<TaskListener> locationCache = new TaskExecutor<TaskListener>(15, 5);
    private static TaskExecutor<TaskListener> imageCache = new TaskExecutor<TaskListener>(15, 5);
    /**
     * Thumbnail size in pixels. It is read from resources by the first row constructed, with 0
     * meaning not yet loaded, and PictureLoadTask reads it on its background thread.
     */
    static int thumbSize = 0;

    private TextView headerText;

    private TextView countText;

    ImageView gpsIcon;

    ImageView netIcon;

    ImageView pictureView;

    ProgressBar progressBar;

    private int[] colors;

    private boolean checked;

    public HistoryLocationItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_history_location_item, this);
        if (thumbSize == 0) {
            thumbSize = context.getResources().getDimensionPixelSize(R.dimen.history_pict_dip);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <P> void setColors(int[] colors) {
        this.colors = colors;
        this.headerText = (TextView)findViewById(R.id.rowHeaderText);
        this.countText = (TextView)findViewById(R.id.countText);
        this.gpsIcon = (ImageView)findViewById(R.id.gpsImage);
        this.netIcon = (ImageView)findViewById(R.id.netImage);
        this.pictureView = (ImageView)findViewById(R.id.pictImage);
        this.progressBar = (ProgressBar)findViewById(R.id.progressBar);
    }

    @Override
    public final void bind(Cursor cursor) {
        final WalkBean walk = WalkDao.readWalk(cursor);
        final byte[] blob = LocationDao.getValue(cursor);
        final int id = walk.getId();

        setTag(Integer.valueOf(id));
        final Object tag = getTag();

        final CalendarDate date = CalendarDate.fromYmd(id);
        final Context ctx = getContext();
        this.countText.setText(String.valueOf(walk.getTotalCount()));
        // Icons and picture are hidden first, so a reused row shows nothing from its previous walk
        // until the new tasks finish.
        this.gpsIcon.setVisibility(View.GONE);
        this.netIcon.setVisibility(View.GONE);
        LocationItemLoadTask loader = new LocationItemLoadTask(this, blob, tag);
        locationCache.enqueue(loader);
        this.pictureView.setVisibility(View.GONE);
        // From Android 6.0 on, if storage permission is missing, no picture task is queued and the
        // spinner stays hidden. Otherwise the spinner shows until PictureLoadTask finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !PermissionChecker.hasStoragePermission(ctx)) {
                this.progressBar.setVisibility(View.GONE);
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
            PictureLoadTask task = new PictureLoadTask(this, ctx, date, tag);
            imageCache.enqueue(task);
        }
        final Spanned dateStr = AppUtils.formatDateLabel(ctx, date);
        this.headerText.setText(dateStr);
        final Drawable bg = this.headerText.getBackground();
        bg.clearColorFilter();
        // Month 1 selects colors[0] and month 12 reads colors[11].
        bg.setColorFilter(colors[date.getMonth() - 1], PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Empty, so checked state changes only through setChecked.
     */
    @Override
    public final void toggle() {
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }
}
