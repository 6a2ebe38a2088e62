/*
 * Stores one location fix (coordinates, bearing, time, provider code and accuracy) and measures
 * distances through Location.distanceBetween. It crosses component boundaries as a Parcelable,
 * rebuilt by LocationBeanCreator. It also reads and writes a compact JSON object keyed la, lo, t,
 * be, p and ac. The JSON text from the first getValues call is kept in cachedValues.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import jp.gr.java_conf.fum.lib.data.json.stream.JsonReader;
import jp.gr.java_conf.fum.lib.data.json.stream.JsonWriter;

public class LocationBean implements Parcelable {
	/**
	 * Int codes stored in the provider field; the Location constructor only ever produces these
	 * two.
	 */
	public static class ProviderType {
		public static final int GPS = 0;
		public static final int NETWORK = 1;
	}

	/**
	 * distanceBetween writes the distance in meters between the two points into the first slot of
	 * the results array, and only that slot is returned.
	 */
	public static float distance(final double fLat, final double fLon, final double tLat,
			final double tLon) {
		final float[] dist = new float[1];
		android.location.Location.distanceBetween(fLat, fLon, tLat, tLon, dist);
		return dist[0];
	}

	double latitude;
	double longitude;
	int bearing;
	long time;
	int provider;
	float accuracy;

	/**
	 * Starts at latitude 0, longitude 0 with every other field zero; LocationBeanCreator then
	 * overwrites each field.
	 */
	public LocationBean() {
		this(0, 0);
	}

	public LocationBean(final double latitude, final double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public LocationBean(final Location from) {
		this.latitude = from.getLatitude();
		this.longitude = from.getLongitude();
		this.time = from.getTime();
		if (from.hasBearing()) {
			// The cast truncates toward zero, so 179.8 degrees becomes 179. Without a bearing the
			// field stays 0.
			this.bearing = (int) from.getBearing();
		}
		// Calling equals on the constant tolerates a null provider, which is recorded as NETWORK
		// like any provider other than GPS.
		if (LocationManager.GPS_PROVIDER.equals(from.getProvider())) {
			this.provider = ProviderType.GPS;
		} else {
			this.provider = ProviderType.NETWORK;
		}
		this.accuracy = from.getAccuracy();
	}

	public float distanceFrom(final jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean to) {
		return distanceFrom(to.latitude, to.longitude);
	}

	public float distanceFrom(final android.location.Location to) {
		return distanceFrom(to.getLatitude(), to.getLongitude());
	}

	/**
	 * Every distanceFrom overload ends here; the result is the distance in meters between the
	 * given point and this one.
	 */
	public float distanceFrom(final double toLatitude, final double toLongitude) {
		return distance(toLatitude, toLongitude, latitude, longitude);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName());
		builder.append(" latitude=[").append(latitude).append("]");
		builder.append(" longitude=[").append(longitude).append("]");
		builder.append(" time=[").append(time).append("]");
		builder.append(" bearing=[").append(bearing).append("]");
		builder.append(" provider=[").append(provider).append("]");
		builder.append(" accuracy=[").append(accuracy).append("]");
		return builder.toString();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getBearing() {
		return bearing;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getProvider() {
		return provider;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public static final Parcelable.Creator<jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean> CREATOR = new LocationBeanCreator();

	/**
	 * Order must match LocationBeanCreator: latitude, longitude, time, bearing, provider,
	 * accuracy.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeLong(time);
		dest.writeInt(bearing);
		dest.writeInt(provider);
		dest.writeFloat(accuracy);
	}

	/**
	 * Holds the JSON text built by the first getValues call; nothing in this class clears it.
	 */
	String cachedValues = null;

	/**
	 * The reader must be at the start of an object. Unknown keys are skipped, and absent keys
	 * leave the current field values as they are.
	 */
	public void setValues(final JsonReader reader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			final String name = reader.nextName();
			if (name.equals("la")) {
				latitude = reader.nextDouble();
			} else if (name.equals("lo")) {
				longitude = reader.nextDouble();
			} else if (name.equals("t")) {
				time = reader.nextLong();
			} else if (name.equals("be")) {
				bearing = reader.nextInt();
			} else if (name.equals("p")) {
				provider = reader.nextInt();
			} else if (name.equals("ac")) {
				accuracy = reader.nextFloat();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
	}

	/**
	 * The first call writes the six fields into sb, keeps what endObject returns, then empties sb.
	 * Later calls pass the kept text to writer.addObject, so a field changed after the first call,
	 * for example by setTime, does not show in later output.
	 */
	public void getValues(final StringBuilder sb, final JsonWriter writer) throws IOException {
		if (cachedValues == null) {
			writer.beginObject(sb);
			writer.put(sb, "la", latitude);
			writer.put(sb, "lo", longitude);
			writer.put(sb, "t", time);
			writer.put(sb, "be", bearing);
			writer.put(sb, "p", provider);
			writer.put(sb, "ac", accuracy);
			cachedValues = writer.endObject(sb);
			sb.setLength(0);
		} else {
			writer.addObject(cachedValues);
		}
	}
}
