/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.c;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** An XY series renderer. */
public class f extends c {
    public org.achartengine.a.k m;
    public boolean k_2;
    public float o;
    public float n;
    public final List<g> l = new ArrayList<g>();
    public a b;
    public boolean p;
    public float r;
    public Paint.Align s;
}
