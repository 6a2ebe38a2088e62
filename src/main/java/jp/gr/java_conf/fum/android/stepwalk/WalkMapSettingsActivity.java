/*
 * Map display settings screen. onCreate binds the check boxes, colour rows, swatches and GPS point
 * radio group, and fills them from AppPreferences. Tapping a colour row opens a colour picker
 * seeded with the stored colour. The picked colour comes back through onColorChanged, matched by
 * the row's view id, and only changes the on-screen swatch. OK writes every control's current
 * state to preferences and closes. Cancel closes without saving, so any picked colours are
 * discarded.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TableRow;

import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.lib.android.dialog.ColorPickerDialogFragment;
import jp.gr.java_conf.fum.lib.android.dialog.ColorView;
import jp.gr.java_conf.fum.lib.android.dialog.OnColorPickedListener;

/**
 * 地図表示設定を行う画面です。
 */
public class WalkMapSettingsActivity extends StepWalkActivity implements View.OnClickListener, OnColorPickedListener {

	// GPS点の選択肢
	private static final int[] gpsPointIds = { R.id.gpsPoint01Radio, R.id.gpsPoint02Radio };
	
	/**
	 * Shared preference accessor; every read and write passes this activity as the context.
	 */
	private static final AppPreferences settings = AppPreferences.getInstance();

	/**
	 * Returns false to the base activity's top-level check.
	 */
	@Override
	protected final boolean isTopLevel() {
		return false;
	}
	
	// GPS / ネットワーク / 写真表示のチェックボックス
	private CheckBox gpsCheckBox, netCheckBox, photosCheckBox;

	// 色設定の行
	private TableRow walkLineRow, otherLineRow, circleStrokeRow, circleFillRow;

	/**
	 * These swatches hold the colours on screen, and OK saves their values.
	 */
	private ColorView walkLineColor, otherLineColor, circleStrokeColor, circleFillColor;

	// GPS点の選択
	private RadioGroup gpsPointGroup;

