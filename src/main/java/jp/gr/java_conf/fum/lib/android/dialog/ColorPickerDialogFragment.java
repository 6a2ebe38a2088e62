/*
 * Shows a color picker dialog that compares the starting color with the one being chosen, and
 * reports the result when OK is pressed. The arguments carry title, id, color and use_alpha.
 * onCreateView wires the picker so that previews reach the new-color panel. onSaveInstanceState
 * keeps both panel colors, so recreation restores them instead of the argument color. The result
 * listener is resolved in onCreate, from the activity first and the target fragment second.
 */
package jp.gr.java_conf.fum.lib.android.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.gr.java_conf.fum.lib.android.fragment.BaseDialogFragment;
import jp.gr.java_conf.fum.lib.android.res.ColorPickerIds;
import jp.gr.java_conf.fum.lib.android.res.ColorPickerLayouts;

public final class ColorPickerDialogFragment extends BaseDialogFragment implements View.OnClickListener,
												ColorPreviewListener {
	private int dialogId;

	private ColorView oldColorView;
	private ColorView newColorView;

	private Button okButton;
	private Button cancelButton;

	private OnColorPickedListener colorListener;

	private ColorPickerView colorPickerView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getActivity() instanceof OnColorPickedListener){
			// When neither the activity nor the target fragment implements OnColorPickedListener,
			// the listener stays null and OK only dismisses.
			this.colorListener = (OnColorPickedListener) getActivity();
		}else if(getTargetFragment() instanceof OnColorPickedListener){
			this.colorListener = (OnColorPickedListener) getTargetFragment();
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(getArguments().getString("title"));
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View dialogContentView = inflater.inflate(ColorPickerLayouts.dialog_color_picker, container, false);

		Bundle bundle = getArguments();

		// dialogId is handed back unchanged in onColorChanged, so one listener can tell several
		// pickers apart.
		this.dialogId = bundle.getInt("id");
		int oldColor = bundle.getInt("color");
		boolean showAlphaSlider = bundle.getBoolean("use_alpha");

		this.colorPickerView = (ColorPickerView)
								(dialogContentView.findViewById(ColorPickerIds.color_picker_view));
		this.oldColorView = (ColorView) (dialogContentView.findViewById(ColorPickerIds.old_color_panel));
		this.newColorView = (ColorView) (dialogContentView.findViewById(ColorPickerIds.new_color_panel));

		LinearLayout colorLayout = (LinearLayout) (oldColorView.getParent());
		// Pads the panel row on both sides by the picker's drawing offset, rounded to whole
		// pixels.
		colorLayout.setPadding(Math.round(colorPickerView.getDrawingOffset()), 0,
								Math.round(colorPickerView.getDrawingOffset()), 0);

		colorPickerView.setOnColorChangedListener(this);
		colorPickerView.setAlphaSliderVisible(showAlphaSlider);

		this.cancelButton = (Button) dialogContentView.findViewById(ColorPickerIds.cancelButton);
		this.okButton = (Button) dialogContentView.findViewById(ColorPickerIds.okButton);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// A null state means a fresh dialog, which starts from the argument color; after
		// recreation the saved pair is used instead.
		if(savedInstanceState == null){
			oldColorView.setColor(oldColor);
			colorPickerView.setColor(oldColor, true);
		}else{
			this.oldColorView.setColor(savedInstanceState.getInt("color_old"));
			this.colorPickerView.setColor(savedInstanceState.getInt("color_new"), true);
		}

		return dialogContentView;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("color_old", this.oldColorView.getColor());
		outState.putInt("color_new", this.newColorView.getColor());
	}

	@Override
	public final void onPreviewColor(int color) {
		this.newColorView.setColor(color);
	}

	@Override
	public final void onClick(View v) {
		// Cancel dismisses without a callback, and OK reports dialogId and the previewed color
		// before dismissing. Clicks on any other view return without dismissing.
		if(cancelButton.equals(v)) {
			//nop
		}else if(okButton.equals(v)) {
			if (colorListener != null) {
				colorListener.onColorChanged(this.dialogId, this.newColorView.getColor());
			}
		}else{
			return;
		}
		this.dismiss();
	}

}
