/*
 * Rebuilds a LocationBean from a Parcel by reading the six fields in the order
 * LocationBean.writeToParcel writes them; newArray supplies typed arrays.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationBeanCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel in) {
		LocationBean l = new LocationBean();
		l.latitude = in.readDouble();
		l.longitude = in.readDouble();
		l.time = in.readLong();
		l.bearing = in.readInt();
		l.provider = in.readInt();
		l.accuracy = in.readFloat();
		return l;
	}

	@Override
	public final Object[] newArray(final int i) {
		return new LocationBean[i];
	}
}
