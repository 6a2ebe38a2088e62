/*
 * Paints a black strip with a row of rounded, translucent grey holes, like the edge of a film
 * strip. onMeasure derives the cell width from the measured height, and onDraw repeats one cell of
 * two overlapping holes until the view width is covered.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class FilmSideView extends View {

	private Paint blackPaint = new Paint();
	private Paint holePaint = new Paint();
	private RectF holeRect = new RectF(0f, 0f, 0f, 0f);
	private float viewHeight;
	private float cellWidth;

	public FilmSideView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		blackPaint.setAntiAlias(true);
		blackPaint.setColor(Color.BLACK);

		holePaint.setAntiAlias(true);
		holePaint.setColor(0xaf888888);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Each cell is 80% of the height wide, so a strip 100 pixels high gets 80-pixel cells.
		viewHeight = getMeasuredHeight();
		cellWidth = viewHeight * 0.8f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawPaint(blackPaint);

		int cx = 0;
		int viewWidth = getWidth();
		float top = viewHeight * 0.08f;
		float xoffset = cellWidth * 0.22f;
		float yoffset = viewHeight * 0.08f;
		RectF holeRect = this.holeRect;
		Paint holePaint = this.holePaint;
		float cornerRadius = viewHeight / 8f;

		// cx is an int, so each step stores the truncated sum. With cellWidth 80.5 it goes 0, 80, 160.
		while (cx < viewWidth) {
			holeRect.top = top;
			// With a height of 100: top is 8, bottom is 84, the inset is 17.6, and the corner
			// corner radius is 12.5.
			holeRect.bottom = viewHeight - yoffset * 2;
			holeRect.left = cx + xoffset;
			holeRect.right = cx + cellWidth - xoffset;
			canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, holePaint);

			// The second hole is shifted down and right by top: with height 100 it spans 16 to 84
			// vertically and starts 8 further right, while its right edge stays put.
			holeRect.top += top;
			holeRect.left += top;
			canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, holePaint);

			cx += cellWidth;
		}
	}
}
