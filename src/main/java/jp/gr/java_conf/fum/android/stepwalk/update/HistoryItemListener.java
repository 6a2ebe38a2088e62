/*
 * Receives the dialog, the clicked row and the stored value of each history pick.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import jp.gr.java_conf.fum.android.view.CheckableRow;

public interface HistoryItemListener {
    void onItemClick(HistoryDialog dialog, CheckableRow view, int value);
}
