/*
 * Loads one native ad through the Google Mobile Ads SDK and shows it in the nativeAd_parent
 * container of the parent view. The constructor starts SDK initialization. init_nativeAd hides the
 * container and builds an AdLoader. When an ad arrives, the previous one is destroyed, the
 * native_adview layout is inflated and filled by populateUnifiedNativeAdView, and the result
 * replaces the container's children. The AdListener's onAdLoaded then makes the container visible.
 * destroy_ads releases whichever ad is currently held, so it belongs in the host's teardown.
 */
package com.wellalio.colorpicker.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.wellalio.colorpicker.R;

public class AdmobStrategy extends AdStrategy {
    private final static String NATIVE_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * The only native ad kept. Each new load destroys and replaces it, and destroy_ads releases
     * it.
     */
    private UnifiedNativeAd nativeAd;
    private AdView banner;
    private final static String NATIVE_TEST_ID = "ca-app-pub-3940256099942544/2247696110";
    private String nativeID;


    public AdmobStrategy(Context context, View parentView) {
        super(context, parentView);
        // Initialization uses the application context and the completion callback does nothing, so
        // loading does not wait for it to finish.
        MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Ad unit used by init_nativeAd's AdLoader.
        nativeID = NATIVE_ID;
    }

    @Override
    public void init_banner() {
        AdRequest banner_request = new AdRequest.Builder().build();
        banner.loadAd(banner_request);
    }

    @Override
    public void init_nativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), nativeID);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // The previous ad is destroyed before the reference is overwritten, because after
                // that it could no longer be released.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                ViewGroup mNativeAdParent = parentView.findViewById(R.id.nativeAd_parent);
                // The layout is inflated without a parent and attached explicitly below. Clearing
                // the container first keeps at most one ad view in it.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                                             .inflate(R.layout.native_adview, null);
                populateUnifiedNativeAdView(ad, adView);
                mNativeAdParent.removeAllViews();
                mNativeAdParent.addView(adView);
            }
        });
        // The container stays GONE until onAdLoaded fires. If loading fails, the empty
        // onAdFailedToLoad leaves it hidden.
        parentView.findViewById(R.id.nativeAd_parent).setVisibility(View.GONE);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                parentView.findViewById(R.id.nativeAd_parent).setVisibility(View.VISIBLE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void destroy_ads() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // With a null view nothing is bound, and setNativeAd is never called.
        if (adView != null) {

            // Set the media view.
            adView.setMediaView(adView.findViewById(R.id.ntv_mediaView));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ntv_AdHeadLine));
            adView.setBodyView(adView.findViewById(R.id.ntv_AdBody));
            adView.setIconView(adView.findViewById(R.id.ntv_AdIcon));
            adView.setCallToActionView(adView.findViewById(R.id.ntv_AdCallToAction));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            // INVISIBLE rather than GONE keeps each absent asset's space in native_adview, so the
            // layout does not shift between ads.
            if (nativeAd.getHeadline() != null) {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                adView.getHeadlineView().setVisibility(View.VISIBLE);
            }
            else
                adView.getHeadlineView().setVisibility(View.INVISIBLE);

            // Missing assets are hidden instead of shown empty.
            if (nativeAd.getBody() != null) {
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                adView.getBodyView().setVisibility(View.VISIBLE);
            }
            else
                adView.getBodyView().setVisibility(View.INVISIBLE);

            // The icon is shown through its Drawable. The cast assumes ntv_AdIcon is an ImageView,
            // just as the call-to-action cast below assumes a Button.
            if (nativeAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            else
                adView.getIconView().setVisibility(View.INVISIBLE);

            if (nativeAd.getCallToAction() != null) {
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                adView.getCallToActionView().setVisibility(View.VISIBLE);
            }
            else
                adView.getCallToActionView().setVisibility(View.INVISIBLE);

            // Register the populated view with the native ad.
            adView.setNativeAd(nativeAd);
        }
    }
}
