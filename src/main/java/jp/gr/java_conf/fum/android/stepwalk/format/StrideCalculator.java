/*
 * Converts step counts into distance and calories, and converts stride and weight between metric
 * and imperial units for input and display. Unit choice comes from one static SettingBean shared
 * by all instances and guarded by lock; it must be loaded or set before construction or any unit
 * lookup. Each instance copies stride and weight from that setting when built, then takes counts
 * through setSteps before getDistance or getCalories. Calories use a per-speed coefficient
 * interpolated from strideTable.
 */
package jp.gr.java_conf.fum.android.stepwalk.format;

import android.content.Context;
import android.content.res.Resources;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.StepWalkApplication;
import jp.gr.java_conf.fum.android.stepwalk.beans.SettingBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.LengthUnit;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.WeightUnit;
import jp.gr.java_conf.fum.android.stepwalk.db.SettingDao;
import jp.gr.java_conf.fum.lib.android.util.NumberUtils;

/**
 * 歩幅・カロリー計算ロジック
 */
public final class StrideCalculator {
	
	/**
	 * Monitor for every read and write of the static setting.
	 */
	private static final Object[] lock = new Object[0];

	/**
	 * Rows ascend by speed and adjoin; each gives a speed range in km/h and the coefficient range
	 * across it.
	 */
	private static final StrideRange[] strideTable = {
		new StrideRange(3.2f, 4.0f, 2.5f, 3.0f),
		new StrideRange(4.0f, 4.8f, 3.0f, 3.3f),
		new StrideRange(4.8f, 5.6f, 3.3f, 3.8f),
		new StrideRange(5.6f, 6.4f, 3.8f, 5.0f),
		new StrideRange(6.4f, 7.2f, 5.0f, 6.3f),
		new StrideRange(7.2f, 8.0f, 6.3f, 8.0f),
		new StrideRange(8.0f, 8.4f, 8.0f, 9.0f),
		new StrideRange(8.4f, 9.7f, 9.0f, 10.0f),
		new StrideRange(9.7f, 10.8f, 10.0f, 11.0f),
		new StrideRange(10.8f, 11.3f, 11.0f, 11.5f),
		new StrideRange(11.3f, 12.1f, 11.5f, 12.5f),
		new StrideRange(12.1f, 12.9f, 12.5f, 13.5f),
		new StrideRange(12.9f, 13.8f, 13.5f, 14.0f),
		new StrideRange(13.8f, 14.5f, 14.0f, 15.0f),
		new StrideRange(14.5f, 16.1f, 15.0f, 16.0f),
		new StrideRange(16.1f, 17.5f, 16.0f, 18.0f),
	};

	private static SettingBean setting = null;

	public float stride;
	public float weight;
	
	private int steps;
	private long durationMillis;
	
	/** カロリーとか距離で使いまわすストリングビルダー */
	private StringBuilder builder = new StringBuilder();
	
	public StrideCalculator() {
		// Reads stored settings only if none were loaded or set before; an existing shared setting
		// is reused.
		if (setting == null) {
			loadSetting();
		}

		loadStrideWeight();
	}

	public StrideCalculator(SettingBean setting) {
		// Replaces the shared setting for every instance and static method, not only this one.
		setSetting(setting);

		loadStrideWeight();
	}
	
	private void loadStrideWeight() {
		// Copied once; later setSetting or loadSetting calls leave this instance's values alone
		// until setStrideWeight.
		stride = setting.getStride();
		weight = setting.getWeight();
	}

	/**
	 * ストア済み設定の読み込み
	 */
	public static void loadSetting() {
		synchronized (lock) {
			setting = SettingDao.load(StepWalkApplication.getInstance());
		}
		
	}

	/**
	 * 設定を指定する
	 * @param setting 設定
	 */
	public static void setSetting(SettingBean setting) {
		synchronized (lock) {
			StrideCalculator.setting = setting;
		}
	}
	
	public final void setStrideWeight(float stride, float weight) {
		this.stride = stride;
		this.weight = weight;
	}
	
	/**
	 * 歩数の設定
	 * @param steps 歩数
	 * @param duration 歩行時間
	 */
	public final void setSteps(int steps, long duration) {
		this.steps = steps;
		this.durationMillis = duration;
	}
	
	/**
	 * 総歩行距離(km または mile)を取得する
	 * @return 距離(km または mile)
	 */
	public final float getDistance() {
		// stride is in cm, so this is metres: 6000 steps at 70 cm give 4200 m.
		double dist = (double)steps * stride / 100d;
		if (getLengthUnit() == LengthUnit.YD) {
			// Metres × 0.000621 gives miles, here pre-multiplied by 100 so rounding keeps two
			// decimals: 4200 m → 260.98 → 261 → 2.61.
			return (float)(Math.round(dist * 0.0621371192237334d) / 100d);
		} else {
			// 4200 m / 10 = 420, rounded and divided by 100 gives 4.2 km.
			return (float)(Math.round(dist / 10d) / 100d);
		}
	}
	
