// Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. Only the members the app calls;
// it never has an ad to show and makes no network call.
package com.facebook.ads;

import android.view.View;

import java.util.List;

// Nothing creates one: NativeAdsManager never has an ad.
public abstract class NativeAd implements Ad {
    public abstract String getAdvertiserName();

    public abstract String getSponsoredTranslation();

    public abstract String getAdSocialContext();

    public abstract String getAdCallToAction();

    public abstract boolean hasCallToAction();

    public abstract void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews);

    public abstract void unregisterView();
}
