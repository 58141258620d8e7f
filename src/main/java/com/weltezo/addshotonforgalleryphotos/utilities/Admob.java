/*
 * Loads Google Mobile Ads into views the caller supplies: an anchored adaptive banner sized to the
 * screen width, and a unified native ad built from google_banner_native_layout into a CardView. On
 * the native path, the loaded listener fills the layout through inflateAd and swaps it into the
 * card, while the AdListener handles failure. No fields are kept, so one instance can serve any
 * number of calls.
 */
package com.weltezo.addshotonforgalleryphotos.utilities;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.weltezo.addshotonforgalleryphotos.R;

public class Admob {

    /**
     * The anchored adaptive size is worked out from the display width in dp.
     */
    public void loadAdaptive_banner(AdView adView, Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Example: 1080 px at density 2.625 gives 1080 / 2.625 = 411.4, truncated to 411 dp.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        // The ads SDK lets the size be set only once, and it must be set before loadAd.
        adView.setAdSize(adSize);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A loaded ad replaces the card's content; on failure the card and its progress bar are hidden.
     */
    public void bigNative_GoolgeAd(final Activity activity, final ProgressBar progressBar, final CardView cardView, String unit_id) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, unit_id)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Skips the ad if the activity is closing, so no view is inflated into a
                        // screen being torn down.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Inflated without a parent; the card supplies layout params when addView
                        // runs.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity).inflate(R.layout.google_banner_native_layout, null);
                        inflateAd(unifiedNativeAd, adView);
                        // Earlier children are removed so a second load replaces the card's
                        // content rather than stacking.
                        cardView.removeAllViews();
                        cardView.addView(adView);
                        progressBar.setVisibility(View.GONE);
                    }
                });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Success hides only the progress bar because the card now shows the ad; failure
                // hides both.
                cardView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asset views are registered with the ad view before setNativeAd so the SDK can track clicks
     * on them; each asset is filled only when the ad supplies it, otherwise the layout's default
     * stays.
     */
    private void inflateAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        if (nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (nativeAd.getBody() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() != null) {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The icon needs both the Image and its Drawable to be non-null before it is shown.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        // The star rating is a Double from the SDK, narrowed to float for RatingBar.
        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating((float) nativeAd.getStarRating().doubleValue());
        }
        adView.setNativeAd(nativeAd);
    }
}
