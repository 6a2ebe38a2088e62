/*
 * Stand-in for the Google Maps renderer (Play services), which cannot run here. Nothing is drawn;
 * the map keeps what the app adds so that its content can be read back.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
