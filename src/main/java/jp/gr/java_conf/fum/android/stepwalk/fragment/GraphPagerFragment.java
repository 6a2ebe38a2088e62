/*
 * Hosts a ViewPager of graph pages for one period (day, week or month), chosen by the title in its
 * arguments. createArguments stores that title. onCreateView compares it with the g_d, g_w and g_m
 * strings to pick a ReverseIndexPagerAdapter subclass, then opens on the last page. onPageSelected
 * keeps the edge arrows and the host activity's PageChangeListener in step with the page. The
 * calendar menu opens a MonthHistoryDialog targeted at this fragment, and picking a count row in
 * onItemClick turns the date into a page index counted back from the last page.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.adapter.ReverseIndexPagerAdapter;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.android.stepwalk.update.HistoryDialog;
import jp.gr.java_conf.fum.android.stepwalk.update.HistoryItemListener;
import jp.gr.java_conf.fum.android.stepwalk.update.MonthHistoryDialog;
import jp.gr.java_conf.fum.android.view.CheckableRow;
import jp.gr.java_conf.fum.android.view.HistoryCountItemView;
import jp.gr.java_conf.fum.android.view.PageArrowView;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.util.DateRanges;
import jp.gr.java_conf.fum.lib.android.view.pager.zoom.ZoomOutPageTransformer;

public class GraphPagerFragment extends Fragment implements ViewPager.OnPageChangeListener,
        HistoryItemListener {

    /**
     * One AppPreferences instance shared by every instance of this fragment; both menu callbacks
     * read the calorie flag through it.
     */
    private static final AppPreferences settings = AppPreferences.getInstance();

    /**
     * The title must equal one of the g_d, g_w or g_m strings, because onCreateView picks the
     * adapter by exact string comparison.
     */
    public static Bundle createArguments(String title) {
        Bundle args = new Bundle();
        args.putString("ARG_GRAPH_TITLE", title);
        return args;
    }

    /**
     * Null unless the hosting activity implements PageChangeListener; onPageSelected checks for
     * null before reporting.
     */
    private PageChangeListener listener;

    private PageArrowView nextArrow, prevArrow;
    private ViewPager pager;
    private ReverseIndexPagerAdapter pagerAdapter;

    /**
     * Starts as the current date, gives the calendar dialog its starting calendar, and is replaced
     * by the date picked in onItemClick.
     */
    private CalendarDate selectedDate = new CalendarDate();
    /**
     * Holds the previously selected page; onPageSelected passes it as prevPage before storing the
     * new position.
     */
    private int currentPage;

    public GraphPagerFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        FragmentActivity activity = getActivity();
        if (activity instanceof PageChangeListener) {
            listener = (PageChangeListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_of_graph, container, false);
        Bundle arguments = getArguments();
        // The title comes only from the arguments set through createArguments, and it decides
        // which adapter is built below.
        String graphTitle = arguments.getString("ARG_GRAPH_TITLE");

        prevArrow = (PageArrowView) view.findViewById(R.id.pagePrevImage);
        nextArrow = (PageArrowView) view.findViewById(R.id.pageNextImage);

        pager = (ViewPager) view.findViewById(R.id.pager);
        ZoomOutPageTransformer zoomOutPageTransformer = new ZoomOutPageTransformer();
        // page transformer with reverse drawing order
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The transformer is set only on Honeycomb and later; older devices page without it.
            pager.setPageTransformer(true, zoomOutPageTransformer);
        }

        pager.addOnPageChangeListener(this);

        // Both arrows stay hidden until onPageSelected(currentPage) below sets them for the starting page.
        nextArrow.setVisibility(View.INVISIBLE);
        prevArrow.setVisibility(View.INVISIBLE);

        FragmentManager fragmentManager = getChildFragmentManager();

        Resources r = getResources();
        // Each branch chooses both the adapter class and the count given to setIndexes: 3650 for
        // days, 600 for weeks, 120 for months.
        if (graphTitle.equals(r.getString(R.string.g_d))) {
            //日別グラフ
            pagerAdapter = new DayPagerAdapter(this, fragmentManager);
            pagerAdapter.setIndexes(3650);
        } else if (graphTitle.equals(r.getString(R.string.g_w))) {
            //週別グラフ
            pagerAdapter = new WeekPagerAdapter(this, fragmentManager);
            pagerAdapter.setIndexes(600);
        } else if (graphTitle.equals(r.getString(R.string.g_m))) {
            //月別グラフ
            pagerAdapter = new MonthPagerAdapter(this, fragmentManager);
            pagerAdapter.setIndexes(120);
        }

        // Start on the last index and call onPageSelected directly, so the arrows and the listener reflect
        // the first page shown.
        currentPage = pagerAdapter.getCount() - 1;
        // setAdapter comes before setCurrentItem so the pager has pages to move within.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPage);
        onPageSelected(currentPage);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        FragmentActivity activity = getActivity();

        // Runs each time the options menu is built, so the calorie item's check mark matches the
        // stored preference; other items keep their inflated state.
        int count = menu.size();
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            int id = item.getItemId();
            switch (id) {
                case R.id.action_dispCalorie: {
                    item.setChecked(settings.isCalorieDisplayEnabled(activity));
                    break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        // Request code for setTargetFragment; this fragment implements HistoryItemListener and
        // becomes the dialog's target.
        final int MONTH_HISTORY = 0;
        switch (id) {
            //メニュー:カレンダー
            case R.id.action_calendar: {
                MonthHistoryDialog dialog = new MonthHistoryDialog();
                // The dialog gets its title string and selectedDate's calendar through
                // copyCalendar, so it opens on the date last picked.
                dialog.putDialogArgs(getString(R.string.dialog_count_history),
                        selectedDate.copyCalendar());
                dialog.setTargetFragment(this, MONTH_HISTORY);
                dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
                break;
            }
            //メニュー:カロリー
            case R.id.action_dispCalorie: {
                FragmentActivity activity = getActivity();
                // The new value is the opposite of what isCalorieDisplayEnabled returns now; it is
                // written under KEY_DISP_CALORIE and the check mark is set to match.
                boolean enabled = !settings.isCalorieDisplayEnabled(activity);
                settings.putBoolean(activity, "KEY_DISP_CALORIE", enabled);
                item.setChecked(enabled);
                // Tells the adapter its data changed; the week and rank graphs read the calorie
                // flag while they build.
                pagerAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                // Items other than the calendar and calorie items go to the default handling, and
                // its return value is passed back.
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    @Override
    public void onItemClick(HistoryDialog dialog, CheckableRow row, int ymd) {
        // Only count rows move the pager; for any other row type nothing changes and the dialog
        // stays open.
        if (row instanceof HistoryCountItemView) {
            selectedDate.setDate(CalendarDate.fromYmd(ymd));

            Calendar today = new CalendarDate().copyCalendar();
            Calendar pageDate = selectedDate.copyCalendar();
            long diff = today.getTimeInMillis() - pageDate.getTimeInMillis();
            // Pages between today and the chosen date, counted back from the last page: a date 3
            // days ago goes to anchor - 3 on the day pager, a date last month to anchor - 1 on
            // the month pager.
            int diffDay = (int) (diff / (1000 * 60 * 60 * 24));
            if (pagerAdapter instanceof WeekPagerAdapter) {
                // Weeks run Monday to Sunday, as weekRangeOffset counts them.
                long toMonday = DateRanges.weekRangeOffset(0).start.getTimeInMillis()
                        - pageDate.getTimeInMillis();
                // Rounding to whole days, adding 6 and dividing by 7 counts weeks back from this
                // Monday, rounded up. A Wednesday of last week is 5 days before Monday, giving (5
                // + 6) / 7 = 1. Any day of this week gives 0 to -6 days, which divides to 0.
                diffDay = (int) ((Math.round(toMonday / (1000d * 60 * 60 * 24)) + 6) / 7);
            } else if (pagerAdapter instanceof MonthPagerAdapter) {
                // Calendar months are zero-based, but only their difference is used: today in
                // month 1 and a date in month 10 of the year before give 12 + 1 - 10 = 3.
                diffDay = (today.get(Calendar.YEAR) - pageDate.get(Calendar.YEAR)) * 12
                        + today.get(Calendar.MONTH) - pageDate.get(Calendar.MONTH);
            }
            int anchor = pagerAdapter.getCount() - 1;

            // When the page changes, this move fires onPageSelected, which updates the arrows and
            // the listener.
            pager.setCurrentItem(anchor - diffDay);
            dialog.dismiss();
        }
    }

    /**
     * Scroll progress and scroll state are not used; only the final selection matters.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {

        // Before an adapter is set the count defaults to 1, so the last index is 0 and position 0
        // then hides both arrows.
        int count = pagerAdapter != null ? pagerAdapter.getCount() : 1;
        count -= 1;

        // The next arrow hides on the last page, the newest period, and the previous arrow hides
        // on page 0.
        if (position == count) {
            nextArrow.setVisibility(View.INVISIBLE);
        } else {
            nextArrow.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            prevArrow.setVisibility(View.INVISIBLE);
        } else {
            prevArrow.setVisibility(View.VISIBLE);
        }

        // The listener gets the new position and the previous currentPage; on the first call from
        // onCreateView both are the last index.
        if (listener != null) {
            listener.onPageChanged(position, currentPage);
        }
        currentPage = position;
    }
}
