/*
 * Holds one image record (an id, a data string, a dateTaken value, an orientation and a latitude
 * and longitude) and passes it between components as a Parcelable. getBitmap hands data and
 * orientation to BitmapUtils to get a scaled bitmap.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import jp.gr.java_conf.fum.lib.android.util.BitmapUtils;

public class ImageBean implements Parcelable{
    int id;
    String data;
    long dateTaken;
    int orientation;
    double latitude;
    double longitude;

    /**
     * The field order here must match ImageBeanCreator.createFromParcel, which reads the same six
     * values back in this order. A field added or moved here must be changed there too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(data);
        dest.writeLong(dateTaken);
        dest.writeInt(orientation);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Package-private so ImageBeanCreator can create an empty instance and fill the fields
     * directly.
     */
    ImageBean(){
    }

    public ImageBean(final int id, final String data, final long dateTaken,
            final int orientation, final double latitude, final double longitude){
        this.id = id;
        this.data = data;
        this.dateTaken = dateTaken;
        this.orientation = orientation;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Loads a square bitmap of the given size in pixels, applying the stored orientation.
     */
    public Bitmap getBitmap(final Context con, final int size){
        // The one size serves as both width and height, so size 200 asks for a 200 by 200 result.
        return BitmapUtils.loadScaledBitmap(data, size, size, orientation);
    }

    public Bitmap getBitmap(final Context con, final int width, final int height){
        return BitmapUtils.loadScaledBitmap(data, width, height, orientation);
    }

    /**
     * The framework finds this under the name CREATOR when it rebuilds an instance from a Parcel.
     */
    public static final Parcelable.Creator<ImageBean> CREATOR = new ImageBeanCreator();

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public int getOrientation() {
        return orientation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // Leaves out data and orientation; %f prints each coordinate with six decimals.
        return String.format("id : %d, dateTaken : %d, latitude : %f, longitude : %f",
                id, dateTaken, latitude, longitude);
    }
}
