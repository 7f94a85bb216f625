// Stand-in for Google Mobile Ads: an ad service, not rebuilt. Only the members the app calls;
// it never has an ad to show and makes no network call.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
