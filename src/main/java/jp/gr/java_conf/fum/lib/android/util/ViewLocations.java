/*
 * Converts density-independent pixels to pixels and reads the screen size and a view's on-screen
 * position, all in pixels, through the display metrics and View APIs.
 */
package jp.gr.java_conf.fum.lib.android.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public final class ViewLocations {

    private ViewLocations() {
    }

    public static int dpToPx(final Context context, final float dp) {
        // applyDimension returns a float, and rounding goes to the nearest integer, so 1.5 dp at
        // density 1.0 gives 2 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static Point getScreenSize(final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * ビューの画面上の位置を返す。
     */
    public static Point getLocation(final View view) {
        final int[] location = new int[2];
        // getLocationOnScreen fills index 0 with x and index 1 with y.
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }
}
