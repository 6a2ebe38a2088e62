/*
 * Loads the Muli-Regular.ttf typeface from the app's assets on every call and sets it on each
 * given view. Passing no views still loads the font.
 */
package jp.gr.java_conf.fum.android.stepwalk.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public final class FontUtils {
    public static void applyFont(final Context context, final TextView... views) {
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Muli-Regular.ttf");
        for (int i = 0; i < views.length; i++) {
            views[i].setTypeface(typeface);
        }
    }
}
