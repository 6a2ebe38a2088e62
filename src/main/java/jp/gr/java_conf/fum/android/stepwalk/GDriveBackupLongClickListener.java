/*
 * Long-press handler that flips its own flag on each press and passes it to the activity's
 * all-data visibility. The first press sends true, the second false.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.view.View;

/**
 * ロングタップでフラグを切り替えるリスナです。
 */
final class GDriveBackupLongClickListener implements View.OnLongClickListener {

	final GDriveBackupActivityImpl activity;

	private boolean toggled;
	
	GDriveBackupLongClickListener(final GDriveBackupActivityImpl act) {
		activity = act;
		toggled = false;
	}

	@Override
	public final boolean onLongClick(final View v) {
		toggled = !toggled;
		activity.setIsAllDataVisible(toggled);
		// Returning false leaves the long press unconsumed.
		return false;
	}

}
