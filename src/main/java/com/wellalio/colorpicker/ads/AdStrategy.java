/*
 * Base for ad providers: it holds the context and the parent view that subclasses place ads into,
 * and declares the banner, native-ad and teardown hooks.
 */
package com.wellalio.colorpicker.ads;

import android.content.Context;
import android.view.View;

public abstract class AdStrategy {
    Context context;
    View parentView;

    public AdStrategy(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    public abstract void init_banner();

    public abstract void init_nativeAd();

    public abstract void destroy_ads();
}
