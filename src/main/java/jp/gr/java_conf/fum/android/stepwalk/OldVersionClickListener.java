/*
 * Click handler on the settings screen that reads the old-version field. When the text is an
 * integer, it stores the value as the app version in the preferences. Otherwise a short toast asks
 * for a number and nothing is saved.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.view.View;
import android.widget.Toast;

import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.lib.android.util.NumberUtils;

final class OldVersionClickListener implements View.OnClickListener {

    /** 親アクティビティ */
    final SettingsActivity activity;

    /**
     * 入力値設定クリックリスナーを生成する。
     *
     * @param pActivity 親アクティビティ
     */
    OldVersionClickListener(final SettingsActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View pView) {
        final String value =
                activity.oldVerEdit.getText().toString();

        // The check comes first, so Integer.valueOf only gets text that passed it.
        if (!NumberUtils.isInteger(value)) {
            Toast.makeText(
                    activity, "数値を入力してください。", Toast.LENGTH_SHORT).show();
        } else {
            final int intValue = Integer.valueOf(value);
            AppPreferences.getInstance().setAppVersion(activity,
                    intValue);
        }
    }
}
