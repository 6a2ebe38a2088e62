/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.a;

/** Bar chart types. */
public final class c {
    public static final c b = new c();

    private c() {
    }
}
