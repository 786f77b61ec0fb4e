/*
 * Names the preference keys that settings are stored under, plus the fixed privacy address and the
 * developer name as used on the store; the keys are plain strings read and written through
 * prefloader.
 */
package com.prisatec.password.lock.screen;

/**
 * Preference keys and fixed addresses. Keys that main also writes as literals share its names.
 */
public class Config
{
    public static final String privacyLink = "https://www.example.com/privacy-policy";
    public static final String developerNameOnPlaystore = "ExampleDev";

    public static final String ActivePref = "active";
    public static final String FirstUsePref = "firstTime";
    public static final String SoActivePref = "Sound";
    public static final String VibratActivePref = "vibration";
    public static final String DActivePref = "dateSwitch";
    public static final String TActivePref = "time24hSwitch";
    public static final String BateryActivePref = "batterySwitch";
    public static final String SelectedFontPref = "clockTheme";
    /**
     * Holds a zero-based grid index; the lock screen shows the drawable named img plus index + 1,
     * so a stored "3" shows img4.
     */
    public static final String SelectedWallpaper = "wallpaper";
    public static final String SelectedWallpaperbg = "wallpaperBg";
}
