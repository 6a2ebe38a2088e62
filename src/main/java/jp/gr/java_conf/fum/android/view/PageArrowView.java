/*
 * Draws a filled triangular arrow that fades from the configured colour at its tip to full
 * transparency at its base. Colour and direction come from XML attributes; onMeasure builds the
 * path and the gradient shader from the measured size, and onDraw only paints them.
 */
package jp.gr.java_conf.fum.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.R;

public class PageArrowView extends View {

	/**
	 * Default fill color; the same RGB with transparent 0 is the gradient's far end.
	 */
	private int color = 0x5f50dc41;
	/**
	 * 0 points the arrow left; any other value points it right.
	 */
	private int direction = 0;
	private Path arrowPath = new Path();
	private Paint fillPaint = new Paint();

	public PageArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PageArrowView);
			this.color = array.getColor(R.styleable.PageArrowView_arrowColor, this.color);
			this.direction = array.getInt(R.styleable.PageArrowView_arrowDirection, this.direction);
			array.recycle();
		}

		fillPaint.setStyle(Style.FILL);
		fillPaint.setAntiAlias(true);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = getMeasuredHeight();
		int width = getMeasuredWidth();

		arrowPath.reset();

		// Masking off the top byte keeps the RGB but sets alpha to zero.
		int transparent = color & 0x00ffffff;
		Shader shader = null;
		// With width 40 and height 100 the left arrow has corners (40,0) and (40,100) and its tip
		// at (0,50); height / 2 is integer division, so a height of 101 also gives 50.
		if (this.direction == 0) {
			arrowPath.moveTo(width, 0);
			arrowPath.lineTo(width, height);
			arrowPath.lineTo(0, height / 2);
			arrowPath.lineTo(width, 0);
			arrowPath.close();
			shader = new LinearGradient(0, 0, width, 0, color, transparent, TileMode.CLAMP);
		} else {
			arrowPath.moveTo(0, 0);
			arrowPath.lineTo(0, height);
			arrowPath.lineTo(width, height / 2);
			arrowPath.lineTo(0, 0);
			arrowPath.close();
			shader = new LinearGradient(width, 0, 0, 0, color, transparent, TileMode.CLAMP);
		}

		fillPaint.setShader(shader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(arrowPath, fillPaint);
	}

	/**
	 * Only stores the colour; the shader is built in onMeasure, so the new colour shows after the
	 * next measure.
	 */
	public void setColor(int color) {
		this.color = color;
	}
}
