// Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. Only the members the app calls;
// it never has an ad to show and makes no network call.
package com.facebook.ads;

public interface Ad {
}
