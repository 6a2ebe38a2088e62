/*
 * Shows either a banner ad or, now and then, a review banner that opens the app's store page.
 * onActivityCreated picks one from a display counter kept in AppPreferences and then loads the ad
 * or wires the banner click. onPause, onResume and onDestroy pause, resume and destroy the AdView,
 * together with the timers of any WebView nested inside it. An Animation can be stored and later
 * played on the AdView.
 */
package jp.gr.java_conf.fum.android.stepwalk.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import jp.gr.java_conf.fum.android.stepwalk.R;
import jp.gr.java_conf.fum.android.stepwalk.util.AppPreferences;
import jp.gr.java_conf.fum.lib.android.util.Logger;

public class AdFragment extends Fragment {

	private static final Logger logger = Logger.getLogger(AdFragment.class);

	AdView adView;

	private Animation animation;

	boolean showAd = false;

	boolean paused = false;

	boolean adLoaded = false;

	private AdListener adListener = new AdListener() {

		@Override
		public void onAdLoaded() {
			adLoaded = true;
		}
	};

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final View view = this.getView();
		// The layout inflated in onCreateView must already hold this view, because
		// onActivityCreated runs after it.
		final AdView adView = (AdView) view.findViewById(R.id.adView);
		this.adView = adView;
		adView.setAdListener(adListener);
		final Context ctx = this.getActivity().getApplicationContext();
		final AppPreferences prefStore = AppPreferences.getInstance();
		// An unset flag counts as true; when it is false the ad always shows and the counter is
		// left alone.
		if (prefStore.getBoolean(ctx, "KEY_DISP_REVIEW", true)) {
			int cnt = prefStore.getInt(ctx, "KEY_DISP_COUNT", 0);
			// every 60th display shows the review banner instead of the ad
			if (cnt > 0 && cnt % 60 == 0) {
				cnt = 0;
			} else {
				showAd = true;
				cnt++;
			}
			// Saved on every display while the review banner is enabled, so the cycle carries
			// across fragment instances.
			prefStore.setDispCount(ctx, cnt);
		} else {
			showAd = true;
		}
		if (showAd) {
			loadAd(adView);
		} else {
			adView.setVisibility(View.GONE);
			final View textView = view.findViewById(R.id.reviewBanner);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final StringBuilder sb = new StringBuilder();
					sb.append("market://details?id=");
					sb.append(ctx.getPackageName());
					final Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(sb.toString()));
					// The intent is started from the application context, not an Activity, and
					// that needs a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						ctx.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// When no app handles the market scheme, the same intent is reused with
						// the web store address.
						sb.replace(0, sb.length(), "https://play.google.com/store/apps/details?id=");
						sb.append(ctx.getPackageName());
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(sb.toString()));
						ctx.startActivity(intent);
					}
				}
			});
		}
	}

	private static void loadAd(final AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ad, container, false);
	}

	@Override
	public void onPause() {
		final AdView adView = this.adView;
		if (adView != null) {
			try {
				// WebView timers are paused before the AdView itself. Errors are only logged, and
				// the paused flag is still set.
				pauseWebViews(adView);
				adView.pause();
			} catch (Exception e) {
				if (logger.isEnabled()) {
					logger.logThrowable(e);
				}
			}
			paused = true;
		}
		// The superclass is paused last, after the ad; onResume does the reverse and calls the
		// superclass first.
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		final AdView adView = this.adView;
		if (adView != null) {
			paused = false;
			try {
				resumeWebViews(adView);
				adView.resume();
			} catch (Exception e) {
				if (logger.isEnabled()) {
					logger.logThrowable(e);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		final AdView adView = this.adView;
		if (adView != null) {
			try {
				adView.destroy();
			} catch (Exception e) {
				if (logger.isEnabled()) {
					logger.logThrowable(e);
				}
			}
		}
		// With the field cleared, later lifecycle calls and playAnimation become no-ops.
		this.adView = null;
		animation = null;
		super.onDestroy();
	}

	/**
	 * Walks the view tree depth first; pauseTimers affects all WebViews in the process, not only
	 * this one.
	 */
	private static void pauseWebViews(final android.view.ViewGroup v) {
		for (int i = 0, l = v.getChildCount(); i < l; i++) {
			final android.view.View vv = v.getChildAt(i);
			// WebView is tested before ViewGroup because a WebView is itself a ViewGroup, so its
			// children are not descended into.
			if (vv instanceof WebView) {
				((WebView) vv).pauseTimers();
			} else if (vv instanceof ViewGroup) {
				pauseWebViews((ViewGroup) vv);
			}
		}
	}

	private static void resumeWebViews(final android.view.ViewGroup v) {
		for (int i = 0, l = v.getChildCount(); i < l; i++) {
			final android.view.View vv = v.getChildAt(i);
			if (vv instanceof WebView) {
				((WebView) vv).resumeTimers();
			} else if (vv instanceof ViewGroup) {
				resumeWebViews((ViewGroup) vv);
			}
		}
	}

	public final void setAnimation(final Animation animation) {
		this.animation = animation;
	}

	/**
	 * Does nothing if no animation has been set or after onDestroy.
	 */
	public final void startAnimation() {
		playAnimation(animation);
	}

	public final void playAnimation(final Animation animation) {
		if (this.adView != null && animation != null) {
			try {
				this.adView.startAnimation(animation);
			} catch (Exception e) {
				if (logger.isEnabled()) {
					logger.logThrowable(e);
				}
			}
		}
	}
}
