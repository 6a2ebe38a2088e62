/*
 * Lets the user overwrite the step count of the walk record whose id arrives in the arguments. The
 * view loads that record and prefills its total count. OK stays disabled until the
 * CountUpdateCounter created in onResume reports its service ready. The count field is rewritten
 * with parseCount's result on Enter or on focus loss. OK writes the count into the current hour
 * through AppUtils and WalkDao, then asks the step counter service to refresh.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.android.stepwalk.util.AppUtils;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.fragment.BaseDialogFragment;
import jp.gr.java_conf.fum.lib.android.util.Logger;
import jp.gr.java_conf.fum.lib.android.util.NumberUtils;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

/**
 * 歩数更新ダイアログ。
 * 
 */
public class CountUpdateDialog extends BaseDialogFragment implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener {

    private static final Logger logger = Logger.getLogger(CountUpdateDialog.class);

    /** 歩数テキスト。 */
    private EditText countEdit;

    /** [キャンセル]ボタン。 */
    private Button cancelButton;

    /** [OK]ボタン。 */
    Button okButton;

    /** 歩数データ。 */
    private WalkBean walk;

    /** カウンター接続。 */
    private CounterConnection counter;

    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        id = args.getInt("id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested while the dialog is still being built, before any content view is set, as
        // Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_count_update, container, false);

        // The count prefill below treats a null result as 0.
        walk = WalkDao.getWalk(getActivity().getApplicationContext(), id);

        countEdit = (EditText) view.findViewById(R.id.countEdit);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);
        okButton = (Button) view.findViewById(R.id.okButton);

        countEdit.setOnKeyListener(this);
        countEdit.setOnFocusChangeListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Only CountUpdateCounter.onServiceReady enables it again, so OK cannot be used until the
        // connection reports the service ready.
        okButton.setEnabled(false);

        int count = walk != null ? walk.getTotalCount() : 0;
        countEdit.setText(String.valueOf(count));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh connection is made on each resume and paired with the unbind in onPause. The
        // dialog is passed in so the connection can reach okButton.
        counter = new CountUpdateCounter(this, getContext());
    }

    @Override
    public void onPause() {
        if (counter != null) {
            counter.unbind(getContext());
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (counter != null) {
            CounterConnection.prepare();
            counter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacts only to the key-down half of Enter, so one press normalizes once instead of
        // twice.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager inputMethodMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);

            if (countEdit.equals(v)) {
                normalizeCount();
                countEdit.setSelection(countEdit.getText().length());
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText still gets its normal
        // Enter handling.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (countEdit.equals(v)) {
                normalizeCount();
            }
        }
    }

    /**
     * Rewrites the field only when parseCount's result differs from the typed text. For example,
     * if parseCount turns "0123" into 123, the field becomes "123".
     */
    private void normalizeCount() {
        String originalCount = countEdit.getText().toString();
        String afterCount = String.valueOf(parseCount(originalCount));

        if (!originalCount.equals(afterCount)) {
            countEdit.setText(afterCount);
        }
    }

    private static int parseCount(String count) {
        // Falls back to 0 when the text is empty or NumberUtils.isInteger rejects it.
        return !StringUtil.isEmpty(count) && NumberUtils.isInteger(count) ? Integer.parseInt(count) : 0;
    }

    @Override
    public void onClick(View v) {
        if (cancelButton.equals(v)) {
            dismiss();
        } else if (okButton.equals(v)) {
            if (saveCount()) {
                dismiss();
            } else {
                // On a failed write the dialog stays open and only the me_04 message is shown.
                Toast.makeText(getContext(), getString(R.string.me_04), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean saveCount() {
        WalkBean walk = this.walk;
        int count = parseCount(countEdit.getText().toString());
        int hour = new CalendarDate().getHour();

        // The bean is adjusted for the current hour first, so updateHour writes the adjusted
        // values for that hour.
        AppUtils.adjustWalkStats(walk, hour, count);
        boolean result = WalkDao.updateHour(getContext(), hour, walk);

        // Reads the service from the current connection. With no connection, or no service yet,
        // the refresh is skipped.
        final StepCounter counter = this.counter != null ? this.counter.service : null;
        if (counter != null) {
            try {
                counter.refreshData();
                if (logger.isEnabled()) {
                    logger.debug("refreshData." );
                }
            } catch (Exception e) {
                if (logger.isVerbose()) {
                    logger.logThrowable(e);
                }
            }
        }
        return result;
    }

}
