/*
 * Receives a color to preview before the choice is confirmed.
 */
package jp.gr.java_conf.fum.lib.android.dialog;

public interface ColorPreviewListener {
    public void onPreviewColor(int color);
}
