/*
 * Holds the route shown on a map: the location records kept in time order, the current-position
 * marker, two groups of polylines and two groups of marker items. Callers fill the public lists
 * directly or through addLocations. clear takes every map object off the map before it empties
 * that object's list, so no shape stays drawn after its reference is dropped. findLocation maps a
 * tapped marker back to its record.
 */
package jp.gr.java_conf.fum.android.stepwalk.map;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;

/**
 * 移動経路のオーバーレイ。
 */
public final class RouteOverlay {

    /**
     * 測位データ。
     */
    public ArrayList<LocationBean> locations = new ArrayList<LocationBean>();

    /**
     * 現在地マーカー。
     */
    public Marker currentMarker;

    /**
     * 歩数計測線（折れ線）。
     */
    public ArrayList<Polyline> walkLines = new ArrayList<Polyline>();

    /**
     * その他の線（折れ線）。
     */
    public ArrayList<Polyline> otherLines = new ArrayList<Polyline>();

    /**
     * Marker。
     */
    public ArrayList<LocationMarker> markerItems = new ArrayList<LocationMarker>();

    /**
     * CircleMarker。
     */
    public ArrayList<CircleMarkerItem> circleItems = new ArrayList<CircleMarkerItem>();

    /**
     * データを消去する。
     */
    public final void clear() {
        locations.clear();
        // Does nothing when no current marker is set.
        removeCurrentMarker();

        int i;
        int size;
        {
            final ArrayList<Polyline> lines = walkLines;
            for (i = 0, size = lines.size(); i < size; i++) {
                lines.get(i).remove();
            }
            lines.clear();
        }
        {
            final ArrayList<Polyline> lines = otherLines;
            for (i = 0, size = lines.size(); i < size; i++) {
                lines.get(i).remove();
            }
            lines.clear();
        }
        {
            final ArrayList<LocationMarker> items = markerItems;
            for (i = 0, size = items.size(); i < size; i++) {
                items.get(i).removeMarker();
            }
            items.clear();
        }
        {
            final ArrayList<CircleMarkerItem> items = circleItems;
            for (i = 0, size = items.size(); i < size; i++) {
                // CircleMarkerItem's override also removes its circle, when one is set.
                items.get(i).removeMarker();
            }
            items.clear();
        }
    }

    /**
     * 現在地マーカーを消去する。
     */
    public final void removeCurrentMarker() {
        final Marker marker = currentMarker;
        if (marker != null) {
            marker.remove();
            // Cleared so that a second call, or a later clear, does not remove the same marker
            // again.
            currentMarker = null;
        }
    }

    /**
     * データを追加する。
     *
     * @param beans データ
     */
    public final void addLocations(final LocationBean... beans) {
        // Each call appends and then re-sorts the whole list. Collections.sort is stable, so
        // records with equal times keep the order they were added in.
        locations.addAll(Arrays.asList(beans));
        Collections.sort(locations, new TimeComparator(this)); // 時刻順にソート
    }

    /**
     * Markerから対応するLocationBeanを取得する。
     *
     * @param items  マーカー
     * @param marker Marker
     * @return データ
     */
    public static LocationBean findLocation(final ArrayList<? extends MarkerItem> items, final Marker marker) {
        MarkerItem item;
        for (int i = 0, size = items.size(); i < size; i++) {
            item = items.get(i);
            // The given marker's equals is called on each item's marker, so marker must not be
            // null. The first match wins, and null is returned when nothing matches.
            if (marker.equals(item.marker)) {
                return item.bean;
            }
        }
        return null;
    }
}
