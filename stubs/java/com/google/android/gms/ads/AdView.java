// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only what CityMap calls, and no network.
// The banner is a plain solid band that shows once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
        setVisibility(View.INVISIBLE);
    }

    public void loadAd(AdRequest request) {
        setVisibility(View.VISIBLE);
    }
}
