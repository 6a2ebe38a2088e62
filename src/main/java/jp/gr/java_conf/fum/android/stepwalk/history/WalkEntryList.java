/*
 * An ArrayList of WalkEntry items. addWalk wraps a walk and its locations into one entry and
 * appends it. The copy constructor shares the same entries.
 */
package jp.gr.java_conf.fum.android.stepwalk.history;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;

public final class WalkEntryList extends ArrayList<WalkEntry> {

    public WalkEntryList() {
        super();
    }

    public WalkEntryList(final WalkEntryList list) {
        super(list);
    }

    /**
     * A null walk throws NullPointerException in the WalkEntry constructor before anything is
     * added.
     */
    public final boolean addWalk(final WalkBean walk, final ArrayList<LocationBean> locations) {
        return super.add(new WalkEntry(walk, locations));
    }
}
