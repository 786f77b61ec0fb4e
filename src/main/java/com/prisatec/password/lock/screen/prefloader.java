package com.prisatec.password.lock.screen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences store holding every setting as a string.
 */
public class prefloader
{

    static SharedPreferences prefs(Context ctx)
    {
        return ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void SavePref(String key, String value, Context ctx)
    {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static void SavePrefString(String key, String value, Context ctx)
    {
        SavePref(key, value, ctx);
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String LoadPrefString(String key, Context ctx)
    {
        return prefs(ctx).getString(key, "");
    }

    /**
     * Returns the stored string as an int, 0 when the key is absent.
     */
    public static int LoadPref(String key, Context ctx)
    {
        String v = LoadPrefString(key, ctx);
        return v.equals("") ? 0 : Integer.parseInt(v);
    }
}
