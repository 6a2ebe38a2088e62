/*
 * Stand-in for the mobile ads service, which cannot be reached here: an empty view that fetches
 * nothing and shows no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
