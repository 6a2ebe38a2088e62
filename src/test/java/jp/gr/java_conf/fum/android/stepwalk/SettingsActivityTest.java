/*
 * Robolectric tests of the settings screen. Switching the unit spinner converts the values already
 * in the stride and weight fields. The OK button stores the settings through SettingDao and also
 * hands them to the step counter that the running StepWalkService holds. The service is started
 * before each activity, and the database is dropped after each test.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.LengthUnit;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;
import jp.gr.java_conf.fum.android.stepwalk.service.StepWalkService;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    private SettingsActivity start() {
        AppHost.startService();
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppHost.idle();
        return activity;
    }

    @Test
    public void switchingUnitsConvertsTheFields() {
        final SettingsActivity activity = start();
        final EditText stride = activity.findViewById(R.id.strideEdit);
        final EditText weight = activity.findViewById(R.id.weightEdit);
        // The stride field starts at 60.0 in centimetres.
        assertEquals("60.0", stride.getText().toString());
        ((Spinner) activity.findViewById(R.id.unitSpinner)).setSelection(1);
        // Selecting position 1 switches to inches and pounds. The conversion is checked after
        // idling: 60 / 2.54 ≈ 23.62 shows as 23.6, and 132.3 is 60 × 2.2046 ≈ 132.28 rounded.
        AppHost.idle();
        assertEquals("23.6", stride.getText().toString());
        assertEquals("132.3", weight.getText().toString());
        assertEquals(context.getString(R.string.unit_stride_in),
                ((TextView) activity.findViewById(R.id.unitStrideText)).getText().toString());
    }

    @Test
    public void okSavesTheSettingsAndTheCounterGetsThem() {
        final SettingsActivity activity = start();
        ((SeekBar) activity.findViewById(R.id.thresholdSeekBar)).setProgress(12);
        ((Spinner) activity.findViewById(R.id.unitSpinner)).setSelection(1);
        // Idle first, so the unit switch has finished converting before 30.0 is typed; otherwise
        // the conversion could overwrite the typed value.
        AppHost.idle();
        ((EditText) activity.findViewById(R.id.strideEdit)).setText("30.0");
        activity.findViewById(R.id.okButton).performClick();

        final SettingBean saved = SettingDao.load(context);
        // A seek bar progress of 12 is saved as a threshold of 1.6.
        assertEquals(1.6f, saved.getThreshold(), 1e-6f);
        assertEquals(LengthUnit.valueOf(1), saved.getLengthUnit());
        // The 30.0 typed in inches is stored in centimetres: 30 × 2.54 = 76.2.
        assertEquals(76.2f, saved.getStride(), 0.01f);
        // The counter is read through the service's static accessor, which shows that OK reaches
        // the live counter as well as the database.
        assertEquals(1.6f, StepWalkService.getStepCounter().getSettings().getThreshold(), 1e-6f);
        assertEquals(76.2f, StepWalkService.getStepCounter().getWalkBean().getStride(), 0.01f);
        assertTrue(activity.isFinishing());
    }
}
