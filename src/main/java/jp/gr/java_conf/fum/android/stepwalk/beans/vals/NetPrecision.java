/*
 * Same level scheme as the GPS enum, but with much larger values, from 300 up to 1200, and the
 * same int-to-constant lookup.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans.vals;

public enum NetPrecision implements Precision {

	High(0), Normal(1), Low(2);

	private int level, min, max, subMax;

	private NetPrecision(int level) {
		this.level = level;
		// Thresholds grow with the level: High is 300/600/800, Low is 700/1000/1200.
		switch (level) {
		case 0:
			min = 300;
			max = 600;
			subMax = 800;
			break;
		case 1:
			min = 500;
			max = 800;
			subMax = 1000;
			break;
		case 2:
			min = 700;
			max = 1000;
			subMax = 1200;
			break;
		}
	}

	@Override
	public final int toInt() {
		return this.level;
	}

	public static NetPrecision valueOf(int i) {
		for (NetPrecision p : NetPrecision.values()) {
			if (p.toInt() == i) {
				return p;
			}
		}
		// An unknown level returns null rather than throwing.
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
