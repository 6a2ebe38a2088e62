package jp.gr.java_conf.fum.android.stepwalk.format;

/**
 * カロリー計算の速度範囲と係数
 */
final class StrideRange {
	
	/** 速度下限(km/h の10倍) */
	int strideFrom;
	/** 速度上限(km/h) */
	float strideTo;
	/** 係数下限(10倍) */
	int weightFrom;
	/** 係数上限(10倍) */
	int weightTo;
	
	public StrideRange(float strideFrom, float strideTo, float weightFrom, float weightTo) {
		super();
		// strideFrom and both coefficients are truncated to int tenths, while strideTo stays in
		// km/h. Readers divide only the int fields by 10.
		this.strideFrom = (int) (strideFrom * 10f);
		this.strideTo = strideTo;
		this.weightFrom = (int) (weightFrom * 10f);
		this.weightTo = (int) (weightTo * 10f);
	}
}
