/*
 * Rebuilds a SettingBean from a Parcel in the same thirteen-value order that writeToParcel uses.
 * Button and unit codes become enum values again through each type's valueOf(int). The two
 * precision ints pass through Precision.valueOf before they are stored.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

import android.os.Parcel;
import android.os.Parcelable;

import jp.gr.java_conf.fum.android.stepwalk.beans.vals.LengthUnit;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.Precision;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.WeightUnit;

final class SettingBeanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        SettingBean o = new SettingBean();
        o.threshold = in.readFloat();
        o.minInterval = in.readLong();
        o.maxInterval = in.readLong();
        o.pending = in.readInt();
        o.alarmExpiration = in.readLong();
        // These two reads map to useCount and then useLocation, matching the write order; swapping
        // them would silently exchange the two settings.
        o.useCount = UseButton.valueOf(in.readInt());
        o.useLocation = UseButton.valueOf(in.readInt());
        o.stride = in.readFloat();
        o.weight = in.readFloat();
        o.lengthUnit = LengthUnit.valueOf(in.readInt());
        o.weightUnit = WeightUnit.valueOf(in.readInt());
        o.gpsPrecision = Precision.valueOf(in.readInt());
        o.netPrecision = Precision.valueOf(in.readInt());
        return o;
    }

    @Override
    public final Object[] newArray(final int i) {
        return new SettingBean[i];
    }
}
