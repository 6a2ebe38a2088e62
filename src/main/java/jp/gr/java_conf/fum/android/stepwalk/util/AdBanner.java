/*
 * Places an ad view in the activity's ad layout, or on some launches a review banner instead, and
 * passes the activity's resume, pause and destroy on to the ad view. setupBanner must run first:
 * it sets showAd and adView, and the other methods do nothing while adView is null.
 * FallbackAdListener reads showAd, resumed and fallbackLoaded, and reloads a failed ad once, only
 * while an ad is shown and resumed.
 */
package jp.gr.java_conf.fum.android.stepwalk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.lib.android.util.Logger;

public class AdBanner {
    private static final Logger logger = Logger.getLogger(AdBanner.class);

    AdView adView;
    public Animation animation;
    /**
     * Set by setupBanner. False means the review banner was shown instead and no ad view exists.
     */
    boolean showAd = false;
    boolean resumed = false;
    boolean fallbackLoaded = false;

    private AdListener adListener;

    public AdBanner() {
        adListener = new FallbackAdListener(this);
    }

    /**
     * 広告を設定する。
     *
     * @param activity アクティビティ
     */
    public final void setupBanner(final Activity activity) {
        final Context context = activity.getApplicationContext();

        final ViewGroup adLayout = (ViewGroup) activity.findViewById(R.id.adLayout);

        final AdView adView = new AdView(context);
        final String adSize = activity.getString(R.string.ad_size);
        // Any other value leaves the ad size unset on the new view.
        if ("BANNER".equals(adSize)) {
            adView.setAdSize(AdSize.BANNER);
        } else if ("LEADERBOARD".equals(adSize)) {
            adView.setAdSize(AdSize.LEADERBOARD);
        }
        adView.setAdUnitId(activity.getString(R.string.ad_id));
        adView.setAdListener(adListener);

        {
            final AppPreferences prefs = AppPreferences.getInstance();
            if (prefs.isReviewDisplayEnabled(context)) {
                int dispCount = prefs.getInt(context, "KEY_DISP_COUNT", 0);
                // Trace: stored counts 0 through 49 show the ad and store the count plus one. A
                // stored 50 then shows the review banner and stores 0, so with the flag on, one
                // setup in 51 shows the review banner.
                if (dispCount > 0 && dispCount % 50 == 0) {
                    // 50回に1回だけ広告の代わりにレビューバナーを表示
                    dispCount = 0;
                } else {
                    showAd = true;
                    dispCount++;
                }
                prefs.setDispCount(context, dispCount);
            } else {
                // Once the review banner has been clicked the flag is false, the counter is no
                // longer read, and the ad shows every time.
                showAd = true;
            }
        }

        if (showAd) {
            adLayout.addView(adView);
            // Assigned before loading, so the fallback listener, which reloads banner.adView, sees
            // this view.
            this.adView = adView;
            loadAd(adView);

        } else {
            final View bannerImg = activity.findViewById(R.id.reviewBanner);
            bannerImg.setVisibility(View.VISIBLE);
            bannerImg.setOnClickListener(new ReviewClickListener(context));
        }
    }

    static void loadAd(final AdView adView) {
        final AdRequest.Builder adBuilder = new AdRequest.Builder();

        try {
            // Any Throwable from loading is swallowed and is logged only when verbose logging is
            // on.
            adView.loadAd(adBuilder.build());
        } catch (Throwable t) {
            if (logger.isVerbose()) {
                logger.logThrowable(t);
            }
        }
    }

    public final void resume(final Activity activity) {
        final AdView adView = this.adView;
        if (adView != null) {
            try {
                // WebView.resumeTimers acts on all WebViews in the process, so a new instance
                // serves. resumed is set only when both calls succeed.
                new WebView(activity).resumeTimers();
                adView.resume();
                resumed = true;
            } catch (final Exception e) {
                if (logger.isVerbose()) {
                    logger.logThrowable(e);
                }
            }
        }
    }

    public final void pause(final Activity activity) {
        final AdView adView = this.adView;
        if (adView != null) {
            // Cleared before the calls that can throw, so the fallback listener stops retrying
            // even if pausing fails.
            resumed = false;
            try {
                new WebView(activity).pauseTimers();
                stopWebViews((ViewGroup) adView);
                adView.pause();
            } catch (final Exception e) {
                if (logger.isVerbose()) {
                    logger.logThrowable(e);
                }
            }
        }
    }

    /**
     * Walks the view tree under the ad view depth first and stops every WebView it finds.
     */
    private static void stopWebViews(final ViewGroup container) {
        View view;
        for (int i = 0, size = container.getChildCount(); i < size; i++) {
            view = container.getChildAt(i);
            if (view instanceof WebView) {
                ((WebView) view).stopLoading();
            } else if (view instanceof ViewGroup) {
                stopWebViews((ViewGroup) view);
            }
        }
    }

    public final void destroy() {
        final AdView adView = this.adView;
        if (adView != null) {
            try {
                removeWebViews(adView);
                adView.destroy();
            } catch (Exception e) {
                if (logger.isVerbose()) {
                    logger.logThrowable(e);
                }
            }
        }
        // These fields are cleared even when destroying threw, so later resume, pause and
        // startAnimation calls do nothing.
        this.adView = null;
        this.animation = null;
        this.adListener = null;
    }

    private static void removeWebViews(final ViewGroup container) {
        View view;
        WebView webView;
        // Backwards, so that a removal does not shift the children still to be seen.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            view = container.getChildAt(i);
            if (view instanceof WebView) {
                webView = (WebView) view;
                container.removeView(webView);
                webView.removeAllViews();
            } else if (view instanceof ViewGroup) {
                removeWebViews((ViewGroup) view);
            }
        }
    }

    public final void startAnimation(final Animation animation) {
        // Does nothing before setupBanner, after destroy, when the review banner replaced the ad,
        // or for a null animation.
        if (adView != null && animation != null) {
            try {
                adView.startAnimation(animation);
            } catch (final Exception e) {
                if (logger.isVerbose()) {
                    logger.logThrowable(e);
                }
            }
        }
    }
}
