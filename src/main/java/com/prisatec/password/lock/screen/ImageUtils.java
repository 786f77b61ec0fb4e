package com.prisatec.password.lock.screen;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a picked picture into the lock screen's background file.
 */
public class ImageUtils
{

    /**
     * Cuts the centre of the picture to the screen's aspect.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap)
    {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float screenAspect = (float) Uscreen.width / Uscreen.height;
        int cropW = w, cropH = h;
        if ((float) w / h > screenAspect)
            cropW = Math.round(h * screenAspect);
        else
            cropH = Math.round(w / screenAspect);
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    /**
     * Writes the bitmap as a PNG file named name in an app-private folder and returns that folder's
     * path.
     */
    public static String saveToInternalStorage(Bitmap bitmap, String name, Context ctx) throws IOException
    {
        File dir = ctx.getDir("imageDir", Context.MODE_PRIVATE);
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return dir.getAbsolutePath();
    }
}
