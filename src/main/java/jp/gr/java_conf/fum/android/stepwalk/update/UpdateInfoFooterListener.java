/*
 * Click handler for the update dialog's footer. It opens the market page through AppUtils, then
 * stores false via AppPreferences.setReviewDisplayed, using the dialog's context at click time.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.content.Context;
import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.android.stepwalk.util.AppUtils;

final class UpdateInfoFooterListener implements View.OnClickListener {

    final UpdateInfoDialog dialog;

    UpdateInfoFooterListener(UpdateInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Context context = dialog.getContext();
        AppUtils.openMarketPage(context);
        AppPreferences.getInstance().setReviewDisplayed(context, false);
    }

}