	/**
	 * 総歩行距離表示文字列を取得する
	 * <ul>
	 * <li>スレッドセーフ
	 * </ul>
	 * @return 距離表示文字列
	 */
	public final synchronized String getDistanceText() {
		// Synchronized because builder is shared by both text methods.
		return formatFloat(builder, getDistance());
	}
	
	public static String formatFloat(StringBuilder b, float val) {
		return NumberUtils.padToTwoDecimals(b, val);
	}
	
	/**
	 * 消費カロリーを取得する(kcal)
	 * <ul>
	 * <li>歩数・歩幅・歩行時間から速度(km/h)を求める
	 * <li>速度に応じた係数を計算範囲テーブルから補間する
	 * <li>係数 * 1.05 * 時間 * 体重 で算出する
	 * </ul>
	 * @return 消費カロリー(kcal)
	 */
	public final float getCalories() {
		//速度計算
		float value = Math.round(stride * 10f) / 10f * this.steps / 100000f;
		// stride rounded to 0.1 cm × steps / 100000 is km, and durationMillis / 3600000 is hours;
		// 70 cm and 6000 steps over one hour give 4.2 km/h.
		float hours = (float)this.durationMillis / 3600000f;

		value /= hours;
		
		// Below the first row's 3.2 km/h a fixed coefficient of 2 is used.
		if (value < 3.2f) {
			value = 2;
		} else {
			float coefficient = 0;
			
			// 速度が入る範囲の係数を線形補間する
			for (StrideRange row : strideTable) {
				// Since rows ascend, the first row whose upper speed exceeds the speed contains
				// it; 4.2 skips 3.2–4.0 and stops at 4.0–4.8.
				if (value < row.speedTo) {
					// Only speedFrom and the coefficients are stored in tenths, so speedTo is
					// not divided. At 4.2 km/h: 3.0 + (0.2/0.8) × 0.3 = 3.075.
					float speedFrom = row.speedFrom / 10f;
					float speedSpan = row.speedTo - speedFrom;
					
					coefficient = row.coefficientFrom / 10f;
					float coefficientSpan = row.coefficientTo / 10f;
					coefficientSpan -= coefficient;
					
					coefficient = (value - speedFrom) / speedSpan;
					coefficient *= coefficientSpan;
					coefficient += row.coefficientFrom / 10f;
					
					break;
				}
			}
			
			if (coefficient != 0) value = coefficient;
		}
		
		// Weight is rounded to 0.1 kg, then ×10, round, ÷10 keeps one decimal: 3.075 × 1.05 × 1 h
		// × 60 kg = 193.725 → 1937 → 193.7 kcal.
		value = value * 1.05f * hours * (Math.round(weight * 10f) / 10f) * 10;
		value = Math.round(value) / 10f;
		
		return value;
	}
	
	/**
	 * 消費カロリ(kcal)表示文字列を取得する
	 * <ul>
	 * <li>スレッドセーフ
	 * </ul>
	 * 
	 * @return 消費カロリ(kcal)表示文字列
	 */
	public final synchronized String getCaloriesText() {
		return formatFloatPlain(builder, getCalories());
	}
	
	public static String formatFloatPlain(StringBuilder b, float val) {
		// Cleared first because builder keeps the previous text; output is Float.toString, e.g.
		// 193.7.
		b.setLength(0);
		b.append(val);
		
		return b.toString();
	}
	
	/**
	 * 歩幅などの長さのパース
	 * @param src LengthUnit
	 * @param val 長さ文字列
	 * @return 長さ(cm)
	 */
	public static float parseLength(LengthUnit src, String val) {
		float len = NumberUtils.parseFloatOrZero(val);
		
		// インチ換算
		if (src == LengthUnit.YD) {
			// Imperial input is in inches: 30 becomes 76.2 cm.
			len *= 2.54f;
		}
		// Results above 200 cm are capped at 200.
		return len > 200 ? 200 : len;
	}
	
	/**
	 * 歩幅などの長さのパース(設定の単位で取得)
	 * @param val 長さ
	 * @return 長さ(cm)
	 */
	public static float parseLengthInUse(String val) {
		return parseLength(getLengthUnit(), val);
	}

