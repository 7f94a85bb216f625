// Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. Only the members the app calls;
// it never has an ad to show and makes no network call.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

// A banner that stays empty: a container without an ad, so it takes no room.
public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // No fill, and no listener to tell.
    public void loadAd() {
    }
}
