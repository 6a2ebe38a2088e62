/*
 * Lets the user edit one walk's step count, stride and weight and saves them as the walk's last
 * hour. onCreate reads the walk id and the addition value from the arguments and picks the
 * listener; onCreateView loads the walk and fills the three fields in the length and weight units
 * in use. Each field is normalized to its parsed and reformatted form when Enter is pressed or
 * when it loses focus. OK applies the count, stride and weight to the walk, writes it with
 * WalkDao.updateLastHour, and on success passes addition to the listener and closes; on failure a
 * toast appears and the dialog stays open.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.util.AppUtils;
import jp.gr.java_conf.fum.lib.android.fragment.BaseDialogFragment;
import jp.gr.java_conf.fum.lib.android.util.NumberUtils;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

/**
 * 歩行のデータを編集するためのダイアログです。
 */
public final class WalkDataDialog
    extends BaseDialogFragment
    implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener {

    /** 歩行ID */
    private int walkId;
    /** 更新されたらリスナーに渡す値 */
    private int addition;
    /** 歩行を管理するレコード */
    private WalkBean walk;
    /** 歩数を表すウィジェット */
    private EditText countEdit;
    /** 歩幅を表すウィジェット */
    private EditText strideEdit;
    /** 体重を表すウィジェット */
    private EditText weightEdit;
    /** キャンセル押下 */
    private Button cancelButton;
    /** OK 押下 */
    private Button okButton;
    /** 更新されたらリスナーに通知するため */
    private OnWalkUpdatedListener listener;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity takes precedence; the target fragment is used only when the
        // activity does not implement OnWalkUpdatedListener.
        if (getActivity() instanceof OnWalkUpdatedListener) {
            listener = (OnWalkUpdatedListener)getActivity();
        } else if (getTargetFragment() instanceof OnWalkUpdatedListener) {
            listener = (OnWalkUpdatedListener)getTargetFragment();
        }
        // The arguments must carry id and addition, and onCreateView relies on walkId being set
        // here before it loads the walk.
        walkId = getArguments().getInt("id");
        addition = getArguments().getInt("addition");
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // タイトル表示しない
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // キーボード表示時はリサイズする
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_walkdat_update, container, false);
        final Context context = getContext();
        // The walk is read from the database each time the view is created, so the fields show the
        // stored values.
        walk = WalkDao.getWalk(context, walkId);
        countEdit = view.findViewById(R.id.countEdit);
        countEdit.setOnKeyListener(this);
        countEdit.setOnFocusChangeListener(this);
        strideEdit = view.findViewById(R.id.strideEdit);
        strideEdit.setOnKeyListener(this);
        strideEdit.setOnFocusChangeListener(this);
        weightEdit = view.findViewById(R.id.weightEdit);
        weightEdit.setOnKeyListener(this);
        weightEdit.setOnFocusChangeListener(this);
        cancelButton = view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        okButton = view.findViewById(R.id.okButton);
        okButton.setOnClickListener(this);
        final TextView unitStrideText = view.findViewById(R.id.unitStrideText);
        unitStrideText.setText(StrideCalculator.getLengthUnitLabelInUse(context));
        final TextView unitWeightText = view.findViewById(R.id.unitWeightText);
        unitWeightText.setText(StrideCalculator.getWeightUnitLabelInUse(context));

        // Fields are filled after the listeners are attached, and stride and weight are shown with
        // the same formatters that normalizeStride and normalizeWeight use.
        countEdit.setText(String.valueOf(walk.getTotalCount()));
        strideEdit.setText(StrideCalculator.formatLengthInUse(walk.getStride()));
        weightEdit.setText(StrideCalculator.formatWeightInUse(walk.getWeight()));
        return view;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Only the key-down of Enter acts, so one press normalizes once rather than on both down
        // and up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                final InputMethodManager manager = (InputMethodManager)getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the text is rewritten.
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (countEdit.equals(view)) {
                    normalizeCount();
                    // setText resets the cursor, so it is put back at the end of the new text.
                    countEdit.setSelection(countEdit.getText().length());
                } else if (strideEdit.equals(view)) {
                    normalizeStride();
                    strideEdit.setSelection(strideEdit.getText().length());
                } else if (weightEdit.equals(view)) {
                    normalizeWeight();
                    weightEdit.setSelection(weightEdit.getText().length());
                }
            }
        }
        // リスナーが消費してしまうとテキストが編集できなくなる
        return false;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // Normalizing on focus loss means a value typed without pressing Enter is still shown in
        // its parsed form.
        if (!hasFocus) {
            if (countEdit.equals(view)) {
                normalizeCount();
            } else if (strideEdit.equals(view)) {
                normalizeStride();
            } else if (weightEdit.equals(view)) {
                normalizeWeight();
            }
        }
    }

    /** 歩数をパースして再表示する */
    private void normalizeCount() {
        final String str = countEdit.getText().toString();
        final String val = String.valueOf(parseCount(str));
        // Text is rewritten only when it differs, so a value already in normal form keeps its
        // cursor; for example an empty field becomes 0.
        if (!str.equals(val)) {
            countEdit.setText(val);
        }
    }

    /** 入力された歩数のパース - 不正な値は 0 にする */
    private static int parseCount(final String str) {
        int count;
        // Empty text and text that NumberUtils.isInteger rejects both give 0.
        if (!StringUtil.isEmpty(str)) {
            if (NumberUtils.isInteger(str)) {
                count = Integer.parseInt(str);
            } else {
                count = 0;
            }
        } else {
            count = 0;
        }
        return count;
    }

    /** 歩幅をパースして再表示する */
    private void normalizeStride() {
        final String str = strideEdit.getText().toString();
        // The text is parsed and formatted in the length unit in use, so what remains is what OK
        // will store.
        final String fmt = StrideCalculator.formatLengthInUse(StrideCalculator.parseLengthInUse(str));
        if (!str.equals(fmt)) {
            strideEdit.setText(fmt);
        }
    }

    /** 体重をパースして再表示する */
    private void normalizeWeight() {
        final String str = weightEdit.getText().toString();
        final String fmt = StrideCalculator.formatWeightInUse(StrideCalculator.parseWeightInUse(str));
        if (!str.equals(fmt)) {
            weightEdit.setText(fmt);
        }
    }

    @Override
    public final void onClick(final View view) {
        // Cancel closes without touching the database.
        if (cancelButton.equals(view)) {
            dismiss();
        } else if (okButton.equals(view)) {
            // 歩行を更新する
            AppUtils.adjustWalkStats(walk, 23,
                parseCount(countEdit.getText().toString()));
            final Context context = getContext();
            // The count is applied first, then stride and weight are parsed from the current field
            // text and set on the walk, so text that was never normalized still gives the values
            // normalization would show.
            walk.setSettings(StrideCalculator.parseLengthInUse(strideEdit.getText().toString()),
                StrideCalculator.parseWeightInUse(weightEdit.getText().toString()));
            // The result of updateLastHour decides the branch: true notifies and dismisses, false
            // leaves the dialog open with the edits for another try.
            final boolean result = WalkDao.updateLastHour(context, walk);
            if (result) {
                // 更新を通知
                listener.onWalkUpdated(addition);
                // addition is the argument value read in onCreate, unchanged by anything entered
                // in the dialog.
                dismiss();
            } else {
                Toast.makeText(context, getString(R.string.me_03), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
