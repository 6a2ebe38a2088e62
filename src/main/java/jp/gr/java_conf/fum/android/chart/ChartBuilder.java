/*
 * Collects series groups, each with its own y axis, plus a shared x axis and colors, and builds
 * three objects for the org.achartengine library through buildDataset, buildSeriesTypes and
 * buildRenderer. All three walk the groups and their series in the same order, so the running
 * index that buildSeriesTypes gives each series matches that series' position in the dataset and
 * among the renderers added in buildRenderer. The public fields and the groups must be set before
 * the build methods are called, because each method reads them at call time. buildDataset and
 * buildRenderer use the same empty-chart test and must be kept in step.
 */
package jp.gr.java_conf.fum.android.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;

import jp.gr.java_conf.fum.android.chart.axis.CenteredAxis;
import jp.gr.java_conf.fum.android.chart.axis.NumericAxis;
import jp.gr.java_conf.fum.android.chart.series.BarSeries;
import jp.gr.java_conf.fum.android.chart.series.LineSeries;
import jp.gr.java_conf.fum.android.chart.series.RangeBarSeries;
import jp.gr.java_conf.fum.android.chart.series.Series;
import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.util.Logger;

import org.achartengine.a.g;
import org.achartengine.b.e;
import org.achartengine.b.f;
import org.achartengine.c.d;

public class ChartBuilder {
    private static final Logger LOG = Logger.getLogger(ChartBuilder.class);

    /**
     * Shared x axis; only buildRenderer reads its title, color, range and fill.
     */
    public CenteredAxis xAxis;
    /**
     * Stays 0 unless the caller sets it; buildRenderer copies it into both i and j.
     */
    public int axisColor;
    public int backgroundColor;

    private Context context;
    private String title;
    private int xLabelCount;
    /**
     * Held by reference and handed to the renderer unchanged.
     */
    private int[] xValues;
    private ArrayList<SeriesGroup> seriesGroups;

    public ChartBuilder(Context context, String title, int xLabelCount, int[] xValues) {
        xAxis = new CenteredAxis();
        seriesGroups = new ArrayList<SeriesGroup>();
        this.context = context;
        this.title = title;
        this.xLabelCount = xLabelCount;
        this.backgroundColor = Color.TRANSPARENT;
        this.xValues = xValues;
    }

    public final void addSeriesGroup(SeriesGroup group) {
        seriesGroups.add(group);
    }

    public final e buildDataset() {
        e dataset = new e();

        ArrayList<SeriesGroup> seriesGroups = this.seriesGroups;
        int groupSize = seriesGroups.size();
        // Counts as empty only when there are no groups, or a single group whose hasPoints is
        // false. Two or more empty groups still go through the loop below.
        if (groupSize == 0 || (groupSize == 1 && !seriesGroups.get(0).hasPoints())) {
            // No point in any series; add a dummy series.
            f series = new f("", 0);
            series.a(1.0d, 1.0d);
            dataset.a(series);
        } else {
            for (int i = 0; i < groupSize; i++) {
                SeriesGroup group = seriesGroups.get(i);
                ArrayList<Series<?, ?>> seriesArray = group.series;
                int size = seriesArray.size();
                for (int j = 0; j < size; j++) {
                    Series<?, ?> series = seriesArray.get(j);
                    // The group index is the second argument; Bar and Line series pass it to the f
                    // constructor as their scale.
                    dataset.a(series.toXYSeries(i));
                }
            }
        }

        return dataset;
    }

    public final g[] buildSeriesTypes() {
        ArrayList<SeriesGroup> seriesGroups = this.seriesGroups;
        int groupSize = seriesGroups.size();
        ArrayList<Integer> lineSeries = new ArrayList<Integer>();
        ArrayList<Integer> barSeries = new ArrayList<Integer>();
        ArrayList<Integer> rangeBarSeries = new ArrayList<Integer>();
        int index = 0;
        // index counts every series across all groups, in dataset order. A series of any other
        // type still uses up an index but joins no list.
        for (int i = 0; i < groupSize; i++) {
            SeriesGroup group = seriesGroups.get(i);
            ArrayList<Series<?, ?>> seriesArray = group.series;
            int size = seriesArray.size();
            for (int j = 0; j < size; j++) {
                Series<?, ?> series = seriesArray.get(j);
                if (series instanceof LineSeries) {
                    lineSeries.add(index);
                } else if (series instanceof BarSeries) {
                    barSeries.add(index);
                } else if (series instanceof RangeBarSeries) {
                    rangeBarSeries.add(index);
                }
                index++;
            }
        }

        // Definitions come out in the fixed order Line, Bar, RangeBar, and a type with no series
        // is left out. For example, series Line, Bar, Line give Line [0, 2] and then Bar [1].
        ArrayList<g> seriesTypes = new ArrayList<g>();
        addSeriesType(seriesTypes, lineSeries, "Line");
        addSeriesType(seriesTypes, barSeries, "Bar");
        addSeriesType(seriesTypes, rangeBarSeries, "RangeBar");

        return seriesTypes.toArray(new g[] {});
    }

