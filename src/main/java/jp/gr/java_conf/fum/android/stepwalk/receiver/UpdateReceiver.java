/*
 * Restarts the step-walk service after a package-replaced broadcast, but only when the replaced
 * package is this app, matched against the broadcast's data string.
 */
package jp.gr.java_conf.fum.android.stepwalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.gr.java_conf.fum.android.stepwalk.service.ServiceActions;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final String action = (intent != null) ? intent.getAction() : null;
        // getDataString is only reached once the action has matched, so intent is non-null by
        // then.
        if (Intent.ACTION_PACKAGE_REPLACED.equals(action)
                && "package:jp.gr.java_conf.fum.android.stepwalk".equals(intent.getDataString())) {
            context.startService(ServiceActions.SERVICE_START_INTENT);
        }
    }
}
