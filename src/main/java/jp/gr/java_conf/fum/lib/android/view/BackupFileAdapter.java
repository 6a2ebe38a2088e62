/*
 * Binds Drive file metadata to list rows that show each file's title and its modified date and
 * time, formatted through CalendarDate. The row count depends on the public showAll flag, which is
 * read each time the list asks for its count, so the list shows every buffered item or at most the
 * first one.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.widget.DataBufferAdapter;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;

/**
 * Google ドライブバックアップファイル用リストアダプタ。
 */
public final class BackupFileAdapter extends DataBufferAdapter<Metadata> {

    /**
     * レイアウトリソースID。
     */
    private int itemLayoutId;

    /**
     * ファイル名を表示するcontrolのリソースID。
     */
    private int titleViewId;

    /**
     * ファイル詳細(バックアップ日時)を表示するcontrolのリソースId。
     */
    private int detailViewId;

    /**
     * すべてのファイルを表示するか否か。falseなら先頭の1件のみ表示。
     */
    public boolean showAll;

    /**
     * The same row layout is given to the superclass and kept for getView, which inflates it
     * itself with the two text ids stored here.
     */
    public BackupFileAdapter(Context context) {
        super(context, R.layout.view_item_title_and_detail);

        itemLayoutId = R.layout.view_item_title_and_detail;
        titleViewId = R.id.titleText;
        detailViewId = R.id.detailText;
    }

    @Override
    public final int getCount() {
        // With showAll false the count is capped at one: a buffer of 3 gives 1 and an empty buffer
        // gives 0, so only position 0 is ever requested.
        return showAll ? super.getCount() : super.getCount() > 0 ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View resultView = convertView;

        // A recycled row is reused as it is; only a null convertView inflates a new row, with no
        // parent attached.
        if (resultView == null) {
            resultView = LayoutInflater.from(getContext())
                    .inflate(itemLayoutId, null);
        }

        Metadata metadata = getItem(position);

        ((TextView) resultView.findViewById(titleViewId)).setText(metadata.getTitle());

        TextView textView = (TextView) resultView.findViewById(detailViewId);
        // The modified date is passed as epoch milliseconds, and the detail line joins the date
        // and the time with a single space.
        CalendarDate date = new CalendarDate(metadata.getModifiedDate().getTime());
        Context context = getContext();
        String text = date.formatDate(context) + " " + date.formatTime(context);
        textView.setText(text);

        return resultView;
    }
}
