/*
 * Static chart helpers for the graph fragments built on ChartBuilder. configureAxis styles the
 * chart's X axis and one series group's Y axis. buildCalorieChart adds a new series group with one
 * bar per day code, computes each day's calories from its step totals and sets the Y axis range
 * from the largest value.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import jp.gr.java_conf.fum.android.chart.ChartBuilder;
import jp.gr.java_conf.fum.android.chart.SeriesGroup;
import jp.gr.java_conf.fum.android.chart.axis.NumericAxis;
import jp.gr.java_conf.fum.android.chart.series.BarSeries;
import jp.gr.java_conf.fum.android.chart.series.point.Point2;
import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;
import jp.gr.java_conf.fum.android.stepwalk.format.StrideCalculator;

/**
 * 外部公開用クラス.
 * 各Fragmentのユーティリティメソッドを内包します.
 */
public abstract class BaseGraphFragment extends GraphParamFragment {

	/**
	 * 軸の表示設定を行います.
	 * @param context Context
	 * @param chart ChartBuilder
	 * @param sg SeriesGroup
	 * @param title 軸の見出し
	 * @param axesColor 軸の表示色
	 * @param textColor Y軸の表示色
	 * @param xMaxValue X軸の最大値
	 * @param yMaxValue Y軸の最大値
	 */
	protected static void configureAxis(Context context, ChartBuilder chart, SeriesGroup sg, String title,
			int axesColor, int textColor, double xMaxValue, double yMaxValue) {
		
		// axisColor always comes from the graph_axes resource; the axesColor argument only reaches
		// the X axis configure call.
		chart.axisColor = ContextCompat.getColor(context, R.color.graph_axes);

		//軸全般の設定
		chart.xAxis.configure(title, axesColor, xMaxValue);

		//Y軸の設定
		int yAxisFillColor = Color.argb(123, 0, 0, 0) ^ textColor;
		
		// Color.argb(123, 0, 0, 0) is 0x7B000000, so the XOR above flips only the alpha bits of
		// textColor and keeps its RGB; a fully opaque textColor (alpha 255) gives a fill with
		// alpha 132.
		NumericAxis yAxis = sg.yAxis;
		yAxis.configure("", textColor, yMaxValue);
		yAxis.setFillColor(yAxisFillColor);
	}
	
	/**
	 * 消費カロリー表示グラフを描画します.
	 * @param context Context
	 * @param chart ChartBuilder
	 * @param dayCodes 描画対象の日付リスト
	 * @param data 歩数集計情報
	 */
	protected static void buildCalorieChart(Context context,
			ChartBuilder chart,
			final int[] dayCodes,
			final SparseArray<WalkBean> data) {

		// One calculator is reused for every day; setSteps replaces the previous day's totals
		// before getCalories is read.
		StrideCalculator strideCalc = new StrideCalculator();
		
		SeriesGroup sg = new SeriesGroup();
		chart.addSeriesGroup(sg);

		int barColor = ContextCompat.getColor(context, R.color.graph_item_calorie);
		BarSeries calorie = new BarSeries("", barColor);
		sg.addSeries(calorie);

		int index = 0;
		float maxValue = 0.0F;
		for (int day : dayCodes) {
			
			float cal = 0;
			WalkBean walk = data.get(day);
			if (walk != null) {
				strideCalc.setSteps(walk.getTotalCount(), walk.getTotalTime());
				cal = strideCalc.getCalories();
			}
			
			// X runs from 1 in dayCodes order, and a day with no WalkBean still takes a slot with
			// 0 calories: three codes with the middle one missing give points (1, c1), (2, 0), (3,
			// c3).
			Point2 p1 = new Point2(index + 1, cal);
			calorie.addPoint(p1);
			maxValue = (cal > maxValue) ? cal : maxValue;
			index++;
		}

		NumericAxis yAxis = sg.yAxis;
		// With an empty dayCodes array, maxValue stays 0 and configure gets 500;
		// setMaxValue(1000.0) is called after configure.
		yAxis.configure("", barColor, maxValue + 500);
		yAxis.setMaxValue(1000.0);
		yAxis.labelAlign = Paint.Align.RIGHT;
	}
}
