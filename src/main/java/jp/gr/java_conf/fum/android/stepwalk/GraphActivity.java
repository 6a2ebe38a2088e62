/*
 * Shows the graph screen as tabs built from a string array: the tab whose tag equals R.string.g_r
 * hosts RankGraphFragment, and every other tab hosts a GraphPagerFragment built from its tag.
 * Graph margins are kept in a public static array that is filled on the first onCreate and cleared
 * in onDestroy, and a public static four-thread executor is exposed for background work. The ad
 * banner is set up, resumed, paused and destroyed along with the activity, and it slides in from
 * one side when a pager reports a page change. Each tab change rebuilds the options menu, so the
 * calendar action shows only on the tab whose tag matches R.string.g_d.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jp.gr.java_conf.fum.android.stepwalk.fragment.GraphPagerFragment;
import jp.gr.java_conf.fum.android.stepwalk.fragment.PageChangeListener;
import jp.gr.java_conf.fum.android.stepwalk.fragment.RankGraphFragment;
import jp.gr.java_conf.fum.android.stepwalk.util.AdBanner;

/**
 * グラフ画面
 */
public class GraphActivity extends StepWalkActivity
        implements TabHost.OnTabChangeListener, PageChangeListener {

    /**
     * マージン
     */
    public static int[] margins;

    /**
     * スレッドプール
     */
    public static final Executor EXECUTOR = Executors.newFixedThreadPool(4);

    /**
     * タブ
     */
    private FragmentTabHost tabHost;

    /**
     * アニメーション
     */
    private Animation forwardAnimation;
    /**
     * アニメーション
     */
    private Animation backwardAnimation;

    /**
     * 広告
     */
    private AdBanner controller;

    @Override
    protected final boolean isTopLevel() {
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        final Resources resources = getResources();

        // マージンを取得
        if (margins == null) {
            // The order is top, left, bottom, right, and the array stays shared across instances
            // until onDestroy sets it back to null.
            margins = new int[] {
                    resources.getDimensionPixelSize(R.dimen.graph_margin_top),
                    resources.getDimensionPixelSize(R.dimen.graph_margin_left),
                    resources.getDimensionPixelSize(R.dimen.graph_margin_bottom),
                    resources.getDimensionPixelSize(R.dimen.graph_margin_right)
                    };
        }

        // 広告
        controller = new AdBanner();
        controller.setupBanner(this);

        // アニメーションセット
        forwardAnimation = new TranslateAnimation(100F, 0F, 0F, 0F);
        // The forward slide starts 100 pixels right of the final position and reaches it in 300 ms
        // with a bounce, and the backward one mirrors it from 100 pixels left.
        forwardAnimation.setDuration(300);
        forwardAnimation.setInterpolator(new BounceInterpolator());

        backwardAnimation = new TranslateAnimation(-100F, 0F, 0F, 0F);
        backwardAnimation.setDuration(300);
        backwardAnimation.setInterpolator(new BounceInterpolator());

        //タブセット
        tabHost = (FragmentTabHost) findViewById(R.id.tabHost);
        // setup must run before any addTab call, and tab fragments are placed in the graphContent
        // container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.graphContent);
        final String[] tags = resources.getStringArray(R.array.graph_array);
        for (final String tag : tags) {
            final TextView text = new TextView(this);
            text.setGravity(Gravity.CENTER);
            // Below API 23 the two-argument setTextAppearance is used, because the one-argument
            // form exists only from API 23 on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                text.setTextAppearance(text.getContext(), R.style.TabTextAppearance);
            } else {
                text.setTextAppearance(R.style.TabTextAppearance);
            }
            text.setBackgroundResource(R.drawable.tab_back);
            text.setText(tag);
            TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(text);
            // The tag text decides the fragment: the rank tag gets no arguments, and any other tag
            // is handed to createArguments.
            if (tag.equals(resources.getString(R.string.g_r))) {
                tabHost.addTab(spec, RankGraphFragment.class, null);
            } else {
                tabHost.addTab(spec, GraphPagerFragment.class, GraphPagerFragment.createArguments(tag));
            }
        }
        tabHost.setOnTabChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.graph, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem item = menu.findItem(R.id.action_calendar);
        // onTabChanged invalidates the menu, so this check runs again after every tab switch.
        item.setVisible(tabHost.getCurrentTabTag().equals(getString(R.string.g_d)));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resume(this);
    }

    @Override
    protected void onPause() {
        controller.pause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static margins makes the next onCreate read the dimensions again, for
        // example after a configuration change has recreated the activity.
        margins = null;
        forwardAnimation = null;
        backwardAnimation = null;
        controller.destroy();
        controller = null;
        super.onDestroy();
    }

    @Override
    public void onPageChanged(final int oldPage, final int newPage) {
        // Going from page 3 to page 2 plays the backward slide from the left, and from 2 to 3 the
        // forward slide from the right; an equal page plays nothing.
        if (oldPage > newPage) {
            controller.startAnimation(backwardAnimation);
        } else if (oldPage < newPage) {
            controller.startAnimation(forwardAnimation);
        }
    }

    @Override
    public void onTabChanged(final String tabId) {
        supportInvalidateOptionsMenu();
    }

}
