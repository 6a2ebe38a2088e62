/*
 * Rebuilds an ImageBean from a Parcel by reading its six fields in the exact order
 * ImageBean.writeToParcel wrote them; newArray gives typed arrays to the framework.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageBeanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        ImageBean image = new ImageBean();
        image.id = in.readInt();
        image.data = in.readString();
        image.dateTaken = in.readLong();
        image.orientation = in.readInt();
        image.latitude = in.readDouble();
        image.longitude = in.readDouble();
        return image;
    }

    @Override
    public final Object[] newArray(final int i) {
        return new ImageBean[i];
    }
}
