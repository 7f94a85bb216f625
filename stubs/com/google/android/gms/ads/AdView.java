// Stand-in for Google Mobile Ads: an ad service, not rebuilt. Only the members the app calls;
// it never has an ad to show and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// A banner that stays empty: a container without an ad, so it takes no room.
public class AdView extends FrameLayout {
    private static final int ERROR_CODE_NO_FILL = 3;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Reports no fill on the main thread, to the listener set by then.
    public void loadAd(AdRequest adRequest) {
        // Never requests an ad, unlike the SDK, which fetches one over the network.
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
