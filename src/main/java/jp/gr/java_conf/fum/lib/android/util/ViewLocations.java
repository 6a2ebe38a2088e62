package jp.gr.java_conf.fum.lib.android.util;

import android.content.Context;

public final class ViewLocations {

    private ViewLocations() {
    }

    public static int getPixelSize(final Context context, final int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
