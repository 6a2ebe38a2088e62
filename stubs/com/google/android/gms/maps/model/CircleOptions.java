/*
 * Stand-in for the Google Maps renderer (Play services), which cannot run here. Nothing is drawn;
 * the map keeps what the app adds so that its content can be read back.
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {
    double radius;
    int strokeColor;
    int fillColor;

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