	/**
	 * 歩幅などの長さの丸めと文字列化
	 * @param src LengthUnit
	 * @param val 長さ(cm)
	 * @return フォーマット済み文字列
	 */
	public static String formatLength(LengthUnit src, float val) {
		double ret = val;
		
		if (src == LengthUnit.YD) {
			// cm × 3.937 is tenths of an inch, so 70 cm → 275.6 → 276 → 27.6 in.
			ret = Math.round(ret * 3.937007874015748d) / 10d;
		} else {
			// Metric keeps one decimal of cm.
			ret = Math.round(ret * 10d) / 10d;
		}

		return String.valueOf(ret);
	}
	
	/**
	 * 歩幅などの長さの丸めと文字列化(設定値で取得)
	 * @param val 長さ(cm)
	 * @return フォーマット済み文字列
	 */
	public static String formatLengthInUse(float val) {
		return formatLength(getLengthUnit(), val);
	}
	
	/**
	 * 体重のパース
	 * @param src WeightUnit
	 * @param val 体重
	 * @return 重さ(kg)
	 */
	public static float parseWeight(WeightUnit src, String val) {
		float len = NumberUtils.parseFloatOrZero(val);
		
		// 変換
		if (src == WeightUnit.LB) {
			// Pounds to kg: 150 lb becomes about 68.04 kg; results above 300 kg are capped at 300.
			len *= 0.45359236f;
		}
		return len > 300 ? 300 : len;
	}
	
	/**
	 * 体重のパース(設定の単位で取得)
	 * @param val 重さ
	 * @return 重さ(kg)
	 */
	public static float parseWeightInUse(String val) {
		return parseWeight(getWeightUnit(), val);
	}
	
	/**
	 * 体重の丸めと文字列化
	 * @param src WeightUnit
	 * @param val 体重(kg)
	 * @return フォーマット済み文字列
	 */
	public static String formatWeight(WeightUnit src, float val) {
		double ret = val;
		
		if (src == WeightUnit.LB) {
			// kg × 22.046 is tenths of a pound: 60 kg → 1322.8 → 1323 → 132.3 lb.
			ret = Math.round(ret * 22.046226218487757d) / 10d;
		} else {
			ret = Math.round(ret * 10d) / 10d;
		}

		return String.valueOf(ret);
	}
	
	/**
	 * 体重の丸めと文字列化(設定値で取得)
	 * @param val 体重(kg)
	 * @return フォーマット済み文字列
	 */
	public static String formatWeightInUse(float val) {
		return formatWeight(getWeightUnit(), val);
	}
	
	/**
	 * 距離単位の取得
	 * @return 距離単位
	 */
	public static String getLengthUnitLabel(Context ctx) {
		LengthUnit setting = getLengthUnit();
		
		Resources res = ctx.getResources();

		// The same YD setting yields miles here for distance, while getLengthUnitLabelFor yields
		// inches for stride.
		if (setting == LengthUnit.YD) {
			return res.getString(R.string.unit_distance_mile);
		} else {
			return res.getString(R.string.unit_distance_km);
		}
	}
	
	/**
	 * 歩幅単位の取得(設定値)
	 * @return 歩幅単位
	 */
	public static String getLengthUnitLabelInUse(Context ctx) {
		return getLengthUnitLabelFor(ctx, getLengthUnit());
	}
	
	/**
	 * 歩幅単位の取得
	 * @return 歩幅単位
	 */
	public static String getLengthUnitLabelFor(Context ctx, LengthUnit unit) {
		Resources res = ctx.getResources();

		if (unit == LengthUnit.YD) {
			return res.getString(R.string.unit_stride_in);
		} else {
			return res.getString(R.string.unit_stride_cm);
		}
	}

	/**
	 * 体重単位の取得(設定値)
	 * @return 体重単位
	 */
	public static String getWeightUnitLabelInUse(Context ctx) {
		return getWeightUnitLabelFor(ctx, getWeightUnit());
	}

	/**
	 * 体重単位の取得
	 * @return 体重単位
	 */
	public static String getWeightUnitLabelFor(Context ctx, WeightUnit unit) {
		Resources res = ctx.getResources();

		if (unit == WeightUnit.LB) {
			return res.getString(R.string.unit_weight_lb);
		} else {
			return res.getString(R.string.unit_weight_kg);
		}
	}

	/**
	 * 単位の取得
	 * @return 単位
	 */
	public static LengthUnit getLengthUnit() {
		synchronized (lock) {
			// setting must already be loaded or set; a null setting here throws
			// NullPointerException.
			return setting.getLengthUnit();
		}
	}
	
	/**
	 * 単位の取得
	 * @return 単位
	 */
	public static WeightUnit getWeightUnit() {
		synchronized (lock) {
			return setting.getWeightUnit();
		}
	}
	
}
