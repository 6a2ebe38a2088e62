package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import org.achartengine.a_2;
import org.achartengine.b_2;

/**
 * グラフの表示更新を担当するRunnableクラスです.
 */
final class ChartViewUpdater implements Runnable {

	/**
	 * コンストラクタ.
	 * @param context Context
	 * @param dataset グラフデータ
	 * @param renderer 描画設定
	 * @param series 各データの表示設定
	 * @param visibleLegend 凡例の表示/非表示
	 * @param title タイトル
	 * @param value1 数値 1
	 * @param value2 数値 2
	 */
	public ChartViewUpdater(Context context,
			org.achartengine.b.e dataset,
			org.achartengine.c.d renderer,
			org.achartengine.a.g[] series,
			boolean visibleLegend,
			CharSequence title,
			CharSequence value1,
			CharSequence value2) {
		// The constructor only stores values. bind must supply all five views before run, because
		// run reads each of them.
		this.context = context;
		this.dataset = dataset;
		this.renderer = renderer;
		this.series = series;
		this.showSeries = visibleLegend;
		this.text1 = title;
		this.text2 = value1;
		this.text3 = value2;
	}
	
	/**
	 * 登録したデータが表示されているグラフ情報を「画面」に反映します.
	 */
	@Override
	public final void run() {
		
		//タイトル
		this.titleView.setText(this.text1);
		this.valueView1.setText(this.text2);
		this.valueView2.setText(this.text3);
		
		// When the legend is hidden, valueRow's visibility is left as it was and not forced to
		// GONE.
		b_2 view;
		if (this.showSeries) {
			//凡例を表示
			view = a_2.a(this.context, this.dataset, this.renderer, this.series);
			this.valueRow.setVisibility(View.VISIBLE);
		} else {
			//凡例を非表示
			view = a_2.a(this.context, this.dataset, this.renderer, org.achartengine.a.c.b);
		}
		
		// addView appends, so any view already in container stays and each run adds one more.
		this.container.addView(view);
	}
	
	/**
	 * 表示先となるグラフ表示objectを登録します.
	 * @param titleView タイトル表示用TextView
	 * @param valueRow 数値が表示される行
	 * @param valueView1 数値表示用TextView 1
	 * @param valueView2 数値表示用TextView 2
	 * @param container 実際のグラフが配置されるブロック
	 */
	public final void bind(TextView titleView, TableRow valueRow, TextView valueView1, TextView valueView2, ViewGroup container) {
		// These views are touched only by run, so bind may come any time before it.
		this.titleView = titleView;
		this.valueRow = valueRow;
		this.valueView1 = valueView1;
		this.valueView2 = valueView2;
		this.container = container;
	}
	
	/** 凡例の表示/非表示 */
	private boolean showSeries;
	/** コンテキスト */
	private Context context;
	/** グラフデータ */
	private org.achartengine.b.e dataset;
	/** 描画設定 */
	private org.achartengine.c.d renderer;
	/** 各データの表示設定 */
	private org.achartengine.a.g[] series;
	/** 期間タイトル */
	private CharSequence text1;
	/** 数値 */
	private CharSequence text2;
	/** 数値 */
	private CharSequence text3;
	/** タイトル */
	private TextView titleView;
	/** 数値が表示される行 */
	private TableRow valueRow;
	/** 数値 */
	private TextView valueView1;
	/** 数値 */
	private TextView valueView2;
	/** グラフが配置されるブロック */
	private ViewGroup container;
}
