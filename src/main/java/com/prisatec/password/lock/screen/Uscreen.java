/*
 * Caches the display's pixel width and height in static fields; screens call Init and services
 * call InitFromService, and both refresh them from the current display metrics.
 */
package com.prisatec.password.lock.screen;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, shared by the screens and the overlay services.
 */
public class Uscreen
{
    public static int width, height;

    public static void Init(Activity activity)
    {
        init(activity);
    }

    public static void InitFromService(Service service)
    {
        init(service);
    }

    static void init(Context ctx)
    {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
