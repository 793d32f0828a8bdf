// Stand-in for Google Play services (no registry serves it here): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Shows no ad. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing, unlike the real view, which requests an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
