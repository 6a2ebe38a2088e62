/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.c;

/** A series renderer: colour and whether it shows. */
public class c {
    public int a;
    public boolean h;
}
