/*
 * List row for picking walks to delete, showing a month-tinted date header, the walk's step total,
 * a check box, and GPS/network icons that are filled in asynchronously. setColors must be called
 * before bind, because it stores the month palette and looks up the child views that bind writes
 * to; only the check box is found in the constructor. Each bind tags the row with the walk id, so
 * results from the shared DeleteItemLoadTask queue that arrive after the row is rebound are
 * dropped.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.LocationDao;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.util.AppUtils;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.task.TaskExecutor;
import jp.gr.java_conf.fum.lib.android.task.TaskListener;

public final class HistoryDeleteItemView extends RelativeLayout implements CheckableRow {

    /**
     * Static, so every row of this class shares one task queue.
     */
    private static TaskExecutor<TaskListener> cache = new TaskExecutor<TaskListener>(15, 5);

    private TextView headerText;
    private TextView countText;
    private CheckBox checkBox;
    ImageView gpsIcon;
    ImageView netIcon;

    private int[] colors;

    public HistoryDeleteItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_history_delete_item, this);
        checkBox = (CheckBox)findViewById(R.id.itemCheck);
    }

    @Override
    public final boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public final void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * Left empty, so toggling has no effect; the state changes only through setChecked.
     */
    @Override
    public final void toggle() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <P> void setColors(int[] colors) {
        this.colors = colors;
        this.headerText = (TextView)findViewById(R.id.rowHeaderText);
        this.countText = (TextView)findViewById(R.id.countText);
        this.gpsIcon = (ImageView)findViewById(R.id.gpsImage);
        this.netIcon = (ImageView)findViewById(R.id.netImage);
    }

    @Override
    public final void bind(Cursor cursor) {
        final WalkBean walk = WalkDao.readWalk(cursor);
        final byte[] blob = LocationDao.getValue(cursor);
        final int id = walk.getId();

        setTag(Integer.valueOf(id));
        final Object tag = getTag();

        // The walk id is decoded as a year-month-day date, which drives both the header label and
        // its tint.
        final CalendarDate date = CalendarDate.fromYmd(id);
        final Context ctx = getContext();
        this.countText.setText(String.valueOf(walk.getTotalCount()));
        // Icons are hidden before the load is queued, so a reused row doesn't show the previous
        // walk's icons while its task runs.
        this.gpsIcon.setVisibility(View.GONE);
        this.netIcon.setVisibility(View.GONE);
        DeleteItemLoadTask loader = new DeleteItemLoadTask(this, blob, tag);
        cache.enqueue(loader);
        final Spanned dateStr = AppUtils.formatDateLabel(ctx, date);
        this.headerText.setText(dateStr);
        final Drawable bg = this.headerText.getBackground();
        bg.clearColorFilter();
        // Month 1 selects colors[0] and month 12 reads colors[11], so the palette must hold twelve
        // entries.
        bg.setColorFilter(colors[date.getMonth() - 1], PorterDuff.Mode.MULTIPLY);
    }
}
