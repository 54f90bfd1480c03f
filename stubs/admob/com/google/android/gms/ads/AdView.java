// Stand-in for the AdMob SDK: a banner slot that never shows an ad.
package com.google.android.gms.ads;

public class AdView {
    public void loadAd(AdRequest adRequest) {
    }
}
