package jp.gr.java_conf.fum.android.stepwalk.format;

/**
 * カロリー計算の速度範囲と係数
 */
final class StrideRange {
	
	/** 速度下限(km/h の10倍) */
	int speedFrom;
	/** 速度上限(km/h) */
	float speedTo;
	/** 係数下限(10倍) */
	int coefficientFrom;
	/** 係数上限(10倍) */
	int coefficientTo;
	
	public StrideRange(float speedFrom, float speedTo, float coefficientFrom, float coefficientTo) {
		super();
		// speedFrom and both coefficients are truncated to int tenths, while speedTo stays in
		// km/h. Readers divide only the int fields by 10.
		this.speedFrom = (int) (speedFrom * 10f);
		this.speedTo = speedTo;
		this.coefficientFrom = (int) (coefficientFrom * 10f);
		this.coefficientTo = (int) (coefficientTo * 10f);
	}
}
