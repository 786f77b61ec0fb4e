/*
 * Static helpers over prefloader for the user's font, wallpaper and first-use settings, keyed by
 * names from Config. Reads return stored integers, and writes store them as decimal strings.
 */
package com.prisatec.password.lock.screen;

import android.content.Context;
import android.util.Log;

public class MyAppAdapter
{



    public static int getSelectedFontNumber(Context ctx)
    {
        int i = prefloader.LoadPref(Config.SelectedFontPref,ctx);
        // A stored 0 is treated as font 1, the default face.
        if(i==0)i=1;
        return i;
    }

    public static boolean IsFirstUse(Context ctx)
    {
        int i = prefloader.LoadPref(Config.FirstUsePref,ctx);
        // Counts as first use while the flag reads 0; SetFirstUseTrue writes 1 and also switches
        // on five feature flags.
        return i ==0;
    }

    public static void SetFirstUseTrue(Context ctx)
    {
        prefloader.SavePref(Config.FirstUsePref,"1",ctx);
        prefloader.SavePref(Config.SoActivePref,"1",ctx);
        prefloader.SavePref(Config.VibratActivePref,"1",ctx);
        prefloader.SavePref(Config.DActivePref,"1",ctx);
        prefloader.SavePref(Config.TActivePref,"1",ctx);
        prefloader.SavePref(Config.BateryActivePref,"1",ctx);
    }

    public static String GetSelectedPhont(Context ctx)
    {
        int i = getSelectedFontNumber(ctx);
        Log.e("selected font",""+i);

        // Numbers 1 to 6 each pick a font file; any other number falls back to android_7.ttf, e.g.
        // 7 gives android_7.ttf.
        String fontPath =   i==1 ?  "android_7.ttf" :
                     i==2 ?  "Arizonia-Regular.ttf" :
                     i==3 ?  "ArnoProRegular.otf" :
                     i==4 ?  "FFF_Tusj.ttf" :
                     i==5 ?  "font.ttf" :
                     i==6 ?  "TitilliumText22L003.otf" : "android_7.ttf";

        return fontPath;
    }

    public static void SaveFont(Context ctx, int i)
    {
        prefloader.SavePref(Config.SelectedFontPref,""+i,ctx);
        Log.e("save font","font saved"+i);
    }





    public static int getSelectedWallpaperNumber(Context ctx)
    {
        return prefloader.LoadPref(Config.SelectedWallpaper,ctx);
    }

    public static int getSelectedWallpaperBgNumber(Context ctx)
    {
        return prefloader.LoadPref(Config.SelectedWallpaperbg,ctx);
    }

    public static void SaveWallpaper(Context ctx,int i)
    {
        Log.e("SaveWallpaper",""+i);
        // Stores the value as given; the wallpaper grid passes its cell position.
        prefloader.SavePref(Config.SelectedWallpaper,""+i,ctx);
    }

}
