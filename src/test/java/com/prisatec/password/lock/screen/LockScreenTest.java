/*
 * Robolectric tests of the screen-off watcher, the lock screen overlay, the night overlay and the
 * manifest's application class. The services keep static state that outlives a test in the same
 * process, so resetStatics unlocks any lock screen still shown and clears the flags. Helpers drive
 * the overlay with real touch events and text changes. They then idle the main looper so that
 * posted work runs before the asserts.
 */
package com.prisatec.password.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

/**
 * The services: the screen-off watcher, the lock screen itself and the night overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest
{

    /**
     * Application that Robolectric builds from the manifest; settings are written and read through
     * it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics()
    {
        // A lock screen left up would keep its shiny thread running and make Start skip in the
        // next test.
        if (ServiceLockScreen.service != null)
            ServiceLockScreen.service.unlock();
        ServiceLockScreen.enterPass = false;
        ServiceLive.service = null;
    }

    static ServiceLockScreen showLockScreen()
    {
        // create() followed by one start command runs show(), so the overlay exists when this
        // returns.
        return Robolectric.buildService(ServiceLockScreen.class).create().startCommand(0, 1).get();
    }

    static void slide(ServiceLockScreen lock, float distance)
    {
        // DOWN at x 10 and UP at 10 + distance; the service compares that distance with a third of
        // the screen width.
        View unlockText = lock.mOverlay.findViewById(R.id.unlock);
        long now = SystemClock.uptimeMillis();
        unlockText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        unlockText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void enter(ServiceLockScreen lock, String passcode)
    {
        ((EditText) lock.mOverlay.findViewById(R.id.passcode)).setText(passcode);
        // setText fires the passcode watcher at once; idling then runs anything the unlock posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffStartsTheLockScreenWhenLockedAndOverlaysAreAllowed()
    {
        Robolectric.buildService(ServiceLive.class).create().startCommand(0, 1);
        // Restricted input mode stands for a locked keyguard, so only the missing overlay grant
        // blocks the first broadcast.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Without the overlay grant, screen off must start nothing.
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockScreenShowsTheSettingsAndASlideUnlocks()
    {
        // Wallpaper index "3" must show img4, and clock theme "2" must load Arizonia-Regular.ttf.
        prefloader.SavePref(Config.SelectedWallpaper, "3", app);
        prefloader.SavePref("timeColor", "#ff0000", app);
        prefloader.SavePref("DateColor", "#00ff00", app);
        prefloader.SavePref(Config.SelectedFontPref, "2", app);
        ServiceLockScreen lock = showLockScreen();

        assertTrue(lock.mOverlay.isAttachedToWindow());
        assertEquals(lock, ServiceLockScreen.service);
        assertEquals(R.drawable.img4, shadowOf(((ImageView) lock.mOverlay.findViewById(R.id.background)).getDrawable()).getCreatedFromResId());
        TextView time = lock.mOverlay.findViewById(R.id.time);
        assertEquals(Color.RED, time.getCurrentTextColor());
        assertEquals("Arizonia-Regular.ttf", shadowOf(time.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(Color.GREEN, ((TextView) lock.mOverlay.findViewById(R.id.date)).getCurrentTextColor());

        View overlay = lock.mOverlay;
        // A quarter-width slide is under the one-third threshold and leaves the overlay. A
        // half-width slide removes it, clears service and stops the service.
        slide(lock, Uscreen.width / 4f);
        assertTrue(overlay.isAttachedToWindow());
        slide(lock, Uscreen.width / 2f);
        assertFalse(overlay.isAttachedToWindow());
        assertNull(ServiceLockScreen.service);
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void withThePasscodeOnOnlyTheRightOneUnlocks()
    {
        // With the passcode on, a slide only reveals the field.
        prefloader.SavePref("passcodeSwitch", "1", app);
        AppPassword_Adapter.SavePassword(app, "1234");
        ServiceLockScreen lock = showLockScreen();
        EditText passcode = lock.mOverlay.findViewById(R.id.passcode);
        assertEquals(View.GONE, passcode.getVisibility());

        slide(lock, Uscreen.width / 2f);
        assertEquals(View.VISIBLE, passcode.getVisibility());
        // A wrong four-digit code empties the field and leaves the overlay attached.
        enter(lock, "9999");
        assertEquals("", passcode.getText().toString());
        assertTrue(passcode.isAttachedToWindow());
        enter(lock, "1234");
        assertFalse(passcode.isAttachedToWindow());
    }

    @Test
    public void changePasscodeAsksForItAndOpensTheSetScreen()
    {
        AppPassword_Adapter.SavePassword(app, "1234");
        // Set before the service starts, because show() reads it only once.
        ServiceLockScreen.enterPass = true;
        ServiceLockScreen lock = showLockScreen();
        assertEquals(View.VISIBLE, lock.mOverlay.findViewById(R.id.passcode).getVisibility());

        enter(lock, "1234");
        assertFalse(ServiceLockScreen.enterPass);
        assertNull(ServiceLockScreen.service);
        Intent setScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySetPattern.class.getName(), setScreen.getComponent().getClassName());
        // The set screen is started from the service, so it must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((setScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void soundOnPlaysTheChosenSoundOnUnlock()
    {
        final MediaPlayer[] played = new MediaPlayer[1];
        // Every source is given a 300 ms duration so the shadow player can be created, and the
        // create listener captures that player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        prefloader.SavePref("soundState", "1", app);
        // Sound index "4" must load raw resource sound5.
        prefloader.SavePref("sound", "4", app);

        slide(showLockScreen(), Uscreen.width / 2f);
        ShadowMediaPlayer shadow = shadowOf(played[0]);
        assertEquals(R.raw.sound5, shadow.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }

    @Test
    public void shinyTextRunsOverTextShorterThanItsWindow() throws InterruptedException
    {
        // The lock screen supplies the service that the shiny thread posts its updates through.
        ServiceLockScreen lock = showLockScreen();
        // Two-letter and empty texts are run for 350 ms, then stopped and joined. After the posted
        // updates run, each text must be unchanged.
        for (String text : new String[] {"ab", ""})
        {
            TextView view = new TextView(app);
            view.setText(text);
            ShinyTextThreadForService shiny = new ShinyTextThreadForService(view, lock);
            shiny.start();
            Thread.sleep(350);
            shiny.setFlag(false);
            shiny.join();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(text, view.getText().toString());
        }
    }

    @Test
    public void particlesOnFillTheirLayer()
    {
        prefloader.SavePref("particles", "1", app);
        // Started by hand: the service controller idles the main looper, and Robolectric's frame
        // clock would then run the endless particle animation for ever.
        ServiceLockScreen lock = Robolectric.buildService(ServiceLockScreen.class).create().get();
        lock.onStartCommand(new Intent(app, ServiceLockScreen.class), 0, 1);
        RelativeLayout layer = lock.mOverlay.findViewById(R.id.particles);
        // The static container must be this overlay's layer, and init is expected to have added
        // three views to it.
        assertEquals(layer, particl.container);
        assertEquals(3, layer.getChildCount());
    }

    @Test
    public void nightEffectAddsAndRemovesItsOverlay()
    {
        ServiceNightEffect.Start(app);
        // The intent that Start recorded is used to build the service, so the test runs the same
        // intent that a real start would.
        Intent start = shadowOf(app).getNextStartedService();
        ServiceNightEffect night = Robolectric.buildService(ServiceNightEffect.class, start).create().startCommand(0, 1).get();
        View overlay = night.mOverlay;
        assertTrue(overlay.isAttachedToWindow());
        // A second start command while the overlay is up must not break it.
        night.onStartCommand(start, 0, 2);
        final boolean[] ran = new boolean[1];
        night.runOnUiThread(() -> ran[0] = true);
        // runOnUiThread only queues the runnable, so it runs once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        night.finish();
        assertFalse(overlay.isAttachedToWindow());
        assertNull(ServiceNightEffect.service);
    }

    @Test
    public void androidCreatesTheApplicationNamedInTheManifest()
    {
        // The manifest must name MyApp as the application class.
        assertTrue(app instanceof MyApp);
    }
}
