/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.c;

/** An area filled outside a line, in colour b. */
public final class g {
    public final h type;
    public int b;

    public g(h type) {
        this.type = type;
    }
}
