// Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. Only the members the app calls;
// it never has an ad to show and makes no network call.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAd nativeAd, ViewGroup nativeAdLayout) {
        super(context);
    }
}
