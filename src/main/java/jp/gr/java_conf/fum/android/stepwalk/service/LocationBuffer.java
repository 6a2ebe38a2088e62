/*
 * Holds the fixes gathered during one location request and the latest fix, and is used under
 * locationLock.
 */
package jp.gr.java_conf.fum.android.stepwalk.service;

import android.location.Location;

import java.util.ArrayList;

final class LocationBuffer {

    ArrayList<Location> locations = new ArrayList<Location>(3);
    Location lastLocation;
}
