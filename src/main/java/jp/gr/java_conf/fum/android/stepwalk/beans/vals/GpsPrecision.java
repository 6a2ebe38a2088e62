/*
 * Maps each of three precision levels (0, 1, 2) to a fixed triple of min, max and subMax values
 * for GPS, and maps an int level back to its constant.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans.vals;

public enum GpsPrecision implements Precision {

	High(0), Normal(1), Low(2);

	private int level, min, max, subMax;

	private GpsPrecision(int level) {
		this.level = level;
		// Each constant passes its own level, so every case runs once; in each, min < max <
		// subMax.
		switch (level) {
		case 0:
			min = 5;
			max = 20;
			subMax = 25;
			break;
		case 1:
			min = 10;
			max = 30;
			subMax = 40;
			break;
		case 2:
			min = 20;
			max = 45;
			subMax = 55;
			break;
		}
	}

	@Override
	public final int toInt() {
		return this.level;
	}

	public static GpsPrecision valueOf(int i) {
		for (GpsPrecision p : GpsPrecision.values()) {
			if (p.toInt() == i) {
				return p;
			}
		}
		// Any level other than 0, 1 or 2 yields null, so callers must check the result.
		return null;
	}

	@Override
	public final int getMin() {
		return this.min;
	}

	@Override
	public final int getMax() {
		return this.max;
	}

	@Override
	public final int getSubMax() {
		return subMax;
	}
}
