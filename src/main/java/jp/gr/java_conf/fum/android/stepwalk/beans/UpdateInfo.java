/*
 * Pairs a version string with update lines, kept in the order addUpdate receives them. getUpdates
 * returns the list itself, not a copy.
 */
package jp.gr.java_conf.fum.android.stepwalk.beans;

import java.util.ArrayList;

public class UpdateInfo {
    private String version;
    private ArrayList<String> updates = new ArrayList<String>();

    public void setVer(final String version) {
        this.version = version;
    }

    public String getVer() {
        return version;
    }

    public void addUpdate(final String update) {
        updates.add(update);
    }

    public ArrayList<String> getUpdates() {
        return updates;
    }
}
