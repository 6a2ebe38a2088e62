/*
 * Checks the graph screen's day, week, month and rank tabs against walks saved through WalkDao.
 * Each test saves hourly counts and builds GraphActivity. It reaches a pager page through page,
 * which instantiates the page from the adapter and waits until a chart view is attached. It then
 * reads the chart's series values and the summary TextViews. Pages are counted back from the last
 * adapter position, which holds today or the current week or month. The calorie and calendar menu
 * items are clicked through the activity's shadow.
 */
package jp.gr.java_conf.fum.android.stepwalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.achartengine.b_2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.db.WalkDao;
import jp.gr.java_conf.fum.android.stepwalk.update.MonthHistoryDialog;
import jp.gr.java_conf.fum.lib.android.date.CalendarDate;
import jp.gr.java_conf.fum.lib.android.util.DateRange;
import jp.gr.java_conf.fum.lib.android.util.DateRanges;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    private static int daysAgo(final int days) {
        final CalendarDate date = new CalendarDate();
        // Calendar.add carries across month and year boundaries, so daysAgo(1) on the first of a
        // month gives the last day of the previous month.
        date.calendar.add(Calendar.DATE, -days);
        return date.toYmdInt();
    }

    private void saveWalk(final int day, final int hour, final int count) {
        // The existing row is read first, so several hours of one day accumulate instead of each
        // save replacing the last.
        WalkBean walk = WalkDao.getWalk(context, day);
        if (walk == null) {
            walk = new WalkBean(day, new int[24], new long[24], 60f, 60f);
        }
        walk.getCounts()[hour] = count;
        // Time per hour is count × 500 ms, so 350 steps give 175000 ms, which formats as 0:02:55.
        walk.getTimes()[hour] = count * 500L;
        WalkDao.saveWalk(context, walk);
    }

    private GraphActivity start() {
        return Robolectric.buildActivity(GraphActivity.class).setup().get();
    }

    private static ViewPager pagerOf(final GraphActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** The page n places before the last, once its graph view holds the chart. */
    private static Fragment page(final ViewPager pager, final int back) throws Exception {
        // instantiateItem supplies the fragment, but its graph fills in later, so the helper waits
        // until graphView has a child.
        final Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager,
                pager.getAdapter().getCount() - 1 - back);
        AppHost.await(() -> ((ViewGroup) page.getView().findViewById(R.id.graphView)).getChildCount() > 0);
        return page;
    }

    private static b_2 chartOf(final Fragment page) {
        final ViewGroup graph = page.getView().findViewById(R.id.graphView);
        // The chart is taken as the last child of graphView.
        return (b_2) graph.getChildAt(graph.getChildCount() - 1);
    }

    private static String text(final Fragment page, final int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theDayGraphHoldsTheRunningTotalsAndTheSummary() throws Exception {
        saveWalk(daysAgo(1), 8, 100);
        saveWalk(daysAgo(1), 9, 250);
        final GraphActivity activity = start();
        final Fragment yesterday = page(pagerOf(activity), 1);
        // The day series has 25 points, one for each hour boundary from 0 to 24, and each holds
        // the total before that boundary. The 100 saved at hour 8 first appears at index 9, and
        // index 24 holds 100 + 250 = 350.
        final List<Double> totals = chartOf(yesterday).dataset.series.get(0).ys;
        assertEquals(25, totals.size());
        assertEquals(0.0, totals.get(8), 0);
        assertEquals(100.0, totals.get(9), 0);
        assertEquals(350.0, totals.get(24), 0);
        assertEquals("350", text(yesterday, R.id.countText));
        assertEquals("0.21", text(yesterday, R.id.distanceText));
        // The time text is the 175000 ms from saveWalk for 350 steps.
        assertEquals("0:02:55", text(yesterday, R.id.timeText));
    }

    @Test
    public void theCalorieMenuAddsTheCalorieLineToRebuiltPages() throws Exception {
        saveWalk(daysAgo(1), 9, 250);
        final GraphActivity activity = start();
        // With calories off, the chart holds one series. After the menu switches the preference
        // on, page is called again and the rebuilt chart must hold two series.
        assertEquals(1, chartOf(page(pagerOf(activity), 1)).dataset.series.size());
        shadowOf(activity).clickMenuItem(R.id.action_dispCalorie);
        AppHost.idle();
        assertTrue(jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences.getInstance()
                .isCalorieDisplayEnabled(context));
        assertEquals(2, chartOf(page(pagerOf(activity), 1)).dataset.series.size());
    }

    @Test
    public void aPastDaysCalorieLineEndsAtItsOwnKcalFigure() throws Exception {
        final int[] counts = new int[24];
        final long[] times = new long[24];
        counts[9] = 6000;
        times[9] = 3600000L;
        WalkDao.saveWalk(context, new WalkBean(daysAgo(1), counts, times, 70f, 80f));
        // The preference is set before the activity starts, so the first build already draws
        // calories. The test reads series 0 as the calorie line.
        jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences.getInstance()
                .putBoolean(context, "KEY_DISP_CALORIE", true);
        final Fragment yesterday = page(pagerOf(start()), 1);
        final List<Double> calories = chartOf(yesterday).dataset.series.get(0).ys;
        // 3.075 × 1.05 = 3.22875, and × 80 = 258.3. The line's last value must match the kcal text
        // to within 0.01.
        assertEquals(Double.parseDouble(text(yesterday, R.id.calText)), calories.get(calories.size() - 1), 0.01);
        // 4.2 km/h for an hour: 3.075 x 1.05 x 80 kg
        assertEquals("258.3", text(yesterday, R.id.calText));
    }

    @Test
    public void todaysGraphShowsTheCurrentHourAsItsOwnSegment() throws Exception {
        // The steps go in today's current hour, which today's page shows as its own segment.
        saveWalk(daysAgo(0), new CalendarDate().getHour(), 120);
        final b_2 chart = chartOf(page(pagerOf(start()), 0));
        // Today's chart carries a second series for the running hour, and its point 1 must hold
        // the 120 steps.
        assertEquals(2, chart.dataset.series.size());
        assertEquals(120.0, chart.dataset.series.get(1).ys.get(1), 0);
        assertTrue(chart.renderer.renderers.get(1).h);
    }

    @Test
    public void aPastDayEditedThroughTheDialogIsSavedAndRedrawn() throws Exception {
        saveWalk(daysAgo(1), 9, 250);
        final GraphActivity activity = start();
        final Fragment yesterday = page(pagerOf(activity), 1);
        // A past day shows the update button. Editing its count to 400 through WalkDataDialog must
        // store 400 and redraw the page, whose last running total becomes 400.
        final View update = yesterday.getView().findViewById(R.id.updateButton);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        AppHost.idle();
        final Fragment dialog = yesterday.getFragmentManager().findFragmentByTag("WalkDataDialog");
        ((EditText) dialog.getView().findViewById(R.id.countEdit)).setText("400");
        dialog.getView().findViewById(R.id.okButton).performClick();
        // The save and redraw finish on the app's own threads, so the count text is polled.
        AppHost.await(() -> "400".equals(text(yesterday, R.id.countText)));
        assertEquals(400, WalkDao.getWalk(context, daysAgo(1)).getTotalCount());
        assertEquals(400.0, chartOf(yesterday).dataset.series.get(0).ys.get(24), 0);
    }

    @Test
    public void theCalendarJumpLandsOnTheChosenDay() throws Exception {
        saveWalk(daysAgo(3), 9, 250);
        // A jump to three days ago must land on adapter position count − 1 − 3, matching one page
        // per day counted back from today.
        final ViewPager pager = pagerOf(jumpTo(start(), daysAgo(3)));
        assertEquals(pager.getAdapter().getCount() - 1 - 3, pager.getCurrentItem());
    }

    /** Picks the day in the calendar dialog that the shown pager opens from its menu. */
    private static GraphActivity jumpTo(final GraphActivity activity, final int day) {
        shadowOf(activity).clickMenuItem(R.id.action_calendar);
        AppHost.idle();
        final MonthHistoryDialog dialog = (MonthHistoryDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("MonthHistoryDialog");
        final ListView days = dialog.getView().findViewById(R.id.dayList);
        // Each dayList row is a Cursor whose walk id is compared with the wanted toYmdInt value,
        // and a matching row is clicked. If no row matches, nothing is clicked and the pager does
        // not move.
        for (int i = 0; i < days.getCount(); i++) {
            if (WalkDao.getWalkId((android.database.Cursor) days.getItemAtPosition(i)) == day) {
                shadowOf(days).performItemClick(i);
            }
        }
        return activity;
    }

    @Test
    public void theCalendarJumpOnTheWeekTabLandsOnTheChosenWeek() throws Exception {
        saveWalk(daysAgo(10), 9, 250);
        final GraphActivity activity = start();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(1);
        AppHost.idle();
        final ViewPager pager = pagerOf(jumpTo(activity, daysAgo(10)));
        int weeks = 0;
        // Counts how many weeks back a range first starts on or before the walk day. For ten days
        // ago this is 1 or 2, depending on the weekday of today.
        while (new CalendarDate(DateRanges.weekRangeOffset(-weeks).start).toYmdInt() > daysAgo(10)) {
            weeks++;
        }
        assertEquals(pager.getAdapter().getCount() - 1 - weeks, pager.getCurrentItem());
    }

    private Fragment rangePage(final GraphActivity activity, final int tab) throws Exception {
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(tab);
        AppHost.idle();
        return page(pagerOf(activity), 1);
    }

    @Test
    public void theWeekGraphHasABarPerDayWithTotalAndAverage() throws Exception {
        final DateRange lastWeek = DateRanges.weekRangeOffset(-1);
        // 700 on the first day of last week and 1400 on its last day fill bars 0 and 6. The total
        // is 2100 and the average is 2100 / 7 = 300, so the average divides by all seven days and
        // not only the two with walks.
        saveWalk(new CalendarDate(lastWeek.start).toYmdInt(), 9, 700);
        saveWalk(new CalendarDate(lastWeek.end).toYmdInt(), 9, 1400);
        final Fragment page = rangePage(start(), 1);
        final List<Double> bars = chartOf(page).dataset.series.get(0).ys;
        assertEquals(7, bars.size());
        assertEquals(700.0, bars.get(0), 0);
        assertEquals(1400.0, bars.get(6), 0);
        assertEquals("2100", text(page, R.id.totalText));
        assertEquals("300", text(page, R.id.averageText));
    }

    @Test
    public void theMonthGraphHasABarPerDayWithTotalAndAverage() throws Exception {
        final DateRange lastMonth = DateRanges.monthRangeOffset(-1);
        // dayCount + 1 is the number of days in last month, as the bar count check confirms.
        // Saving 100 × days on the first day makes the average exactly 100 for any month length.
        final int days = lastMonth.dayCount + 1;
        saveWalk(new CalendarDate(lastMonth.start).toYmdInt(), 9, 100 * days);
        final Fragment page = rangePage(start(), 2);
        final List<Double> bars = chartOf(page).dataset.series.get(0).ys;
        assertEquals(days, bars.size());
        assertEquals(100.0 * days, bars.get(0), 0);
        assertEquals(String.valueOf(100 * days), text(page, R.id.totalText));
        assertEquals("100", text(page, R.id.averageText));
    }

    @Test
    public void theRankGraphOrdersTheTopDays() throws Exception {
        // The days are saved out of order (300, 900, 600), and the rank bars must come back sorted
        // by count descending.
        saveWalk(daysAgo(5), 9, 300);
        saveWalk(daysAgo(4), 9, 900);
        saveWalk(daysAgo(3), 9, 600);
        final GraphActivity activity = start();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(3);
        AppHost.idle();
        // The rank tab has no pager, so its fragment is looked up in the graphContent container.
        final Fragment rank = activity.getSupportFragmentManager().findFragmentById(R.id.graphContent);
        AppHost.await(() -> ((ViewGroup) rank.getView().findViewById(R.id.graphView)).getChildCount() > 0);
        final b_2 chart = chartOf(rank);
        final List<Double> bars = chart.dataset.series.get(0).ys;
        // There are 50 bars even though only three days hold walks.
        assertEquals(50, bars.size());
        assertEquals(900.0, bars.get(0), 0);
        assertEquals(600.0, bars.get(1), 0);
        assertEquals(300.0, bars.get(2), 0);
        // The labels at x positions 1 and 3 must begin with their rank number followed by a line
        // break.
        assertTrue(chart.renderer.xLabels.get(1).startsWith("1\n"));
        assertTrue(chart.renderer.xLabels.get(3).startsWith("3\n"));
    }

    @Test
    public void theCalorieMenuOnTheRankTabTurnsItsCalorieBarsOnAndOff() throws Exception {
        saveWalk(daysAgo(4), 9, 900);
        final GraphActivity activity = start();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(3);
        AppHost.idle();
        final Fragment rank = activity.getSupportFragmentManager().findFragmentById(R.id.graphContent);
        // The legend view is looked up once, before any toggling, so the later checks see the
        // visibility of this same view.
        final View legend = rank.getView().findViewById(R.id.legendRow);
        AppHost.await(() -> ((ViewGroup) rank.getView().findViewById(R.id.graphView)).getChildCount() > 0);
        assertEquals(1, chartOf(rank).dataset.series.size());
        shadowOf(activity).clickMenuItem(R.id.action_dispCalorie);
        // The chart is rebuilt on the app's own threads after the menu click, so the series count
        // is polled.
        AppHost.await(() -> chartOf(rank).dataset.series.size() == 2);
        assertTrue(jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences.getInstance()
                .isCalorieDisplayEnabled(context));
        // Toggling replaces the chart instead of stacking a second one, so graphView still has
        // exactly one child.
        assertEquals(1, ((ViewGroup) rank.getView().findViewById(R.id.graphView)).getChildCount());
        assertEquals(View.VISIBLE, legend.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_dispCalorie);
        AppHost.await(() -> chartOf(rank).dataset.series.size() == 1);
        assertEquals(1, chartOf(rank).dataset.series.size());
        assertEquals(View.GONE, legend.getVisibility());
    }
}
