/*
 * Service connection owned by CountUpdateDialog. Its onServiceReady override enables the dialog's
 * OK button, which onCreateView disables, once the StepCounter is handed over.
 */
package jp.gr.java_conf.fum.android.stepwalk.update;

import android.content.Context;

import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;
import jp.gr.java_conf.fum.android.stepwalk.service.counter.StepCounter;

final class CountUpdateCounter extends CounterConnection {

    final CountUpdateDialog dialog;

    CountUpdateCounter(CountUpdateDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public final void onServiceReady(StepCounter service) {
        dialog.okButton.setEnabled(true);
    }
}
