/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.a;

/** A point style. */
public class k {
    protected k() {
    }
}
