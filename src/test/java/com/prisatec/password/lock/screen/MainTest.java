/*
 * Robolectric tests of the home screen: the lock switch and its service, first-run defaults, the
 * sound switch, the settings and store links, the overlay-permission dialog, the photo-pick flow
 * and the denied-permission toast. Image states are compared by the resource id the drawable came
 * from. Settings are read back as raw strings from the shared store.
 */
package com.prisatec.password.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest
{

    static int imageOf(Activity a, int id)
    {
        // Resource id that the ImageView's drawable was created from, taken from the shadow
        // drawable.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String pref(String key)
    {
        // Raw stored string, "" when the key is absent.
        return prefloader.LoadPrefString(key, RuntimeEnvironment.getApplication());
    }

    static String startedComponent(Activity a)
    {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void lockSwitchesTheLiveServiceAndIsRestored()
    {
        // setup() takes the activity through create, start and resume.
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        main m = controller.get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The lock image is lock_on while the lock setting is not "1", and lock_off once it is.
        assertEquals(R.drawable.lock_on, imageOf(m, R.id.lock));

        // Cleared so that the next started service is the one the click starts.
        app.clearStartedServices();
        m.findViewById(R.id.lock).performClick();
        assertEquals("1", pref(Config.ActivePref));
        assertEquals(R.drawable.lock_off, imageOf(m, R.id.lock));
        assertEquals(ServiceLive.class.getName(), app.getNextStartedService().getComponent().getClassName());

        while (app.getNextStoppedService() != null) ;
        m.findViewById(R.id.lock).performClick();
        assertEquals("0", pref(Config.ActivePref));
        assertEquals(R.drawable.lock_on, imageOf(m, R.id.lock));
        assertEquals(ServiceLive.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        prefloader.SavePref(Config.ActivePref, "1", m);
        // Written straight to the store, so the image must follow the setting both on resume and
        // in a fresh activity.
        controller.pause().resume();
        assertEquals(R.drawable.lock_off, imageOf(m, R.id.lock));
        assertEquals(R.drawable.lock_off, imageOf(Robolectric.buildActivity(main.class).setup().get(), R.id.lock));
    }

    @Test
    public void firstRunWritesTheDefaultsOnce()
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        // A first run writes "1" to these five keys and white to both colours, and marks first use
        // done.
        for (String key : new String[]{"firstTime", "batterySwitch", "vibration", "Sound", "time24hSwitch"})
            assertEquals(key, "1", pref(key));
        assertEquals("#ffffff", pref("DateColor"));
        assertEquals("#ffffff", pref("timeColor"));
        assertFalse(MyAppAdapter.IsFirstUse(m));

        prefloader.SavePref("timeColor", "#ff0000", m);
        prefloader.SavePref("vibration", "0", m);
        // A second activity must keep the changed values, because the first-run flag is already
        // set.
        Robolectric.buildActivity(main.class).setup();
        assertEquals("#ff0000", pref("timeColor"));
        assertEquals("0", pref("vibration"));
    }

    @Test
    public void soundFlipsItsStateAndImage()
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        // Like the lock, the image is sound_on while soundState is not "1", and each click flips
        // both.
        assertEquals(R.drawable.sound_on, imageOf(m, R.id.sound));
        m.findViewById(R.id.sound).performClick();
        assertEquals("1", pref("soundState"));
        assertEquals(R.drawable.sound_off, imageOf(m, R.id.sound));
        m.findViewById(R.id.sound).performClick();
        assertEquals("0", pref("soundState"));
        assertEquals(R.drawable.sound_on, imageOf(m, R.id.sound));
    }

    @Test
    public void settingOpensTheSettingsMenu()
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        m.findViewById(R.id.setting).performClick();
        assertEquals(setting_.class.getName(), startedComponent(m));
    }

    @Test
    public void rateAndMoreAppsOpenTheStore()
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        m.findViewById(R.id.rate_us).performClick();
        // Both store addresses must match exactly: the first is built from the package name, the
        // second from the developer name in Config.
        assertEquals(Uri.parse("market://details?id=com.prisatec.password.lock.screen"),
                shadowOf(m).getNextStartedActivity().getData());
        m.findViewById(R.id.more_apps).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev"),
                shadowOf(m).getNextStartedActivity().getData());
    }

    @Test
    public void missingOverlayGrantAsksForItAndGrantedDoesNot()
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        // Without the overlay grant, setup shows a dialog. Its positive button opens two settings
        // screens whose order is not fixed, so the actions are compared as a set.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HashSet<String> opened = new HashSet<>(Arrays.asList(
                shadowOf(m).getNextStartedActivity().getAction(), shadowOf(m).getNextStartedActivity().getAction()));
        assertEquals(new HashSet<>(Arrays.asList(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Settings.ACTION_MANAGE_WRITE_SETTINGS)), opened);

        // Dialogs from the first activity are cleared so that only the granted case is observed.
        ShadowDialog.reset();
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(main.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pickedPhotoIsCroppedSavedAndStored() throws Exception
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        File picked = new File(m.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 1000x400 PNG stands in for the picked photo.
            Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent data = new Intent().setData(Uri.fromFile(picked));
        // A cancelled result must store nothing.
        m.onActivityResult(1, Activity.RESULT_CANCELED, data);
        assertEquals("", pref("img"));
        m.onActivityResult(1, Activity.RESULT_OK, data);

        String path = pref("img");
        // On success the stored path ends in "/img_".
        assertTrue(path.endsWith("/img_"));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        // Robolectric decodes the picked picture as a 100x100 square; the saved one is cut to the
        // screen's portrait aspect.
        assertEquals(100, saved.getHeight());
        // Cutting the 100x100 square to the screen aspect keeps the full height and narrows the
        // width. On a 480x800 screen the aspect is 0.6, so the width is round(100 × 0.6) = 60,
        // within 1 of the expected value.
        assertEquals(100f * Uscreen.width / Uscreen.height, saved.getWidth(), 1);
    }

    @Test
    public void deniedPermissionPointsToTheSettings()
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        // A denied result for request code 1 must show the toast pointing to the settings.
        m.onRequestPermissionsResult(1, new String[]{Manifest.permission.SEND_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }
}
