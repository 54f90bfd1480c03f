/*
 * Builds an AdmobStrategy for the given context and parent view, then passes native-ad loading and
 * ad teardown on to it.
 */
package com.wellalio.colorpicker.ads;

import android.content.Context;
import android.view.View;

public class AdDisplayer {
    private AdStrategy adMobStrategy;

    public AdDisplayer(Context context, View parentView) {
        adMobStrategy = new AdmobStrategy(context, parentView);
    }

    public void loadAds() {
        adMobStrategy.init_nativeAd();
    }


    public void destroyAds() {
        adMobStrategy.destroy_ads();
    }
}