	private Button okButton, cancelButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_walk_map_settings);

		gpsCheckBox = (CheckBox)findViewById(R.id.gpsCheck);

		walkLineRow = (TableRow)this.findViewById(R.id.walkLineRow);
		walkLineRow.setOnClickListener(this);
		otherLineRow = (TableRow)this.findViewById(R.id.otherLineRow);
		otherLineRow.setOnClickListener(this);
		walkLineColor = (ColorView)this.findViewById(R.id.walkLineColor);
		otherLineColor = (ColorView)this.findViewById(R.id.otherLineColor);

		gpsPointGroup = (RadioGroup)this.findViewById(R.id.gpsPointGroup);

		netCheckBox = (CheckBox)findViewById(R.id.netCheck);

		circleStrokeRow = (TableRow)this.findViewById(R.id.circleStrokeRow);
		circleStrokeRow.setOnClickListener(this);
		circleFillRow = (TableRow)this.findViewById(R.id.circleFillRow);
		circleFillRow.setOnClickListener(this);
		circleStrokeColor = (ColorView)this.findViewById(R.id.circleStrokeColor);
		circleFillColor = (ColorView)this.findViewById(R.id.circleFillColor);

		photosCheckBox = (CheckBox)findViewById(R.id.photosCheck);

		okButton = (Button)this.findViewById(R.id.okButton);
		okButton.setOnClickListener(this);
		cancelButton = (Button)this.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);

		gpsCheckBox.setChecked(settings.isGpsCheckEnabled(this));
		netCheckBox.setChecked(settings.isNetCheckEnabled(this));

		walkLineColor.setColor(settings.getWalkLineColor(this));
		otherLineColor.setColor(settings.getOtherLineColor(this));
		circleStrokeColor.setColor(settings.getCircleStrokeColor(this));
		circleFillColor.setColor(settings.getCircleFillColor(this));

		// The stored value is used as an index into gpsPointIds, so it must be 0 or 1. Any other
		// value throws ArrayIndexOutOfBoundsException.
		gpsPointGroup.check(gpsPointIds[settings.getGpsPointColor(this)]);

		photosCheckBox.setChecked(settings.isPhotoDisplayEnabled(this));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.walk_map_settings, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public void onClick(final View v) {
		if (v.equals(walkLineRow)) {
			String title = getString(R.string.ms_l1);
			// The picker starts from the saved colour rather than the swatch. Reopening a row
			// after an unsaved pick therefore shows the stored value again. v.getId() is the row
			// id that onColorChanged later matches.
			showColorPicker(v.getId(), title, settings.getWalkLineColor(this));
		} else if (v.equals(otherLineRow)) {
			String title = getString(R.string.ms_l2);
			showColorPicker(v.getId(), title, settings.getOtherLineColor(this));
		} else if (v.equals(circleStrokeRow)) {
			String title = getString(R.string.ms_c2);
			showColorPicker(v.getId(), title, settings.getCircleStrokeColor(this));
		} else if (v.equals(circleFillRow)) {
			String title = getString(R.string.ms_c1);
			showColorPicker(v.getId(), title, settings.getCircleFillColor(this));
		} else if (v.equals(okButton)) {
			// Values come from the controls, not from earlier stored values, so a colour picked
			// but never confirmed with OK is lost.
			settings.putBoolean(this, "GPS_CHECK", gpsCheckBox.isChecked());
			settings.putInt(this, "KEY_WALK_LINE", walkLineColor.getColor());
			settings.putInt(this, "KEY_OTHER_LINE", otherLineColor.getColor());
			// The checked button's id is mapped back to its index; for example, gpsPoint02Radio
			// saves 1. If nothing is checked, getCheckedRadioButtonId gives -1, no index matches,
			// and KEY_GPS_POINT keeps its old value.
			int val = gpsPointGroup.getCheckedRadioButtonId();
			for (int i = 0, j = gpsPointIds.length; i < j; i++) {
				if (gpsPointIds[i] == val) {
					settings.putInt(this, "KEY_GPS_POINT", i);
					break;
				}
			}
			settings.putBoolean(this, "NET_CHECK", netCheckBox.isChecked());
			settings.putInt(this, "KEY_CIRCLE_STROKE", circleStrokeColor.getColor());
			settings.putInt(this, "KEY_CIRCLE_FILL", circleFillColor.getColor());

			settings.putBoolean(this, "KEY_DISP_PHOTOS", photosCheckBox.isChecked());

			// Closing only after all puts lets every setting be written before the screen goes
			// away.
			this.finish();
		} else if (v.equals(cancelButton)) {
			this.finish();
		}
	}

	@Override
	public void onColorChanged(final int id, final int color) {
		// Each branch matches one row id passed to showColorPicker. An id that matches none is
		// ignored.
		if (id == R.id.walkLineRow) {
			walkLineColor.setColor(color);
		} else if (id == R.id.otherLineRow) {
			otherLineColor.setColor(color);
		} else if (id == R.id.circleStrokeRow) {
			circleStrokeColor.setColor(color);
		} else if (id == R.id.circleFillRow) {
			circleFillColor.setColor(color);
		}
	}

	/**
	 * カラーチューザを表示します。
	 * @param tableRowId ViewのＩＤ
	 * @param title 表示するタイトル
	 * @param color 表示する色
	 */
	public void showColorPicker(final int tableRowId, final String title, final int color) {
		// A new picker is built on each call, and the row id, title, start colour and alpha option
		// reach it only through the arguments bundle.
		ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();

		Bundle bundle = new Bundle();
		// The row id goes with the request so the returned colour can be told apart by row.
		bundle.putInt("id", tableRowId);
		bundle.putString("title", title);
		bundle.putInt("color", color);
		bundle.putBoolean("use_alpha", true);
		dialog.setArguments(bundle);

		// The class's simple name serves as the fragment tag.
		dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
	}

}
