/*
 * Rebuilds a WalkBean from a Parcel in writeToParcel's order. The arrays are first allocated at
 * HOURS_SIZE, and readIntArray and readLongArray expect the written arrays to have that same
 * length.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class WalkBeanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        WalkBean o = new WalkBean();
        o.id = in.readInt();
        o.counts = new int[WalkBean.HOURS_SIZE];
        in.readIntArray(o.counts);
        o.times = new long[WalkBean.HOURS_SIZE];
        in.readLongArray(o.times);
        o.stride = in.readFloat();
        o.weight = in.readFloat();
        return o;
    }

    @Override
    public final Object[] newArray(final int i) {
        return new WalkBean[i];
    }
}
