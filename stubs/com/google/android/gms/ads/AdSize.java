/*
 * Stand-in for the mobile ads service, which cannot be reached here: an empty view that fetches
 * nothing and shows no ad.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();

    private AdSize() {
    }
}
