/*
 * Pager adapter for the weekly graph: its createFragment override, the page factory of
 * ReverseIndexPagerAdapter, returns a new WeekGraphFragment on every call.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.support.v4.app.FragmentManager;

import jp.gr.java_conf.fum.android.stepwalk.adapter.ReverseIndexPagerAdapter;

final class WeekPagerAdapter extends ReverseIndexPagerAdapter {

    final GraphPagerFragment fragment;

    WeekPagerAdapter(GraphPagerFragment f, FragmentManager m) {
        super(m);
        fragment = f;
    }

    @Override
    protected final GraphParamFragment createFragment() {
        return new WeekGraphFragment();
    }

}
