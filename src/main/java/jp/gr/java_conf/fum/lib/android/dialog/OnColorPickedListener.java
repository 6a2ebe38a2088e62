/*
 * Receives the confirmed color together with the id of the dialog that chose it.
 */
package jp.gr.java_conf.fum.lib.android.dialog;

public interface OnColorPickedListener {
	public void onColorChanged(int dialogId, int color);
}
