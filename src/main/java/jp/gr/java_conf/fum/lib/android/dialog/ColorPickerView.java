/*
 * Draws an HSV colour picker and edits the colour held in hsv and alpha by touch. The layout is
 * recomputed from the view size on every draw and touch: a saturation/value square on the left, a
 * hue bar to its right and an alpha bar below it when enabled. Each touch changes one component
 * according to the region it lands in, then redraws and reports getColor() to the listener.
 */
package jp.gr.java_conf.fum.lib.android.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 色の選択ビュー。左の四角で彩度(横)と明度(縦)、右の帯で色相、表示時は下の帯で不透明度を選びます。
 */
public final class ColorPickerView extends View {
	private static final float OFFSET_DP = 8f;
	private static final float BAR_DP = 24f;

	/**
	 * The dp constants are converted to pixels once; density 2 gives a 16 px margin and a 48 px
	 * bar.
	 */
	private final float offset;
	private final float bar;
	private final Paint paint = new Paint();
	private final float[] hsv = new float[3];
	private int alpha = 255;
	private boolean alphaSliderVisible;
	private ColorPreviewListener listener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		offset = OFFSET_DP * density;
		bar = BAR_DP * density;
	}

	public float getDrawingOffset() {
		return offset;
	}

	public void setOnColorChangedListener(ColorPreviewListener listener) {
		this.listener = listener;
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaSliderVisible = visible;
		invalidate();
	}

	public int getColor() {
		return Color.HSVToColor(alpha, hsv);
	}

	public void setColor(int color, boolean callback) {
		alpha = Color.alpha(color);
		Color.colorToHSV(color, hsv);
		invalidate();
		if (callback && listener != null) {
			listener.onPreviewColor(getColor());
		}
	}

	private float squareRight() {
		// The square spans from offset to the width minus the bar and two margins; width 300 at
		// density 2 gives 300 - 32 - 48 = 220.
		return getWidth() - offset * 2 - bar;
	}

	private float squareBottom() {
		// The alpha bar and its margin are reserved only when it is visible. Height 300 at density
		// 2 gives 284 without the bar and 220 with it.
		return getHeight() - offset - (alphaSliderVisible ? offset + bar : 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float right = squareRight();
		float bottom = squareBottom();
		int hue = Color.HSVToColor(new float[] {hsv[0], 1f, 1f});
		// Two overlaid gradients make the square: white to full hue from left to right, then
		// transparent to black from top to bottom.
		paint.setShader(new LinearGradient(offset, 0, right, 0, Color.WHITE, hue, Shader.TileMode.CLAMP));
		canvas.drawRect(offset, offset, right, bottom, paint);
		paint.setShader(new LinearGradient(0, offset, 0, bottom, 0, Color.BLACK, Shader.TileMode.CLAMP));
		canvas.drawRect(offset, offset, right, bottom, paint);
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			// Seven stops from 360 down to 0 in 60-degree steps put the same hue at both ends, and
			// hue falls from top to bottom to match the touch mapping.
			hues[i] = Color.HSVToColor(new float[] {360f - i * 60f, 1f, 1f});
		}
		paint.setShader(new LinearGradient(0, offset, 0, bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(right + offset, offset, right + offset + bar, bottom, paint);
		if (alphaSliderVisible) {
			int opaque = Color.HSVToColor(hsv);
			// Runs from the current colour with alpha 0 to the fully opaque colour.
			paint.setShader(new LinearGradient(offset, 0, right, 0, opaque & 0x00FFFFFF, opaque,
					Shader.TileMode.CLAMP));
			canvas.drawRect(offset, bottom + offset, right, bottom + offset + bar, paint);
		}
		paint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		float right = squareRight();
		float bottom = squareBottom();
		if (x > right) {
			// The top of the bar gives 360 and the bottom gives 0; with offset 16 and bottom 220,
			// y = 118 gives 360 - 0.5 * 360 = 180.
			hsv[0] = 360f - clamp((y - offset) / (bottom - offset)) * 360f;
		} else if (y > bottom) {
			alpha = Math.round(clamp((x - offset) / (right - offset)) * 255f);
		} else {
			hsv[1] = clamp((x - offset) / (right - offset));
			// Value is inverted so the top edge is full brightness, matching the black gradient
			// drawn downward.
			hsv[2] = 1f - clamp((y - offset) / (bottom - offset));
		}
		invalidate();
		if (listener != null) {
			listener.onPreviewColor(getColor());
		}
		// Returning true keeps the gesture, so move events keep arriving and dragging updates the
		// colour continuously.
		return true;
	}

	private static float clamp(float value) {
		// Limits the touch fraction to the range 0 to 1, so touches in the margins pin to an edge.
		return Math.max(0f, Math.min(1f, value));
	}
}
