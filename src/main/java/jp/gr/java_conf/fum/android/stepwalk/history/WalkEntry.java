package jp.gr.java_conf.fum.android.stepwalk.history;

import java.util.ArrayList;

import jp.gr.java_conf.fum.android.stepwalk.beans.LocationBean;
import jp.gr.java_conf.fum.android.stepwalk.beans.WalkBean;

/**
 * One walk together with its recorded locations. walkId is read from the walk once, at
 * construction.
 */
public final class WalkEntry {

    public int walkId;
    public WalkBean walk;
    public ArrayList<LocationBean> locations;

    /**
     * Throws NullPointerException if walk is null. A later setId on the walk does not change
     * walkId.
     */
    protected WalkEntry(final WalkBean walk, final ArrayList<LocationBean> locations) {
        this.walkId = walk.getId();
        this.walk = walk;
        this.locations = locations;
    }
}
