/*
 * Fills its whole area with the held colour, which starts as black, then draws a grey hairline
 * border. setColor stores a new colour and invalidates the view so the next draw shows it.
 */
package jp.gr.java_conf.fum.lib.android.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 色見本。保持する色で塗りつぶし、灰色の枠を描きます。
 */
public final class ColorView extends View {
	private final Paint paint = new Paint();
	private int color = Color.BLACK;

	public ColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		// The border ends at width - 1 and height - 1 so its right and bottom edges fall inside
		// the view.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
	}
}
