/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.c;

/** Types of an area outside a line. */
public final class h {
    public static final h b = new h();

    private h() {
    }
}
