package jp.gr.java_conf.fum.android.view;

import android.database.Cursor;
import android.widget.Checkable;

/**
 * Checkable row of a history list that is bound to a cursor.
 */
public interface CheckableRow extends Checkable {
    <P> void setColors(int[] colors);
    /**
     * setColors must be called before bind; implementations look up their child views in
     * setColors.
     */
    void bind(Cursor cursor);
}
