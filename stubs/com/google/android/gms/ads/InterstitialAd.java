/*
 * Stand-in for the ad service's interstitial (com.google.android.gms.ads), which is not served
 * here. It fetches and shows no ad: loadAd marks it loaded and tells the listener, and show
 * closes it at once through the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        loaded = false;
        listener.onAdClosed();
    }
}
