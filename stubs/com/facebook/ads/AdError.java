// Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. Only the members the app calls;
// it never has an ad to show and makes no network call.
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
