package jp.gr.java_conf.fum.lib.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.gr.java_conf.fum.lib.android.StyleableIds;
import jp.gr.java_conf.fum.lib.android.util.ViewLocations;

/**
 * Androidアプリ開発用ベースデザインTextViewです。
 * デザインTextViewではsetTextの代わりにsetDesignTextを使用してください。
 */
public abstract class BaseDesignTextView extends TextView {

	/** 半径 */
	private float radius;

	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 */
	public BaseDesignTextView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	/**
	 * コンストラクタです。
	 * @param context コンテキスト
	 * @param set 属性セット
	 */
	public BaseDesignTextView(Context context, AttributeSet set) {
		super(context, set);
		readAttributes(context, set);
	}

	/**
	 * コンテキストと属性セットから必要な属性を読み込みます。
	 * サブクラスで追加属性を読み込むときはonReadAttributesをオーバーライドします。
	 * @param context コンテキスト
	 * @param attrs 属性セット
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray array = null;
		// These defaults apply only when there is an AttributeSet. The one-argument constructor
		// leaves radius at 0.
		float defRadius = 1.0F;
		String text = null;
		if (attrs != null) {
			array = context.obtainStyledAttributes(attrs, StyleableIds.DesignTextView);
			text = array.getString(StyleableIds.DesignTextView_designText);
			radius = array.getFloat(StyleableIds.DesignTextView_designRadius, defRadius);
		}
		// Radius is read before this call so subclasses can use getRadius(). The array is recycled
		// right after, so subclasses must not keep it.
		if (isInEditMode() == false) {
			onReadAttributes(context, array);
		}

		if (array != null) {
			array.recycle();
		}

		// Edit mode bypasses setDesignText, because onReadAttributes was skipped.
		if (isInEditMode() == true) {
			setText(text);
		} else {
			setDesignText(text);
		}
	}

	/**
	 * 属性セットからサブクラス時の追加属性を読み込みます。
	 * サブクラスで必要に応じてオーバーライドします。
	 * @param context コンテキスト
	 * @param array 属性セット
	 */
	protected void onReadAttributes(Context context, TypedArray array) {
	}

	/**
	 * 文字列を設定します。
	 * @param designText 設定したい文字列
	 */
	public abstract void setDesignText(CharSequence designText);

	/**
	 * 半径を設定します。
	 * @param radius 半径
	 */
	public void setRadius(float radius) {
		// Converted with ViewLocations.dpToPx, unlike the XML value, which is stored as read.
		this.radius = ViewLocations.dpToPx(getContext(), radius);
	}

	/**
	 * 半径を取得します。
	 * @return 半径
	 */
	public float getRadius() {
		return radius;
	}
}
