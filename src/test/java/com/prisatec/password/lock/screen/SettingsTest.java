/*
 * Robolectric tests of the settings menu and each screen it opens: the wallpaper grid, the
 * clock-theme and sound lists, the colour picker, the particles switch, the passcode options and
 * the passcode-setting screen. ActivitySetPattern.type and ServiceLockScreen.enterPass are static,
 * so they are reset after each test. menuEntry taps an entry in a freshly built menu. open builds
 * the chosen screen from the resulting intent and idles the looper.
 */
package com.prisatec.password.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings menu and the screens that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{

    @After
    public void resetStatics()
    {
        // Type 0 is the plain set-passcode flow; type 1, used by the change test, asks for the old
        // code first.
        ActivitySetPattern.type = 0;
        ServiceLockScreen.enterPass = false;
    }

    static String pref(String key)
    {
        return prefloader.LoadPrefString(key, RuntimeEnvironment.getApplication());
    }

    /**
     * Taps an entry of the settings menu and returns the intent that it started.
     */
    static Intent menuEntry(int id)
    {
        // A fresh menu per tap means the intent read back can only come from this click.
        setting_ menu = Robolectric.buildActivity(setting_.class).setup().get();
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent)
    {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling lets posted work, such as list and grid setup, finish before the screen is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachMenuEntryOpensItsScreen()
    {
        // Each row gives the entry id, the screen it must open and the "pref" extra it must carry,
        // null when none. Clock theme and sound share one screen and differ by pref and size.
        Object[][] entries = {
                {R.id.wallpaper, wallpaper_chooser_activity.class, null},
                {R.id.particles, setting_particls.class, null},
                {R.id.passcode, setting_passcode.class, null},
                {R.id.clocktheme, setting_clock_theme.class, "clockTheme"},
                {R.id.sound, setting_clock_theme.class, "sound"},
                {R.id.time_color, setting_colorpicker.class, "timeColor"},
                {R.id.date_color, setting_colorpicker.class, "DateColor"}};
        for (Object[] entry : entries) {
            Intent opened = menuEntry((Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            assertEquals(entry[2], opened.getStringExtra("pref"));
        }
        // The size extra sets the list length: 9 themes and 10 sounds.
        assertEquals(9, menuEntry(R.id.clocktheme).getIntExtra("size", 0));
        assertEquals(10, menuEntry(R.id.sound).getIntExtra("size", 0));

        Intent systemLock = menuEntry(R.id.system_lock);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, systemLock.getAction());
        // The flags must equal FLAG_ACTIVITY_NEW_TASK exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, systemLock.getFlags());
    }

    @Test
    public void wallpaperGridLoadsTheImagesAndATapChoosesOne() throws Exception
    {
        // A stored photo path that choosing a built-in wallpaper must clear.
        prefloader.SavePrefString("img", "/some/photo", RuntimeEnvironment.getApplication());
        wallpaper_chooser_activity chooser = open(wallpaper_chooser_activity.class, menuEntry(R.id.wallpaper));
        GridView grid = chooser.findViewById(R.id.gd);
        // The grid offers 12 wallpapers.
        assertEquals(12, grid.getAdapter().getCount());

        ImageView fifth = grid.getChildAt(4).findViewById(R.id.img);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // The fifth image loads off the main thread. The loop draws, sleeps and idles up to 100
        // times, about five seconds, until a drawable with a positive width appears.
        for (int i = 0; i < 100 && (fifth.getDrawable() == null || fifth.getDrawable().getIntrinsicWidth() <= 0); i++) {
            fifth.draw(canvas);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loaded image is expected to be 90 pixels wide.
        assertEquals(90, fifth.getDrawable().getIntrinsicWidth());

        // Tapping the fifth cell stores its zero-based index "4", clears the photo path and closes
        // the chooser.
        fifth.performClick();
        assertEquals("4", pref("wallpaper"));
        assertEquals("", pref("img"));
        assertTrue(chooser.isFinishing());

        wallpaper_chooser_activity cancelled = open(wallpaper_chooser_activity.class, menuEntry(R.id.wallpaper));
        // Cancel closes the chooser as well.
        cancelled.findViewById(R.id.cancel).performClick();
        assertTrue(cancelled.isFinishing());
    }

    static View checkOf(ListView list, int row)
    {
        return list.getChildAt(row).findViewById(R.id.check);
    }

    @Test
    public void clockThemeAndSoundListsMoveTheCheckAndSaveTheRow()
    {
        setting_clock_theme themes = open(setting_clock_theme.class, menuEntry(R.id.clocktheme));
        ListView list = themes.findViewById(R.id.list);
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Change Clock Theme", ((TextView) themes.findViewById(R.id.title)).getText().toString());
        assertEquals("Theme 1", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // With nothing stored, the first row carries the check.
        assertEquals(View.VISIBLE, checkOf(list, 0).getVisibility());

        // Tapping row 2 moves the check there and stores "2", which the font lookup turns into
        // Arizonia-Regular.ttf.
        list.getChildAt(2).performClick();
        assertEquals(View.INVISIBLE, checkOf(list, 0).getVisibility());
        assertEquals(View.VISIBLE, checkOf(list, 2).getVisibility());
        assertEquals("2", pref("clockTheme"));
        assertEquals("Arizonia-Regular.ttf", MyAppAdapter.GetSelectedPhont(themes));

        setting_clock_theme sounds = open(setting_clock_theme.class, menuEntry(R.id.sound));
        ListView soundList = sounds.findViewById(R.id.list);
        assertEquals(10, soundList.getAdapter().getCount());
        // Sound rows store their zero-based index; the lock screen later plays sound index + 1.
        soundList.getChildAt(3).performClick();
        assertEquals("3", pref("sound"));
    }

    @Test
    public void colourPickerOpensAtTheStoredColourAndSavesRgb()
    {
        Activity from = Robolectric.buildActivity(setting_.class).setup().get();
        // start takes the key to edit and the screen title, and starts the picker from the given
        // activity.
        setting_colorpicker.start(from, "timeColor", "Change Time Color");
        Intent intent = shadowOf(from).getNextStartedActivity();

        // An unset value and an unparsable value both open the picker at white; "#ff0000" opens it
        // at red.
        assertEquals(Color.WHITE, open(setting_colorpicker.class, intent).picker.getColor());
        prefloader.SavePref("timeColor", "not a colour", from);
        assertEquals(Color.WHITE, open(setting_colorpicker.class, intent).picker.getColor());
        prefloader.SavePref("timeColor", "#ff0000", from);
        setting_colorpicker screen = open(setting_colorpicker.class, intent);
        assertEquals(Color.RED, screen.picker.getColor());
        assertEquals("Change Time Color", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        // The alpha of 0x80 is dropped on save, leaving "#00FF00" in upper-case hex.
        screen.picker.setColor(0x8000ff00);
        screen.findViewById(R.id.button7).performClick();
        assertEquals("#00FF00", pref("timeColor"));
    }

    @Test
    public void particlesSwitchShowsAndSavesTheFlag()
    {
        // The switch shows the stored flag and writes "1" or "0" as soon as it changes.
        Switch off = open(setting_particls.class, null).findViewById(R.id.switch1);
        assertFalse(off.isChecked());
        off.setChecked(true);
        assertEquals("1", pref("particles"));
        Switch on = open(setting_particls.class, null).findViewById(R.id.switch1);
        assertTrue(on.isChecked());
        on.setChecked(false);
        assertEquals("0", pref("particles"));
    }

    @Test
    public void passcodeOptionsNeedAPasscode()
    {
        ActivityController<setting_passcode> controller = Robolectric.buildActivity(setting_passcode.class).setup();
        setting_passcode options = controller.get();
        Switch enable = options.findViewById(R.id.switch1);

        // Changing the passcode is refused while the passcode is off.
        options.findViewById(R.id.changepascode).performClick();
        assertEquals("Enable passcode first", ShadowToast.getTextOfLatestToast());

        enable.setChecked(true);
        assertEquals("1", pref("passcodeSwitch"));
        // Turning the switch on with no passcode stored opens the set-passcode screen.
        assertEquals(ActivitySetPattern.class.getName(),
                shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        // Coming back without having set one turns the switch and the setting off again.
        assertFalse(enable.isChecked());
        assertEquals("0", pref("passcodeSwitch"));

        AppPassword_Adapter.SavePassword(options, "1234");
        // With a passcode stored, the switch stays on.
        enable.setChecked(true);
        // Change passcode now sets enterPass and starts the lock screen, which asks for the old
        // code first.
        options.findViewById(R.id.changepascode).performClick();
        assertTrue(ServiceLockScreen.enterPass);
        assertEquals(ServiceLockScreen.class.getName(),
                shadowOf(options).getNextStartedService().getComponent().getClassName());
    }

    static void type(ActivitySetPattern screen, String text)
    {
        ((EditText) screen.findViewById(R.id.editText)).setText(text);
    }

    static String prompt(ActivitySetPattern screen)
    {
        // textView14 is the screen's prompt line.
        return ((TextView) screen.findViewById(R.id.textView14)).getText().toString();
    }

    @Test
    public void setPasscodeTakesItTwiceAndStartsOverOnAMismatch()
    {
        // A code is typed, then confirmed. A mismatch restarts at "Enter New Passcode" and stores
        // nothing under "pass". A matching pair stores the code and finishes the screen.
        ActivitySetPattern screen = open(ActivitySetPattern.class, null);
        assertEquals("Enter New Passcode", prompt(screen));
        type(screen, "1234");
        assertEquals("Confirm Passcode", prompt(screen));
        type(screen, "9999");
        assertEquals("Enter New Passcode", prompt(screen));
        assertEquals("", pref("pass"));
        type(screen, "1234");
        type(screen, "1234");
        assertEquals("1234", pref("pass"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changingThePasscodeAsksForTheOldOneFirst()
    {
        AppPassword_Adapter.SavePassword(RuntimeEnvironment.getApplication(), "1111");
        // Change mode: a wrong old code keeps the "Enter Old Passcode" prompt, and the right one
        // moves on to the new-code steps.
        ActivitySetPattern.type = 1;
        ActivitySetPattern screen = open(ActivitySetPattern.class, null);
        type(screen, "0000");
        assertEquals("Enter Old Passcode", prompt(screen));
        type(screen, "1111");
        assertEquals("Enter New Passcode", prompt(screen));
        type(screen, "2222");
        type(screen, "2222");
        assertEquals("2222", pref("pass"));
        assertTrue(screen.isFinishing());
    }
}
