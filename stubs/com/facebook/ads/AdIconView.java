// Stand-in for the Facebook Audience Network SDK: an ad service, not rebuilt. Only the members the app calls;
// it never has an ad to show and makes no network call.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
