/*
 * Application subclass whose onCreate only calls the framework default.
 */
package com.prisatec.password.lock.screen;

import android.app.Application;

public class MyApp extends Application
{


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
