/*
 * An immutable pair; ZoomTable lists these in descending zoom order.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

/**
 * ズームとそのときのマーカーの間引き距離(m)。
 */
final class ZoomLevel {
    final float zoom;
    final int radius;

    ZoomLevel(final float zoom, final int radius) {
        this.zoom = zoom;
        this.radius = radius;
    }
}
