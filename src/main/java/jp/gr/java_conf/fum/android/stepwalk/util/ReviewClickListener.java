/*
 * Opens the store page when the review banner is clicked, then turns the review flag off, so later
 * setupBanner calls always show the ad.
 */
package jp.gr.java_conf.fum.android.stepwalk.util;

import android.content.Context;
import android.view.View;

final class ReviewClickListener implements View.OnClickListener {
    final Context context;

    ReviewClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(final View v) {
        AppUtils.openMarketPage(context);
        AppPreferences.getInstance().setReviewDisplayed(context, false);
    }
}
