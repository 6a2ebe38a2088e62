/*
 * Exposes the app's generated color picker dialog layout id as a library constant.
 */
package jp.gr.java_conf.fum.lib.android.res;

import jp.gr.java_conf.fum.android.stepwalk.R;

/**
 * 色選択ダイアログのレイアウト。
 */
public final class ColorPickerLayouts {
    public static final int dialog_color_picker = R.layout.dialog_color_picker;
}
