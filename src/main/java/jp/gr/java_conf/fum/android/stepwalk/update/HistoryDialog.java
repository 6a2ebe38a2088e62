/*
 * Base for full-screen, untitled history pickers. A subclass supplies the HistorySelector through
 * createAdapter and the cursor through queryCursor. onCreateView binds that cursor to the month
 * and day lists, then moves the day list to the row whose value matches the date from
 * putDialogArgs. Each click is turned into that row's stored value and forwarded to the
 * HistoryItemListener.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.format.HistorySelector;
import jp.gr.java_conf.fum.android.view.CheckableRow;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.fragment.BaseDialogFragment;

public abstract class HistoryDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private HistorySelector adapter;
    private HistoryItemListener listener;

    /**
     * Must be called before the dialog is shown, since onCreateView reads "calendar" and "title"
     * back from these arguments. A null calendar skips the preselection.
     */
    public final void putDialogArgs(String title, Calendar calendar) {
        Bundle args = new Bundle();
        args.putSerializable("calendar", calendar);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the subclass override of createAdapter, because the base version returns null
        // and onCreateView calls bind on the result.
        adapter = createAdapter(getActivity());

        // The activity wins when both it and the target fragment implement HistoryItemListener.
        if (getActivity() instanceof HistoryItemListener) {
            listener = (HistoryItemListener) getActivity();
        } else if (getTargetFragment() instanceof HistoryItemListener) {
            listener = (HistoryItemListener) getTargetFragment();
        }
    }

    /** {@inheritDoc} */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because the dialog window exists by now; it fills the screen in both
        // directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_history, container, false);

        Context context = getContext();
        Bundle args = getArguments();
        Calendar calendar = (Calendar) args.getSerializable("calendar");
        String title = args.getString("title");

        ListView monthList = (ListView) view.findViewById(R.id.monthList);
        ListView dayList = (ListView) view.findViewById(R.id.dayList);
        TextView titleText = (TextView) view.findViewById(R.id.titleText);

        titleText.setText(title);

        // クエリー実行
        Cursor cursor = queryCursor(context);

        // リストをバインド
        adapter.bind(context, monthList, dayList, cursor, this);

        // 指定された日付の履歴を選択状態にする
        if (cursor.getCount() > 0) {
            CalendarDate calendarDate = new CalendarDate();

            if (calendar != null) {
                calendarDate.setCalendar(calendar);

                int ymd = calendarDate.toYmdInt();

                // Walks the cursor from the first row, with i counting rows, and uses the match
                // index as the day list position. This assumes the list follows cursor order. With
                // no match, the loop ends at the last row and no selection is made.
                cursor.moveToFirst();
                for (int i = 0;; i++) {
                    if (ymd == adapter.readValue(cursor)) {
                        dayList.setSelection(i);
                        break;
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        }

        return view;
    }

    protected HistorySelector createAdapter(Context context) {
        return null;
    }

    protected abstract Cursor queryCursor(Context context);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // values is indexed by list position. The clicked view is cast to CheckableRow, so rows
        // must be of that type.
        int value = adapter.values[position];
        listener.onItemClick(this, (CheckableRow) view, value);
    }

}
