/*
 * Exposes the app's generated view ids for the color picker dialog as constants in the library
 * package, so library code can refer to them.
 */
package jp.gr.java_conf.fum.lib.android.res;

import jp.gr.java_conf.fum.android.stepwalk.R;

/**
 * 色選択ダイアログのビューの ID。
 */
public final class ColorPickerIds {
    public static final int color_picker_view = R.id.color_picker_view;
    public static final int old_color_panel = R.id.old_color_panel;
    public static final int new_color_panel = R.id.new_color_panel;
    public static final int cancelButton = R.id.cancelButton;
    public static final int okButton = R.id.okButton;
}
