/*
 * Draws a TextView's text with a soft black shadow. The text is first rendered into an offscreen
 * bitmap, its alpha is extracted through a shared blurring Paint and drawn, and then the bitmap
 * itself is drawn on top.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEx extends TextView {

	private static Paint paint = null;
	private static MaskFilter blurFilter = null;

	public TextViewEx(Context context) {
		super(context);
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		int w = canvas.getWidth();
		// Bitmap.createBitmap rejects zero sizes, so an empty canvas is clamped to one pixel.
		if (w <= 0) {
			w = 1;
		}
		int h = canvas.getHeight();
		if (h <= 0) {
			h = 1;
		}
		// A new bitmap is made on each draw; ARGB_4444 uses half the memory of ARGB_8888.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas textCanvas = new Canvas(bitmap);
		super.onDraw(textCanvas);

		// Paint and filter are static and created on the first draw, then shared by every
		// instance.
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.BLACK);
			blurFilter = new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL);
			paint.setMaskFilter(blurFilter);
		}
		// blurred shadow of the text first, then the text itself on top
		canvas.drawBitmap(bitmap.extractAlpha(paint, new int[2]), 0, 0, null);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
}
