/*
 * Shows and edits the step counter's settings: the detection threshold, one unit choice for both
 * stride and weight, stride and weight values, and GPS and network precision, plus alarm
 * expiration and pending values in debug builds. onCreate wires the views and leaves the three
 * spinners disabled. onStepCounterConnected receives the bound StepCounter, fills every control
 * from its SettingBean and enables the spinners. Stride and weight text is normalized on Enter or
 * focus loss and re-expressed when the unit spinner changes. OK runs saveSettings, which reads
 * every control back, saves through SettingDao, updates StrideCalculator's shared setting and asks
 * the service to refresh; Cancel finishes without saving.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.adapter.ChoiceItem;
import jp.gr.java_conf.fum.android.stepwalk.adapter.TwoLineSpinnerAdapter;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.LengthUnit;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.Precision;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.WeightUnit;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;
import jp.gr.java_conf.fum.lib.android.util.Logger;

/**
 * The activity is its own click, focus, key and spinner listener, so each callback tells its
 * source apart by comparing the view argument with the stored fields.
 */
public class SettingsActivity extends StepWalkBindActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
    private static final Logger log = Logger.getLogger(SettingsActivity.class);
    /**
     * Fixed when the class loads. When it is false the debug views below are never looked up and
     * stay null, so every use of them must also be guarded by debugMode.
     */
    private static final boolean debugMode = log.isEnabled();

    private SeekBar thresholdSeekBar;
    private EditText strideEdit;
    private TextView unitStrideText;
    private EditText weightEdit;
    private TextView unitWeightText;
    private Button locMeasureButton;
    private Button okButton;
    private Button cancelButton;
    private ViewGroup debugLayout;
    EditText oldVerEdit;
    private Button oldVerButton;
    private Button revOffButton;
    private SeekBar alarmExpirationSeekBar;
    private SeekBar pendingSeekBar;
    private Spinner unitSpinner;
    private ArrayAdapter<ChoiceItem> unitAdapter;
    private Spinner gpsPrecisionSpinner;
    private ArrayAdapter<ChoiceItem> gpsPrecisionAdapter;
    private Spinner netPrecisionSpinner;
    private ArrayAdapter<ChoiceItem> netPrecisionAdapter;
    private TextView gpsStatusText;
    private TextView netStatusText;
    /**
     * Built in onStepCounterConnected and null until then; its stride and weight fill the edit
     * texts on connection.
     */
    private StrideCalculator formatter;
    /**
     * The units the stride and weight edit texts are currently written in. Parsing always uses
     * these, so onItemSelected must read the old text before it replaces them.
     */
    private LengthUnit lengthUnit = SettingBean.INIT_LENGTH_UNIT;
    private WeightUnit weightUnit = SettingBean.INIT_WEIGHT_UNIT;

    @Override
    protected final boolean isTopLevel() { return true; }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on entry even though the screen contains edit texts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_settings);
        thresholdSeekBar = (SeekBar) findViewById(R.id.thresholdSeekBar);
        // Gives 19 positions, 0 to 18, which the mapping in onStepCounterConnected and
        // saveSettings turns into thresholds from 0.1 to 2.8.
        thresholdSeekBar.setMax(18);
        if (debugMode) {
            debugLayout = (ViewGroup) findViewById(R.id.debugLayout);
            debugLayout.setVisibility(View.VISIBLE);
            alarmExpirationSeekBar = (SeekBar) findViewById(R.id.alarmExpirationSeekBar);
            // Whole hours from 0 to 4, converted to and from milliseconds when loading and saving.
            alarmExpirationSeekBar.setMax(4);
            oldVerEdit = (EditText) findViewById(R.id.oldVerEdit);
            oldVerButton = (Button) findViewById(R.id.oldVerButton);
            oldVerButton.setOnClickListener(new OldVersionClickListener(this));
            revOffButton = (Button) findViewById(R.id.revOffButton);
            revOffButton.setOnClickListener(new ReviewOffClickListener(this));
            pendingSeekBar = (SeekBar) findViewById(R.id.pendingSeekBar);
            // Progress 0 to 10 stands for a pending value of 5 to 15, because of the offset of 5
            // applied on load and save.
            pendingSeekBar.setMax(10);
        }
        unitSpinner = (Spinner) findViewById(R.id.unitSpinner);
        unitAdapter = new TwoLineSpinnerAdapter(this, loadUnitItems(this, R.array.setting_units));
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setOnItemSelectedListener(this);
        strideEdit = (EditText) findViewById(R.id.strideEdit);
        strideEdit.setOnKeyListener(this);
        strideEdit.setOnFocusChangeListener(this);
        weightEdit = (EditText) findViewById(R.id.weightEdit);
        weightEdit.setOnKeyListener(this);
        weightEdit.setOnFocusChangeListener(this);
        unitStrideText = (TextView) findViewById(R.id.unitStrideText);
        unitWeightText = (TextView) findViewById(R.id.unitWeightText);
        gpsPrecisionSpinner = (Spinner) findViewById(R.id.gpsPrecisionSpinner);
        gpsPrecisionAdapter = new TwoLineSpinnerAdapter(this, loadUnitItems(this, R.array.setting_gps_precisions));
        gpsPrecisionSpinner.setAdapter(gpsPrecisionAdapter);
        netPrecisionSpinner = (Spinner) findViewById(R.id.netPrecisionSpinner);
        netPrecisionAdapter = new TwoLineSpinnerAdapter(this, loadUnitItems(this, R.array.setting_net_precisions));
        netPrecisionSpinner.setAdapter(netPrecisionAdapter);
        locMeasureButton = (Button) findViewById(R.id.locMeasureButton);
        locMeasureButton.setOnClickListener(this);
        gpsStatusText = (TextView) findViewById(R.id.gpsStatusText);
        gpsStatusText.setText("");
        netStatusText = (TextView) findViewById(R.id.netStatusText);
        netStatusText.setText("");
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(this);
        // Kept disabled until onStepCounterConnected has selected the stored values.
        unitSpinner.setEnabled(false);
        gpsPrecisionSpinner.setEnabled(false);
        netPrecisionSpinner.setEnabled(false);
        if (log.isEnabled()) log.debug("onCreate.");
    }

    @Override
    protected final void onStepCounterConnected(final StepCounter stepCounter) throws RemoteException {
        super.onStepCounterConnected(stepCounter);
        final SettingBean setting = stepCounter.getSettings();
        final Context context = getApplicationContext();
        formatter = new StrideCalculator(setting);
        if (setting != null) {
            // Threshold moves by 0.1 up to 1.0 and by 0.2 per seek bar step above it
            float s = setting.getThreshold() * 10.0f;
            // Inverse of the mapping in saveSettings. For example, threshold 1.4 gives s = 14,
            // over = 4, s = 4 / 2 + 10 = 12, and minus 1 gives progress 11. The cast truncates, so
            // 1.3 gives 10.5 and lands on progress 10, which saves back as 1.2.
            final float over = s - 10.0f;
            if (over > 0.0f) s = over / 2.0f + 10.0f;
            s -= 1;
            thresholdSeekBar.setProgress((int) s);
            if (debugMode) {
                // Milliseconds to whole hours, truncated.
                int n = (int)(setting.getAlarmExpiration() / 60 / 60 / 1000);
                alarmExpirationSeekBar.setProgress(n);
                // Undoes the +5 that saveSettings adds.
                n = setting.getPending() - 5;
                pendingSeekBar.setProgress(n);
            }
            lengthUnit = setting.getLengthUnit();
            weightUnit = setting.getWeightUnit();
            // Selection is found by the ChoiceItem value, not by position; indexOfValue gives -1
            // when no item carries the stored value.
            unitSpinner.setSelection(indexOfValue(lengthUnit.toInt(), unitAdapter));
            // Formats with the units returned by StrideCalculator's static getters and the values
            // held by the new formatter.
            strideEdit.setText(StrideCalculator.formatLength(StrideCalculator.getLengthUnit(), formatter.stride));
            weightEdit.setText(StrideCalculator.formatWeight(StrideCalculator.getWeightUnit(), formatter.weight));
            gpsPrecisionSpinner.setSelection(indexOfValue(setting.getGpsPrecision(), gpsPrecisionAdapter));
            netPrecisionSpinner.setSelection(indexOfValue(setting.getNetPrecision(), netPrecisionAdapter));
        }
        unitSpinner.setEnabled(true);
        gpsPrecisionSpinner.setEnabled(true);
        netPrecisionSpinner.setEnabled(true);
        final String on = context.getString(R.string.s_loc_t_on);
        final String off = context.getString(R.string.s_loc_t_off);
        // Provider status is read once for each connection and shown blue when enabled and red
        // when disabled; it is not updated while the screen stays open.
        final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled;
        enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        gpsStatusText.setText(enabled ? on : off);
        gpsStatusText.setTextColor(enabled ? Color.BLUE : Color.RED);
        enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        netStatusText.setText(enabled ? on : off);
        netStatusText.setTextColor(enabled ? Color.BLUE : Color.RED);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent e) {
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                final InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (strideEdit.equals(view)) {
                    saveStride();
                    // Moves the cursor to the end, since saveStride may have replaced the text.
                    strideEdit.setSelection(strideEdit.getText().length());
                } else if (weightEdit.equals(view)) {
                    saveWeight();
                    weightEdit.setSelection(weightEdit.getText().length());
                }
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (!hasFocus) {
            if (strideEdit.equals(view)) {
                saveStride();
            } else if (weightEdit.equals(view)) {
                saveWeight();
            }
        }
    }

    /**
     * Parses the text in the current lengthUnit and formats it back. The text is replaced only
     * when the result differs, which avoids a needless setText. The value reaches the setting only
     * later, through saveSettings.
     */
    private void saveStride() {
        final String strideStr = strideEdit.getText().toString();
        final float oldStride = StrideCalculator.parseLength(lengthUnit, strideStr);
        final String reformed = StrideCalculator.formatLength(lengthUnit, oldStride);
        if (!strideStr.equals(reformed)) {
            strideEdit.setText(reformed);
        }
    }

    /**
     * Same parse-and-reformat round trip as saveStride, using weightUnit.
     */
    private void saveWeight() {
        final String weightStr = weightEdit.getText().toString();
        final float oldWeight = StrideCalculator.parseWeight(weightUnit, weightStr);
        final String reformed = StrideCalculator.formatWeight(weightUnit, oldWeight);
        if (!weightStr.equals(reformed)) {
            weightEdit.setText(reformed);
        }
    }

    @Override
    public void onClick(final View view) {
        if (locMeasureButton.equals(view)) {
            try {
                // Clearing focus fires onFocusChange, which normalizes both fields before the
                // system location settings screen opens.
                strideEdit.clearFocus();
                weightEdit.clearFocus();
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                // Shown when no activity on the device handles the location settings intent.
                Toast.makeText(this, getString(R.string.me_01), Toast.LENGTH_SHORT).show();
            }
        } else if (cancelButton.equals(view)) {
            finish();
        } else if (okButton.equals(view)) {
            final boolean success = saveSettings();
            if (success) {
                // The screen closes only on a successful save; on failure it stays open with a
                // message.
                finish();
            } else {
                Toast.makeText(this, getString(R.string.me_02), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false without touching anything when there is no bound service, no setting, or a
     * RemoteException while reading it. A RemoteException from refreshSettings comes after
     * SettingDao.save and StrideCalculator.setSetting, so those two have already taken effect when
     * false is returned.
     */
    private boolean saveSettings() {
        final StepCounter stepCounter = getStepCounter();
        if (stepCounter == null) return false;
        final SettingBean setting;
        try {
            setting = stepCounter.getSettings();
            if (setting == null) return false;
        } catch (RemoteException exception) {
            if (log.isVerbose()) log.logThrowable(exception);
            return false;
        }

        if (log.isEnabled()) log.debug("thresholdSeekBar [%d].", thresholdSeekBar.getProgress());
        // Inverse of the load mapping. For example, progress 11 gives 12, over = 2, 2 * 2 + 10 =
        // 14, and dividing by 10 gives 1.4. Progress 9 gives exactly 1.0.
        float newThreshold = thresholdSeekBar.getProgress() + 1;
        final float over = newThreshold - 10.0f;
        if (over > 0.0f) newThreshold = 2.0f * over + 10.0f;
        newThreshold /= 10.0f;
        setting.setThreshold(newThreshold);

        if (debugMode) {
            // Hours to milliseconds as an int; the maximum, 4 * 3,600,000, fits easily.
            setting.setAlarmExpiration(alarmExpirationSeekBar.getProgress() * 60 * 60 * 1000);
            setting.setPending(pendingSeekBar.getProgress() + 5);
        }

        // A single spinner value selects both the length unit and the weight unit.
        final int unit = ((ChoiceItem)unitSpinner.getSelectedItem()).value;
        final LengthUnit lengthUnit = LengthUnit.valueOf(unit);
        final WeightUnit weightUnit = WeightUnit.valueOf(unit);
        setting.setLengthUnit(lengthUnit);
        setting.setWeightUnit(weightUnit);

        // Parses with the unit just read from the spinner. This matches the text because
        // onItemSelected has already rewritten the fields in that unit.
        float f = StrideCalculator.parseLength(lengthUnit, strideEdit.getText().toString());
        setting.setStride(f);

        f = StrideCalculator.parseWeight(weightUnit, weightEdit.getText().toString());
        setting.setWeight(f);

        final int gpsPrecision = Precision.valueOf(((ChoiceItem)gpsPrecisionSpinner.getSelectedItem()).value);
        setting.setGpsPrecision(gpsPrecision);

        final int netPrecision = Precision.valueOf(((ChoiceItem)netPrecisionSpinner.getSelectedItem()).value);
        setting.setNetPrecision(netPrecision);

        // Persists first, then updates StrideCalculator's shared setting, then tells the service
        // to reload.
        try {
            SettingDao.save(this, setting);
            StrideCalculator.setSetting(setting);
            stepCounter.refreshSettings();
        } catch (RemoteException exception) {
            if (log.isVerbose()) log.logThrowable(exception);
            return false;
        }
        return true;
    }

    /**
     * baseId names a typed array whose entries each point to a string array of value, label and an
     * optional third string. Entries with no resource id (-1) are skipped. A referenced array
     * needs at least two strings, and its first must parse as an integer or Integer.valueOf
     * throws.
     */
    private static ArrayList<ChoiceItem> loadUnitItems(final Context context, final int baseId) {
        final Resources resources = context.getResources();
        final TypedArray baseTypedArray = resources.obtainTypedArray(baseId);
        final ArrayList<ChoiceItem> list = new ArrayList<ChoiceItem>();
        for (int i = 0, count = baseTypedArray.length(); i < count; i++) {
            final int resId = baseTypedArray.getResourceId(i, -1);
            if (resId >= 0) {
                final String[] strings = resources.getStringArray(resId);
                if (strings.length < 3) {
                    list.add(new ChoiceItem(Integer.valueOf(strings[0]), strings[1], null));
                } else {
                    list.add(new ChoiceItem(Integer.valueOf(strings[0]), strings[1], strings[2]));
                }
            }
        }
        // Returns the TypedArray to the framework, so it must not be used after this line.
        baseTypedArray.recycle();
        return list;
    }

    /**
     * Linear scan that returns the position of the first item with the given value, or -1 if none
     * matches.
     */
    private static int indexOfValue(final int value, final ArrayAdapter<ChoiceItem> adapter) {
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            if (value == adapter.getItem(i).value) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (parent.equals(unitSpinner)) {
            final int unit = ((ChoiceItem)unitSpinner.getSelectedItem()).value;
            float s = StrideCalculator.parseLength(lengthUnit, strideEdit.getText().toString());
            float w = StrideCalculator.parseWeight(weightUnit, weightEdit.getText().toString());
            lengthUnit = LengthUnit.valueOf(unit);
            weightUnit = WeightUnit.valueOf(unit);
            strideEdit.setText(StrideCalculator.formatLength(lengthUnit, s));
            unitStrideText.setText(StrideCalculator.getLengthUnitLabelFor(this, lengthUnit));
            weightEdit.setText(StrideCalculator.formatWeight(weightUnit, w));
            unitWeightText.setText(StrideCalculator.getWeightUnitLabelFor(this, weightUnit));
        }
    }

    /**
     * Nothing to do, because the spinners always have a selection.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) { }
}
