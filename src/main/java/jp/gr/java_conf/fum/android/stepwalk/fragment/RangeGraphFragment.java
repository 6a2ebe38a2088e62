package jp.gr.java_conf.fum.android.stepwalk.fragment;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.util.DateRange;
import jp.gr.java_conf.fum.lib.android.util.DateRanges;

/**
 * One page of the monthly graph: the week graph over the month selected by PARAM_ADD, with every
 * fifth day labelled.
 */
public final class RangeGraphFragment extends WeekGraphFragment {

    @Override
    final DateRange getRange(int add) {
        return DateRanges.monthRangeOffset(-add);
    }

    @Override
    final int getLabelStep() {
        return 5;
    }

    @Override
    final int getTitleId() {
        return R.string.g_m_t;
    }

    @Override
    final int getValueSizeId() {
        return R.dimen.graph_value_size_month;
    }
}
