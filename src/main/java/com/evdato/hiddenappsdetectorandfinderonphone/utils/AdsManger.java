/*
 * Lazily creates one shared instance holding the application context. That instance builds a
 * Facebook banner and loads it into a container found under a given view.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class AdsManger {
    private static AdsManger instance;
    private final Context context;

    private AdsManger(Context context) {
        // Keeping the application context stops the static instance from holding on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static AdsManger getInstance(Context context) {
        // Only the first call's context is kept; later calls return the same instance.
        if (instance == null) {
            instance = new AdsManger(context);
        }
        return instance;
    }

    // Puts a Facebook banner into the container with that id under rootView and loads it.
    public void loadFbBannerAd(AdSize adSize, int containerId, View rootView) {
        // The AdView gets the view's own screen context, while the placement id string is read
        // through the application context.
        AdView adView = new AdView(rootView.getContext(), context.getString(R.string.fb_banner_id), adSize);
        // If rootView holds no view with containerId, this is null and addView throws.
        ViewGroup container = rootView.findViewById(containerId);
        container.addView(adView);
        adView.loadAd();
    }
}
