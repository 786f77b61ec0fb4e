/*
 * Entry screen that initializes screen metrics, keeps one interstitial ad loading and requests
 * runtime permissions on API 23 and later. The static _loadInter and _showInter let other screens
 * request or show the ad through instance, but only while this splash is alive. Closing a shown ad
 * calls loadInter again, so a fresh ad is requested for the next show. "Let's go" opens the main
 * screen, and the privacy button opens Config.privacyLink in a browser.
 */
package com.prisatec.password.lock.screen;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Entry screen. It sizes its two buttons from the screen width, preloads an interstitial and asks
 * for runtime permissions. instance holds the live splash for the static helpers.
 */
public class splash extends activity {
    public static splash instance;
    ImageView resetEmail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Uscreen.Init must run before the width assignments below, which read Uscreen.width.
        Uscreen.Init(this);
        loadInter();
        instance=this;
        findViewById(R.id.lets_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(splash.this,main.class));
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.privacyLink));
                // FLAG_ACTIVITY_NEW_TASK places the browser in its own task instead of stacking it
                // on this one.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            }
        });
        // Each button takes half the screen width, for example 540 pixels on a 1080-pixel-wide
        // screen.
        findViewById(R.id.lets_go).getLayoutParams().width=Uscreen.width/2;
        findViewById(R.id.privacy).getLayoutParams().width=Uscreen.width/2;
        askPermissions();
    }

    public InterstitialAd mInterstitialAd;
    public void loadInter(){
        // Every call builds a new ad object with its own listener, replacing the previous one
        // along with any ad it had already loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter));
        AdListener adListener=new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("inter","faild to load "+i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("inter","loaded");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial can be shown only once, so a new one is requested as soon as the
                // current one is dismissed.
                loadInter();
            }
        };
        mInterstitialAd.setAdListener(adListener);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    public void showInter(){
        // If no ad has finished loading, nothing is shown and the call returns quietly.
        if(mInterstitialAd!=null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
    public void loadInterIfNotLoaded(){
        if(mInterstitialAd!=null){
            // Reloading only when nothing is loaded keeps an ad that is ready from being thrown
            // away by loadInter.
            if(!mInterstitialAd.isLoaded()){
                loadInter();
            }
        }else{
            loadInter();
        }
    }
    public void askPermissions(){

        // Runtime permission prompts exist only from Marshmallow on; earlier versions grant
        // permissions at install time.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_SMS,
                            Manifest.permission.WRITE_APN_SETTINGS,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                            Manifest.permission.READ_CALL_LOG
                    ).withListener(new MultiplePermissionsListener() {
                // Both callbacks are empty, so the screen carries on whether or not the
                // permissions are granted.
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {

                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                }
            }).check();
        }
    }
    /**
     * The static helpers do nothing when no splash instance is alive, because instance is cleared in
     * onDestroy.
     */
    public static void _loadInter(){
        if(instance!=null)
            instance.loadInterIfNotLoaded();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance=null;
    }

    public static void _showInter(){
        if(instance!=null)
            instance.showInter();
    }
}
