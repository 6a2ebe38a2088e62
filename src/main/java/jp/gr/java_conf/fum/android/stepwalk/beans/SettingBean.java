/*
 * Holds a set of settings (threshold, interval bounds, pending, alarmExpiration, two UseButton
 * switches, stride, weight, length and weight units, and two precision ints) and passes them
 * between components as a Parcelable. Every field starts at its INIT_ constant, so the no-argument
 * constructor and SettingBeanCreator both begin from the defaults. Enum fields travel as ints
 * through toInt and come back through each type's valueOf(int), so writeToParcel and
 * SettingBeanCreator must use the same order.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

import android.os.Parcel;
import android.os.Parcelable;

import jp.gr.java_conf.fum.android.stepwalk.beans.vals.LengthUnit;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.UseButton;
import jp.gr.java_conf.fum.android.stepwalk.beans.vals.WeightUnit;

public class SettingBean implements Parcelable {

    /**
     * Defaults used as the fields' starting values. MAX_WEIGHT and MAX_STRIDE are not checked by
     * any setter here, so a caller must apply them itself.
     */
    public static final long INIT_ALARM_EXPIRATION = 7200000L;
    public static final int INIT_PENDING = 10;
    public static final float INIT_THRESHOLD = 1.0f;
    public static final long INIT_MIN_INTERVAL = 100;
    public static final long INIT_MAX_INTERVAL = 1500;
    public static final int INIT_GPS_PRECISION = 1;
    public static final int INIT_NET_PRECISION = 1;
    public static final long INIT_STANDBY = 2500L;
    public static final float INIT_WEIGHT = 60.0f;
    public static final float MAX_WEIGHT = 300.0f;
    public static final float MAX_STRIDE = 200.0f;
    public static final float INIT_STRIDE = 60.0f;
    public static final int INIT_ID = 0;
    public static final UseButton INIT_USE_COUNT = UseButton.ON;
    public static final UseButton INIT_USE_LOCATION = UseButton.ON;
    public static final LengthUnit INIT_LENGTH_UNIT = LengthUnit.M;
    public static final WeightUnit INIT_WEIGHT_UNIT = WeightUnit.KG;

    /**
     * Field initializers run before any constructor body, so an instance made by
     * SettingBeanCreator holds these defaults until each read overwrites them.
     */
    float threshold = INIT_THRESHOLD;
    long minInterval = INIT_MIN_INTERVAL;
    long maxInterval = INIT_MAX_INTERVAL;
    int pending = INIT_PENDING;
    long alarmExpiration = INIT_ALARM_EXPIRATION;
    UseButton useCount = INIT_USE_COUNT;
    UseButton useLocation = INIT_USE_LOCATION;
    float stride = INIT_STRIDE;
    float weight = INIT_WEIGHT;
    LengthUnit lengthUnit = INIT_LENGTH_UNIT;
    WeightUnit weightUnit = INIT_WEIGHT_UNIT;
    int gpsPrecision = INIT_GPS_PRECISION;
    int netPrecision = INIT_NET_PRECISION;

    /**
     * Writes thirteen values in this order. A null enum field stored through a setter or the full
     * constructor makes this throw NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(threshold);
        out.writeLong(minInterval);
        out.writeLong(maxInterval);
        out.writeInt(pending);
        out.writeLong(alarmExpiration);
        // toInt gives the code that SettingBeanCreator turns back into a UseButton with
        // valueOf(int).
        out.writeInt(useCount.toInt());
        out.writeInt(useLocation.toInt());
        out.writeFloat(stride);
        out.writeFloat(weight);
        out.writeInt(lengthUnit.toInt());
        out.writeInt(weightUnit.toInt());
        out.writeInt(gpsPrecision);
        out.writeInt(netPrecision);
    }

    public static final Parcelable.Creator<SettingBean> CREATOR = new SettingBeanCreator();

    /**
     * Leaves every field at its INIT_ default.
     */
    public SettingBean() {
    }

    /**
     * Stores each argument as given, with no range or null checks. minInterval and maxInterval can
     * only be set here, because they have no setters.
     */
    public SettingBean(float threshold, long minInterval, long maxInterval, int pending, long alarmExpiration,
            UseButton useCount, UseButton useLocation,
            float stride, float weight, LengthUnit lengthUnit, WeightUnit weightUnit,
            int gpsPrecision, int netPrecision) {
        this.threshold = threshold;
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        this.pending = pending;
        this.alarmExpiration = alarmExpiration;
        this.useCount = useCount;
        this.useLocation = useLocation;
        this.stride = stride;
        this.weight = weight;
        this.lengthUnit = lengthUnit;
        this.weightUnit = weightUnit;
        this.gpsPrecision = gpsPrecision;
        this.netPrecision = netPrecision;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Calls toString on each enum field, so a null unit or button throws here as well.
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append(" threshold=[").append(threshold).append("]");
        builder.append(" minInterval=[").append(minInterval).append("]");
        builder.append(" maxInterval=[").append(maxInterval).append("]");
        builder.append(" pending=[").append(pending).append("]");
        builder.append(" alarmExpiration=[").append(alarmExpiration).append("]");
        builder.append(" useCount=[").append(useCount.toString()).append("]");
        builder.append(" useLocation=[").append(useLocation.toString()).append("]");
        builder.append(" stride=[").append(stride).append("]");
        builder.append(" weight=[").append(weight).append("]");
        builder.append(" lengthUnit=[").append(lengthUnit.toString()).append("]");
        builder.append(" weightUnit=[").append(weightUnit.toString()).append("]");
        builder.append(" gpsPrecision=[").append(gpsPrecision).append("]");
        builder.append(" netPrecision=[").append(netPrecision).append("]");
        return builder.toString();
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public long getMaxInterval() {
        return maxInterval;
    }

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public long getAlarmExpiration() {
        return alarmExpiration;
    }

    public void setAlarmExpiration(long alarmExpiration) {
        this.alarmExpiration = alarmExpiration;
    }

    public UseButton getUseCount() {
        return useCount;
    }

    public void setUseCount(UseButton useCount) {
        this.useCount = useCount;
    }

    public UseButton getUseLocation() {
        return useLocation;
    }

    public void setUseLocation(UseButton useLocation) {
        this.useLocation = useLocation;
    }

    public float getStride() {
        return stride;
    }

    public void setStride(float stride) {
        this.stride = stride;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public LengthUnit getLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(LengthUnit t) {
        lengthUnit = t;
    }

    public WeightUnit getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(WeightUnit t) {
        weightUnit = t;
    }

    public int getGpsPrecision() {
        return gpsPrecision;
    }

    public void setGpsPrecision(int p) {
        gpsPrecision = p;
    }

    public int getNetPrecision() {
        return netPrecision;
    }

    public void setNetPrecision(int p) {
        netPrecision = p;
    }
}
