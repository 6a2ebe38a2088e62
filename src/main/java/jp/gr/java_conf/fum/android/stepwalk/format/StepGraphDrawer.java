/*
 * Draws a rolling step graph: resize sets the geometry and allocates a fixed-length sample buffer,
 * addValue shifts in scaled values, draw tints the canvas and strokes one path through the
 * samples, and clear zeroes them. Until resize runs, values is null and addValue, draw and clear
 * do nothing. release drops the buffer, paints and path, so it must be the last call.
 */
package jp.gr.java_conf.fum.android.stepwalk.format;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;

import jp.gr.java_conf.fum.android.stepwalk.R;

/**
 * 歩数グラフ描画
 */
public final class StepGraphDrawer {
	
	/** 透過レイヤー描画用Paint */
	private Paint overlayPaint = new Paint();
	
	/** ライン描画用Paint */
	private Paint linePaint = new Paint();
	
	/** ライン描画Path */
	private Path linePath = new Path();
	
	/** グラフ両端の余白 px */
	private float padding;
	/** グラフラインの間隔 px */
	private int spacing;
	/** グラフの基準線の縦座標（高さの中央） */
	private int baseY;
	/** グラフ横方向の単位幅 px（幅の1/10） */
	private float pointWidth;

	/** スケール */
	private float scale;
	/** グラフの折れ線の値 */
	private int[] values;

	public StepGraphDrawer(Context ctx) {
		Resources res = ctx.getResources();

		overlayPaint.setColor(Color.argb(70, 255, 255, 255));
		overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		
		Paint p = linePaint;
		p.setColor(ContextCompat.getColor(ctx, R.color.radar_line));
    	p.setStyle(Paint.Style.STROKE);
    	p.setStrokeCap(Paint.Cap.BUTT);
    	p.setStrokeJoin(Paint.Join.ROUND);
    	p.setStrokeWidth(res.getDimension(R.dimen.rader_line_dip));
    	p.setAntiAlias(true);
		
		// Inset of the line's flat ends from both edges.
		this.padding = 5f * res.getDimension(R.dimen.rader_padding_dip);
		this.spacing = res.getDimensionPixelSize(R.dimen.app_10);
    }
	
	/**
	 * サイズ/グラフ設定を再設定する
	 * @param w 幅
	 * @param h 高さ
	 */
	public final void resize(int w, int h) {
		this.baseY = h / 2;
		this.pointWidth = w / 10f;
		
		// Samples fill the 6 middle columns. For w=1000 and spacing=20: pointWidth=100, sampleWidth=600,
		// 30 samples ending at x=800.
		int sampleWidth = w - ((int)pointWidth * 4); 
		// A value of 175 lifts the line by h/2, up to the top edge; for h=700, scale is 2.
		scale = h / 350f;
		
		// Allocated anew on every resize, so earlier samples are dropped.
		values = new int[sampleWidth / spacing];
	}

	/**
	 * 歩数グラフ値を追加する
	 * @param val 追加する値
	 */
	public final void addValue(float val) {
		int[] samples = values;
		if (samples != null) {
			int len = samples.length;
			
			// Shifts every sample one slot left, dropping the oldest at index 0.
			System.arraycopy(samples, 1, samples, 0, len - 1);
			
			// Stored in pixels, as offsets above baseY.
			samples[len - 1] = (int)(val * scale);
		}
	}

	/**
	 * グラフを描画する
	 * @param canvas Canvas
	 */
	public final void draw(Canvas canvas) {
		int[] samples = values;
		
		if (samples != null) {
			canvas.drawPaint(overlayPaint);
			
			int spacing = this.spacing;
			float padding = this.padding;
			Path linePath = this.linePath;
			int baseY = this.baseY;
			float pointWidth = this.pointWidth;

			int sample;
			float x;

			linePath.reset();
			// Path: flat from padding to pointWidth, a curve up to samples[0] at 2·pointWidth,
			// straight segments spacing apart, a curve from the last sample at 8·pointWidth down
			// to baseY at 9·pointWidth, then flat to w − padding.
			linePath.moveTo(padding, baseY);
			
			x = pointWidth;
			sample = samples[0];
			linePath.lineTo(x, baseY);
			
			// The assignments inside the argument list run left to right, leaving x at
			// 2·pointWidth.
			linePath.cubicTo(x, baseY, x = 1.5f * pointWidth, baseY, x = 2 * pointWidth, baseY - sample);
			x += spacing;

			// The loop starts one spacing after the curve's end, so samples[0] is plotted twice.
			for (int i = 0, iLen = samples.length; i < iLen; ++i, x += spacing) {
				sample = samples[i];
				linePath.lineTo(x, baseY - sample);
			}
			
			x = 8f * pointWidth;
			sample = samples[samples.length - 1];
			linePath.cubicTo(x, baseY - sample, x = 8.5f * pointWidth, baseY, x = 9f * pointWidth, baseY);
			linePath.lineTo(x = 10f * pointWidth - padding, baseY);

			canvas.drawPath(linePath, linePaint);
		}
	}
	
	/**
	 * 履歴グラフ値をクリアする
	 */
	public final void clear() {
		int[] samples = values;
		if (samples != null) {
			for (int i = 0, len = samples.length; i < len; ++i) {
				samples[i] = 0;
			}
		}
	}
	
	public final void release() {
		values = null;

		overlayPaint.reset();
		overlayPaint = null;
		linePaint.reset();
		linePaint = null;
		linePath.reset();
		linePath = null;
    }
	
}
