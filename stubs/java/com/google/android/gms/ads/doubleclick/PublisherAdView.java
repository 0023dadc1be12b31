// Stand-in for the ads SDK's banner: a plain box that says where the ad would be.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PublisherAdView extends TextView {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    /**
     * Ignores the request; the SDK would fetch an ad.
     */
    public void loadAd(PublisherAdRequest request) {
        setText("Pubblicità");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        setText("");
    }
}
