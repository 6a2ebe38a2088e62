package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.os.Bundle;
import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.update.WalkDataDialog;

/**
 * Opens the walk data dialog for the shown past day. The day page is its target, so it redraws on
 * OK.
 */
final class RangeClickListener implements View.OnClickListener {
    final GraphDayFragment fragment;
    final int ymd;
    final int days;

    RangeClickListener(GraphDayFragment fragment, int ymd, int days) {
        this.fragment = fragment;
        this.ymd = ymd;
        this.days = days;
    }

    @Override
    public final void onClick(View v) {
        WalkDataDialog dialog = new WalkDataDialog();
        Bundle args = new Bundle();
        args.putInt("id", ymd);
        args.putInt("addition", days);
        dialog.setArguments(args);
        dialog.setTargetFragment(fragment, 0);
        dialog.show(fragment.getFragmentManager(), dialog.getClass().getSimpleName());
    }
}
