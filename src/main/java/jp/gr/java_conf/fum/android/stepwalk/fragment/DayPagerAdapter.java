/*
 * Pager adapter for the daily graph: its createFragment override, the page factory of
 * ReverseIndexPagerAdapter, returns a new GraphDayFragment on every call.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.support.v4.app.FragmentManager;

import jp.gr.java_conf.fum.android.stepwalk.adapter.ReverseIndexPagerAdapter;

final class DayPagerAdapter extends ReverseIndexPagerAdapter {

    final GraphPagerFragment fragment;

    DayPagerAdapter(GraphPagerFragment f, FragmentManager m) {
        super(m);
        fragment = f;
    }

    @Override
    protected final GraphParamFragment createFragment() {
        return new GraphDayFragment();
    }

}
