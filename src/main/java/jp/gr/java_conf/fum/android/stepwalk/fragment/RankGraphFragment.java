/*
 * Shows the ranking page. onCreateView inflates the layout, hides the legend row and queues a
 * RankGraphTask on the shared GraphActivity.EXECUTOR to build the page. The options menu carries a
 * calorie toggle kept in AppPreferences, and flipping it queues a fresh RankGraphTask so the page
 * is rebuilt. buildRankGraph turns a ranking list into day codes and their walks, then passes them
 * to buildCalorieChart.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.chart.ChartBuilder;
import jp.gr.java_conf.fum.android.stepwalk.GraphActivity;
import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.CountRankBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;

/**
 * The rank page: the days with the most steps, best first, built by RankGraphTask.
 */
public final class RankGraphFragment extends BaseGraphFragment {
    static final String lineSeparator = "\n";
    static final AppPreferences repository = AppPreferences.getInstance();

    TextView titleView;
    TableRow legendRow;
    ViewGroup graphContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph_rank, container, false);
        titleView = (TextView) view.findViewById(R.id.titleText);
        legendRow = (TableRow) view.findViewById(R.id.legendRow);
        legendRow.setVisibility(View.GONE);
        graphContainer = (ViewGroup) view.findViewById(R.id.graphView);
        // Each view creation queues its own task, so a recreated view builds its graph again.
        GraphActivity.EXECUTOR.execute(new RankGraphTask(this));
        return view;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // R.id.action_dispCalorie must already be in the menu, inflated elsewhere, or findItem
        // returns null. The check state is re-read from preferences each time the menu is created.
        menu.findItem(R.id.action_dispCalorie).setChecked(repository.isCalorieDisplayEnabled(getActivity()));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //メニュー:カロリー
        if (item.getItemId() == R.id.action_dispCalorie) {
            // Flips the same setting as the pager tabs, then rebuilds the page with or without
            // the calorie bars.
            boolean enabled = !repository.isCalorieDisplayEnabled(getActivity());
            repository.putBoolean(getActivity(), "KEY_DISP_CALORIE", enabled);
            item.setChecked(enabled);
            // The preference is saved before the task is queued, so anything the task reads from
            // preferences already has the new value.
            GraphActivity.EXECUTOR.execute(new RankGraphTask(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the calories of the ranked days, in rank order.
     */
    static void buildRankGraph(Context context, ChartBuilder chart, ArrayList<CountRankBean> ranking) {
        // dayCodes keeps rank order, so bar x = 1 is the best day. For example, ranking ids 7 then
        // 3 give bars at x = 1 and x = 2. An empty ranking gives an empty chart whose y maximum
        // stays 0 + 500.
        int[] dayCodes = new int[ranking.size()];
        SparseArray<WalkBean> walks = new SparseArray<WalkBean>();
        for (int i = 0; i < dayCodes.length; i++) {
            dayCodes[i] = ranking.get(i).getId();
            // A duplicate id overwrites the same SparseArray slot but still gets its own bar. If
            // getWalk returns null, buildCalorieChart draws that day's bar at 0.
            walks.put(dayCodes[i], WalkDao.getWalk(context, dayCodes[i]));
        }
        buildCalorieChart(context, chart, dayCodes, walks);
    }
}
