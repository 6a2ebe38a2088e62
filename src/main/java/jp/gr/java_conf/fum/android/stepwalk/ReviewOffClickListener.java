/*
 * Click handler that marks the review prompt as displayed and sets the display count to 49 in the
 * app preferences, both stored through the settings activity.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;

final class ReviewOffClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    ReviewOffClickListener(SettingsActivity pActivity) {
        activity = pActivity;
    }
    @Override
    public final void onClick(View v) {
        AppPreferences pref =
                AppPreferences.getInstance();
        int dispCount = 49;

        // プリファレンスへ設定
        pref.setReviewDisplayed(activity, true);
        pref.setDispCount(activity, dispCount);
    }
}
