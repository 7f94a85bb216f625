// Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. Only the members the app calls;
// it never has an ad to show and makes no network call.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    /**
     * The context and placement ID are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // Reports no fill on the main thread, to the listener set by then.
    public void loadAd() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    // Lets go of the listener, and through it the screen; a pending no-fill then reaches nobody.
    public void destroy() {
        listener = null;
    }
}
