/*
 * Click handler that opens the system location-source settings through the stored context. If no
 * activity handles that action, the failure is only logged at debug level when the logger is
 * enabled.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 位置情報サービスインテントを開始します。
 */
final class LocationSettingsClickListener implements View.OnClickListener {

	final MainActivity activity;

	final Context context;

	LocationSettingsClickListener(final MainActivity mainact, final Context ctx) {
		activity = mainact;
		context = ctx;
	}

	@Override
	public final void onClick(final View v) {
		try {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// FLAG_ACTIVITY_NEW_TASK lets the start work even when the stored context is not an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (MainActivity.logger.isEnabled()) {
				MainActivity.logger.debug("Location toggle action not found activity.", new Object[0]);
			}
		}
	}

}
