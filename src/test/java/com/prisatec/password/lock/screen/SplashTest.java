/*
 * Robolectric tests that drive the launcher activity, splash, through the Android lifecycle and
 * check the intents it starts. On launch, it halves its two buttons' widths, loads an interstitial
 * and asks Dexter for a permission set. Its privacy button opens a web link, and its lets_go
 * button opens main. Dexter keeps static state across tests, so the permission test clears it
 * first.
 */
package com.prisatec.password.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The launcher screen, started as Android starts it. This class is also the app's start: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest
{

    /**
     * Builds splash from the intent the package manager resolves for the app's package; setup()
     * runs create through resume, so the returned activity is visible.
     */
    static splash launch()
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prisatec.password.lock.screen");
        return Robolectric.buildActivity(splash.class, launcher).setup().get();
    }

    @Test
    public void launchSizesButtonsLoadsInterstitialAndAsksForPermissions() throws Exception
    {
        // Dexter keeps one instance for the whole run; a request left pending by another test would
        // swallow this one.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver is null because the field is static.
        instance.set(null, null);

        splash s = launch();

        // With Uscreen.width at 1081, integer division expects 540 for each button.
        assertEquals(Uscreen.width / 2, s.findViewById(R.id.lets_go).getLayoutParams().width);
        assertEquals(Uscreen.width / 2, s.findViewById(R.id.privacy).getLayoutParams().width);
        assertTrue(s.mInterstitialAd.isLoaded());

        // Pops the oldest intent splash started; at launch, this is Dexter's.
        Intent dexter = shadowOf(s).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // The permission request is only made once DexterActivity itself is set up, so the test
        // builds it from Dexter's intent.
        Activity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        // Compared as sets, so order and duplicates don't matter.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.READ_SMS, Manifest.permission.WRITE_APN_SETTINGS,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                        Manifest.permission.READ_CALL_LOG)),
                new HashSet<>(Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions)));
    }

    @Test
    public void privacyOpensThePrivacyPageInANewTask()
    {
        splash s = launch();
        s.findViewById(R.id.privacy).performClick();

        Intent opened = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(Config.privacyLink), opened.getData());
        // Equality means NEW_TASK is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
    }

    @Test
    public void letsGoOpensMain()
    {
        splash s = launch();
        s.findViewById(R.id.lets_go).performClick();

        Intent opened = shadowOf(s).getNextStartedActivity();
        assertEquals(main.class.getName(), opened.getComponent().getClassName());
        main home = Robolectric.buildActivity(main.class, opened).setup().get();
        // A non-null drawable shows main's layout put an image in the lock view.
        assertTrue(((ImageView) home.findViewById(R.id.lock)).getDrawable() != null);
    }
}
