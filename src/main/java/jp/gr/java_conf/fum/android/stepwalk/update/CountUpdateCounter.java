package jp.gr.java_conf.fum.android.stepwalk.update;

import android.content.Context;

import jp.gr.java_conf.fum.android.stepwalk.service.CounterConnection;

final class CountUpdateCounter extends CounterConnection {

    final CountUpdateDialog dialog;

    CountUpdateCounter(CountUpdateDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected final void onReady(Object service) {
        // Runs once the counter service is bound; this is the only place OK is enabled.
        dialog.okButton.setEnabled(true);
    }
}
