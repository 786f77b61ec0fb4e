/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads), which is not served here:
 * only the callbacks that splash overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdLoaded()
    {
    }

    public void onAdClosed()
    {
    }
}
