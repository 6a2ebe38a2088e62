/*
 * Retries loading the banner's ad once after a load failure, only while the banner shows an ad and
 * is resumed. fallbackLoaded blocks any further retries.
 */
package jp.gr.java_conf.fum.android.stepwalk.util;

import com.google.android.gms.ads.AdListener;

final class FallbackAdListener extends AdListener {
    final AdBanner banner;

    FallbackAdListener(final AdBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onAdFailedToLoad(final int errorCode) {
        if (banner.showAd && banner.resumed && !banner.fallbackLoaded) {
            banner.fallbackLoaded = true;
            AdBanner.loadAd(banner.adView);
        }
    }
}
