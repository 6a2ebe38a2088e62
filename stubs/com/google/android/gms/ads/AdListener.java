/*
 * Stand-in for the mobile ads service, which cannot be reached here: an empty view that fetches
 * nothing and shows no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
