/*
 * A SeekBar that remembers the last thumb drawable passed to setThumb and exposes it through
 * getSeekBarThumb.
 */
package jp.gr.java_conf.fum.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class LoupeSeekBar extends SeekBar {

	/**
	 * Has no initializer, so a value stored by setThumb during the superclass constructor is not
	 * reset afterwards.
	 */
	Drawable thumb;

	public LoupeSeekBar(Context context) {
		super(context);
	}

	public LoupeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setThumb(Drawable thumb) {
		this.thumb = thumb;
		super.setThumb(thumb);
	}

	public Drawable getSeekBarThumb() {
		return thumb;
	}
}