    /**
     * Copies the boxed indices into an int array and adds one definition named by chartType; an
     * empty index list adds nothing.
     */
    private static void addSeriesType(ArrayList<g> seriesTypes, ArrayList<Integer> series, String chartType) {
        int size = series.size();
        if (size != 0) {
            int[] seriesArray = new int[size];
            for (int i = 0; i < size; i++) {
                seriesArray[i] = series.get(i);
            }
            if (LOG.isEnabled()) {
                LOG.debug("addDef %s [%s].", chartType, Arrays.toString(seriesArray));
            }
            seriesTypes.add(new g(chartType, seriesArray));
        }
    }

    public final d buildRenderer() {
        ArrayList<SeriesGroup> seriesGroups = this.seriesGroups;
        int groupSize = seriesGroups.size();
        // Created with the group count; the per-group arrays below are written at indexes 0 to
        // groupSize - 1.
        d renderer = new d(groupSize);

        Resources res = context.getResources();

        renderer.x = xValues;

        // Color.TRANSPARENT is 0, so a transparent background is swapped here for argb(0, 1, 1,
        // 1), which is also fully transparent but is not 0. The raw value still goes to f below.
        if (backgroundColor == Color.TRANSPARENT) {
            renderer.V = Color.argb(0, 1, 1, 1);
        } else {
            renderer.V = backgroundColor;
        }
        renderer.f = backgroundColor;

        renderer.b = res.getDimension(R.dimen.app_t_xl);
        renderer.I = res.getDimension(R.dimen.app_t_l);
        renderer.n = res.getDimension(R.dimen.app_t_s);
        renderer.o = false;

        renderer.a = title;

        renderer.i = renderer.j = axisColor;

        renderer.m = xLabelCount;

        renderer.G = xAxis.title;
        renderer.ak = xAxis.color;
        renderer.ae = Paint.Align.CENTER;
        renderer.a(xAxis.minimum, 0);
        renderer.b(xAxis.maximum, 0);

        renderer.s = renderer.r = xAxis.filled;
        // Slot 0 takes the x axis fill color here, but the loop below overwrites it if the first
        // group's y axis is filled.
        renderer.ac[0] = xAxis.fillColor;

        for (int i = 0; i < groupSize; i++) {
            NumericAxis yAxis = seriesGroups.get(i).yAxis;

            renderer.H[i] = yAxis.title;
            renderer.al[i] = yAxis.color;
            renderer.aj[i] = yAxis.labelAlign;
            renderer.af[i] = yAxis.alignment;

            renderer.O = 0;

            // Any filled y axis sets u to true. Only the first group's fill color is kept; a later
            // filled group writes 0 into its own slot.
            if (yAxis.filled) {
                renderer.u = true;
                if (i == 0) {
                    renderer.ac[i] = yAxis.fillColor;
                } else {
                    renderer.ac[i] = 0;
                }
            }

            double yMaximum = yAxis.maximum;
            double yMaxValue = yAxis.maxValue;

            // When the data maximum exceeds maxValue, the top is raised to the next step above it.
            // Maximum 12300 with step 5000 gives 5000 - 2300 + 12300 = 15000; an exact multiple
            // such as 15000 still adds a full step, giving 20000.
            if (yMaximum > yMaxValue) {
                double yStep = yAxis.step;
                yMaxValue = yStep - (yMaximum % yStep) + yMaximum;
            }

            int labelCount = yAxis.labelCount;
            // Labels go at evenly spaced, truncated values from one interval up to the top. A top
            // of 15000 with 5 labels gives 3000, 6000, 9000, 12000 and 15000; a labelCount of 0
            // adds none.
            double yInterval = yMaxValue / (double) labelCount;
            for (int k = 1; k <= labelCount; k++) {
                int yLabelValue = (int) (k * yInterval);
                renderer.a(yLabelValue, String.valueOf(yLabelValue), i);
            }
            renderer.c(yAxis.minimum, i);
            // The upper bound passed is 5% above the top, for example 15750 for 15000.
            renderer.d(yMaxValue + yMaxValue / 20.0d, i);
        }

        // Same empty test as buildDataset, so this single placeholder renderer pairs with that
        // method's dummy series.
        if (groupSize == 0 || (groupSize == 1 && !seriesGroups.get(0).hasPoints())) {
            // For empty chart or no point in first group.
            org.achartengine.c.c placeholderRenderer = new org.achartengine.c.f();
            placeholderRenderer.a = Color.argb(0, 1, 1, 1);
            renderer.a(placeholderRenderer);
        } else {
            for (int i = 0; i < groupSize; i++) {
                SeriesGroup group = seriesGroups.get(i);
                ArrayList<Series<?, ?>> seriesArray = group.series;
                int size = seriesArray.size();
                for (int j = 0; j < size; j++) {
                    Series<?, ?> series = seriesArray.get(j);
                    // Added in the same group and series order as buildDataset, so the nth
                    // renderer pairs with the nth series.
                    renderer.a(series.buildRenderer());
                }
            }
        }

        return renderer;
    }
}
