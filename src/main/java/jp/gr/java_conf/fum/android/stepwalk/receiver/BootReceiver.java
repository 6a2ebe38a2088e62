/*
 * Starts the step-walk service once the device finishes booting. Any other broadcast, or a null
 * intent, does nothing.
 */
package jp.gr.java_conf.fum.android.stepwalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.gr.java_conf.fum.android.stepwalk.service.ServiceActions;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // A null intent gives a null action, and the equals check below rejects it.
        final String action = (intent != null) ? intent.getAction() : null;
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            context.startService(ServiceActions.SERVICE_START_INTENT);
        }
    }
}
