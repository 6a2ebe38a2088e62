/*
 * Orders location records by ascending getTime value and returns -1, 0 or 1. RouteOverlay uses it
 * to keep its location list in time order.
 */
package jp.gr.java_conf.fum.android.stepwalk.map;

import java.util.Comparator;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;

final class TimeComparator implements Comparator {
    final RouteOverlay owner;

    TimeComparator(final RouteOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(final Object obj1, final Object obj2) {
        final LocationBean bean1 = (LocationBean) obj1;
        final LocationBean bean2 = (LocationBean) obj2;
        return bean1.getTime() < bean2.getTime() ? -1 : (bean1.getTime() == bean2.getTime() ? 0 : 1);
    }
}
