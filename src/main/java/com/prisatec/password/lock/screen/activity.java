package com.prisatec.password.lock.screen;

import android.support.v7.app.AppCompatActivity;

/**
 * Base class of every screen.
 */
public class activity extends AppCompatActivity
{

    /**
     * Banner ads are an ad service that this build does not have, so the base loads none.
     */
    void loadBanner()
    {
    }
}
