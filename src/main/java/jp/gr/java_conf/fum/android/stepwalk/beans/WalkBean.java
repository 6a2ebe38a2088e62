/*
 * Records one walk as per-hour counts and times in two parallel arrays of HOURS_SIZE slots, plus
 * the stride and weight in effect. An instance is built from an id and a SettingBean, or from
 * given arrays. It crosses component boundaries as a Parcelable, and WalkBeanCreator reads the
 * five fields back in the order writeToParcel writes them.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class WalkBean implements Parcelable {

    /**
     * One slot per hour; WalkBeanCreator allocates arrays of this length when reading.
     */
    public static final int HOURS_SIZE = 24;

    int id;

    int[] counts;
    long[] times;
    float stride;
    float weight;

    /**
     * Order must match WalkBeanCreator: id, counts, times, stride, weight.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeIntArray(counts);
        dest.writeLongArray(times);
        dest.writeFloat(stride);
        dest.writeFloat(weight);
    }

    WalkBean() {
    }

    /**
     * Allocates zeroed arrays of 24 slots. A null settings leaves stride and weight at 0.
     */
    public WalkBean(final int id, final SettingBean settings){
        this.id = id;
        counts = new int[HOURS_SIZE];
        times = new long[HOURS_SIZE];
        if(settings != null){
            setSettings(settings.getStride(), settings.getWeight());
        }
    }

    /**
     * Keeps the given arrays themselves, not copies, and does not check their lengths.
     */
    public WalkBean(final int id, final int[] count, final long[] time, final float stride,
            final float weight) {
        this.id = id;
        counts = count;
        times = time;
        this.stride = stride;
        this.weight = weight;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append(" id=[").append(id).append("]");
        builder.append(" counts=[");
        for(int i = 0; i < counts.length; ++i){
            if(i > 0){
                builder.append(",");
            }
            builder.append(counts[i]);
        }
        builder.append("]");
        builder.append(" times=[");
        for(int i = 0; i < counts.length; ++i){
            if(i > 0){
                builder.append(",");
            }
            builder.append(times[i]);
        }
        builder.append("]");
        builder.append(" stride=[").append(stride).append("]");
        builder.append(" weight=[").append(weight).append("]");
        return builder.toString();
    }

    public void setSettings(final float stride, final float weight) {
        this.stride = stride;
        this.weight = weight;
    }

    /**
     * hour indexes both arrays, so it must be 0 to 23 for arrays from the (id, settings)
     * constructor; other values throw ArrayIndexOutOfBoundsException. The call replaces the slot's
     * values and does not add to them.
     */
    public void setCount(final int hour, final int count, final long time) {
        counts[hour] = count;
        times[hour] = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    /**
     * Returns the backing array, so changes made through it change this walk.
     */
    public int[] getCounts() {
        return counts;
    }

    /**
     * Sums every slot; counts of 3 and 5 in two hours, with zeros elsewhere, give 8.
     */
    public int getTotalCount() {
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        return total;
    }

    public long[] getTimes() {
        return times;
    }

    public long getTotalTime() {
        int total = 0;
        for (long time : times) {
            total += time;
        }
        return total;
    }

    public float getStride() {
        return stride;
    }

    public float getWeight() {
        return weight;
    }

    public static final Parcelable.Creator<WalkBean> CREATOR = new WalkBeanCreator();
}
