package jp.gr.java_conf.fum.lib.android.view.pager.zoom;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ページ切替時にズームアウト効果を付けるPageTransformer
 */
public final class ZoomOutPageTransformer implements ViewPager.PageTransformer
{
	private static float MIN_SCALE = 0.85f;
	private static float MIN_ALPHA = 0.5f;

	@Override
	public final void transformPage(View view, float position)
	{
		// setAlpha, setScaleX and setTranslationX exist only from API 11; older versions get no
		// effect.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final int pageWidth = view.getWidth();
			final int pageHeight = view.getHeight();

			if(position < -1) {
				// 画面外のページは非表示にする
				view.setAlpha(0);
			} else if(position <= 1) {
				// 1(右) ～ 0(中央) ～ -1(左)
				final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				// Example: position 0.1 gives scale 0.9, so a 1000 px wide page gets a 50 px
				// horizontal margin.
				final float vMargin = pageHeight * (1 - scaleFactor) / 2;
				final float hMargin = pageWidth * (1 - scaleFactor) / 2;

				if(position < 0) {
					view.setTranslationX(hMargin - vMargin / 2);
				} else {
					view.setTranslationX(-hMargin + vMargin / 2);
				}

				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				// Alpha runs linearly from 0.5 at scale 0.85 to 1 at full size.
				view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
			} else {
				// 画面外のページは非表示にする
				view.setAlpha(0);
			}
		}
	}
}
