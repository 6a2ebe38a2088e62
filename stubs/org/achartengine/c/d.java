/*
 * Stand-in for the chart library, which is not served by a registry here, under the names the app
 * calls. It holds the dataset and renderer the app builds; nothing is drawn.
 */
package org.achartengine.c;

import android.graphics.Paint;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/** The renderer of a chart with several series on one or more scales. */
public final class d {
    public String a;
    public float b;
    public int f;
    public int i;
    public int j;
    public int m;
    public float n;
    public boolean o;
    public boolean r;
    public boolean s;
    public boolean u;
    public int[] x;
    public float I;
    public String G;
    public int N;
    public int O;
    public float U;
    public int V;
    public double[] W;
    public float ab;
    public Paint.Align ae;
    public int ak;
    public boolean am;
    public final int[] ac;
    public final String[] H;
    public final int[] al;
    public final Paint.Align[] aj;
    public final Paint.Align[] af;
    public final double[] xMin;
    public final double[] xMax;
    public final double[] yMin;
    public final double[] yMax;
    public final SparseArray<String> xLabels = new SparseArray<String>();
    public final List<c> renderers = new ArrayList<c>();

    public d(int scales) {
        int size = Math.max(scales, 1);
        ac = new int[size];
        H = new String[size];
        al = new int[size];
        aj = new Paint.Align[size];
        af = new Paint.Align[size];
        xMin = new double[size];
        xMax = new double[size];
        yMin = new double[size];
        yMax = new double[size];
    }

    public void a(double min, int scale) {
        xMin[scale] = min;
    }

    public void b(double max, int scale) {
        xMax[scale] = max;
    }

    public void c(double min, int scale) {
        yMin[scale] = min;
    }

    public void d(double max, int scale) {
        yMax[scale] = max;
    }

    /** A label on the y axis of a scale. */
    public void a(double value, String label, int scale) {
    }

    /** A label on the x axis. */
    public void a(double x, String label) {
        xLabels.put((int) x, label);
    }

    /** Whether the chart can be panned. */
    public void a(boolean enabled) {
    }

    /** Clears the automatic x labels. */
    public void e() {
    }

    public void a(c renderer) {
        renderers.add(renderer);
    }
}
