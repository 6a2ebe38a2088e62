/*
 * Paints a radar-style backdrop: three soft radial blips on the diagonal, then a core disc, a
 * ring, an inner glow and a halo around the centre. All sizes and gradient shaders are computed
 * once in the constructor from dimension resources, so onDraw only draws circles with the prepared
 * paints.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.View;

import jp.gr.java_conf.fum.android.stepwalk.R;

public class RadarBackView extends View {

	private Paint corePaint = new Paint();
	private Paint ringPaint = new Paint();
	private Paint innerGlowPaint = new Paint();
	private Paint haloPaint = new Paint();
	private Paint blipPaint1 = new Paint();
	private Paint blipPaint2 = new Paint();
	private Paint blipPaint3 = new Paint();

	private int padding;
	private int radius;
	private int center;
	private int blipPos1;
	private int blipPos2;
	private int blipPos3;

	private int largeBlipRadius;
	private int smallBlipRadius;

	public RadarBackView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources resources = context.getResources();

		padding = resources.getDimensionPixelSize(R.dimen.rader_padding_dip);
		// radius is half the rader_dip dimension and center half of rader_back; the examples below
		// assume radius 100 and center 150.
		radius = resources.getDimensionPixelSize(R.dimen.rader_dip) / 2;

		corePaint.setAntiAlias(true);
		corePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		corePaint.setColor(0xff4c7f32);

		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		ringPaint.setColor(0xff579f31);

		center = resources.getDimensionPixelSize(R.dimen.rader_back) / 2;
		int translucent = 0x9fffffff;
		int shade = 0x3fffffff;
		int clear = 0x00ffffff;

		// The inner glow's gradient centre sits half a radius up and left of the view centre, at
		// 100 in the example, with a gradient radius of 50.
		int innerGlowCenter = center - radius / 2;
		innerGlowPaint.setAntiAlias(true);
		// A null positions array spreads the three stops evenly from centre to edge; beyond the
		// edge CLAMP repeats the last colour.
		innerGlowPaint.setShader(new RadialGradient(innerGlowCenter, innerGlowCenter, radius * 0.50f, new int[] {
				translucent, shade, clear }, null, TileMode.CLAMP));

		translucent = 0xff63cb2c;
		shade = 0xaf63cb2c;
		clear = 0x1f63cb2c;
		haloPaint.setAntiAlias(true);
		haloPaint.setShader(new RadialGradient(center, center, radius * 0.8f, new int[] { translucent, shade, clear },
				null, TileMode.CLAMP));

		// In the example blipPos1 is 125 and blipPos3 is 175, both with a blip radius of 120; x
		// and y are equal, so the blips lie on the diagonal.
		blipPos1 = center - radius / 4;
		largeBlipRadius = (int) (radius * 1.2);

		blipPos3 = center + radius / 4;

		translucent = 0x7fffffcc;
		shade = 0x5aaaff44;
		clear = 0x00aaff44;
		blipPaint1.setAntiAlias(true);
		// blipPaint1 is centred on blipPos1. onDraw must draw it at that same point and radius, or
		// the gradient is shifted.
		blipPaint1.setShader(new RadialGradient(blipPos1, blipPos1, largeBlipRadius, new int[] { translucent, shade,
				clear }, null, TileMode.CLAMP));

		translucent = 0x7f006600;
		shade = 0x30006600;
		clear = 0x00006600;
		blipPaint3.setAntiAlias(true);
		blipPaint3.setShader(new RadialGradient(blipPos3, blipPos3, largeBlipRadius, new int[] { translucent, shade,
				clear }, null, TileMode.CLAMP));

		// (int) (100 / 1.5) truncates 66.67 to 66, putting the small blip at 84 with radius 50.
		blipPos2 = center - (int) (radius / 1.5);
		smallBlipRadius = (int) (radius * 0.5);
		translucent = 0xc8ffffff;
		shade = 0x7fffffcc;
		clear = 0x00aaff44;
		blipPaint2.setAntiAlias(true);
		blipPaint2.setShader(new RadialGradient(blipPos2, blipPos2, smallBlipRadius, new int[] { translucent, shade,
				clear }, null, TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Blips go first so the discs drawn afterwards cover their overlap.
		canvas.drawCircle(blipPos1, blipPos1, largeBlipRadius, blipPaint1);
		canvas.drawCircle(blipPos2, blipPos2, smallBlipRadius, blipPaint2);
		canvas.drawCircle(blipPos3, blipPos3, largeBlipRadius, blipPaint3);

		// With padding 5 the core disc has radius 80 and the ring, glow and halo 75, so the core
		// shows as a 5-pixel rim around them.
		int r = radius - padding * 4;
		canvas.drawCircle(center, center, r, corePaint);
		r -= padding;
		canvas.drawCircle(center, center, r, ringPaint);
		canvas.drawCircle(center, center, r, innerGlowPaint);
		canvas.drawCircle(center, center, r, haloPaint);
	}
}
