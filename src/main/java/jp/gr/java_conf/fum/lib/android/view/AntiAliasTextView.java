/*
 * Displays text through one blur mask filter span, where a style constant picks normal, inner or
 * outer blur and the radius comes from BaseDesignTextView. While the base constructor runs, it
 * calls onReadAttributes, which builds the span through setStyle and creates the shared builder,
 * and then calls setDesignText, which wraps the text in that span. setStyle reads the radius only
 * when it is called, so a later radius change shows only after setStyle and then setDesignText run
 * again.
 */
package jp.gr.java_conf.fum.lib.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.MaskFilterSpan;
import android.util.AttributeSet;

import jp.gr.java_conf.fum.lib.android.StyleableIds;
import jp.gr.java_conf.fum.lib.android.util.StringUtil;

/**
 * アンチエイリアスをかけた文字を表示するクラスです。
 * 文字描画にはMaskFilterSpanを使用しています。
 */
public class AntiAliasTextView extends BaseDesignTextView {

	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 */
	public AntiAliasTextView(Context context) {
		super(context);
	}

	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 * @param set 属性セット
	 */
	public AntiAliasTextView(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	protected final void onReadAttributes(Context context, TypedArray array) {
		super.onReadAttributes(context, array);

		// 文字描画スタイルを取得
		int defStyle = array != null ? array.getInt(StyleableIds.DesignTextView_style, STYLE_NORMAL) : STYLE_NORMAL;
		setStyle(defStyle);

		// These fields have no initializers, so values set here during the superclass constructor
		// stay in place; an initializer would run after that constructor and wipe them.
		spannable = new SpannableStringBuilder();
	}

	/** 文字描画スタイル・通常 */
	public static final int STYLE_NORMAL = 0;

	/** 文字描画スタイル・内側 */
	public static final int STYLE_INNER = 1;

	/** 文字描画スタイル・外側 */
	public static final int STYLE_OUTER = 2;

	/** 文字描画スタイル */
	private int style;

	/** MaskFilterSpan */
	private MaskFilterSpan maskFilterSpan;

	/** 描画文字列 */
	private SpannableStringBuilder spannable;

	@Override
	public void setDesignText(CharSequence text) {
		if (StringUtil.isEmpty(text) == true) {
			setText(text);
			return;
		}
		SpannableStringBuilder spannable  = this.spannable;
		MaskFilterSpan maskFilterSpan = this.maskFilterSpan;
		// Both are null in edit mode. The displayed text is then left unchanged.
		if (spannable != null && maskFilterSpan != null) {
			spannable.clear();
			SpannableString modifyText = new SpannableString(text);
			// The span covers the whole text, from 0 to its length, and the one builder is cleared
			// and refilled on each call.
			modifyText.setSpan(maskFilterSpan, 0, modifyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.append(modifyText);
			setText(spannable);
		}
	}

	/**
	 * 文字描画スタイルを設定します。
	 * @param style 文字描画スタイルに対応する定数
	 */
	public void setStyle(int style) {
		BlurMaskFilter maskFilter = null;
		this.style = style;
		// Each of the three constants picks its Blur mode; any other value leaves maskFilter null
		// for the span.
		switch(style) {
		case STYLE_INNER:
			maskFilter = new BlurMaskFilter(getRadius(), Blur.INNER);
			break;
		case STYLE_OUTER:
			maskFilter = new BlurMaskFilter(getRadius(), Blur.OUTER);
			break;
		case STYLE_NORMAL:
			maskFilter = new BlurMaskFilter(getRadius(), Blur.NORMAL);
			break;
		}
		this.maskFilterSpan = new MaskFilterSpan(maskFilter);
	}

	/**
	 * 文字描画スタイルを取得します。
	 * @return 文字描画スタイルを示す定数値
	 */
	public int getStyle() {
		return style;
	}
}
