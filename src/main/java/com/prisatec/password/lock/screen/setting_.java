/*
 * Builds the settings menu from eight text entries. Wallpaper, particles and passcode open their
 * own activities. The clock theme and sound entries reuse setting_clock_theme, configured only
 * through intent extras. The two colour entries call setting_colorpicker.start with a preference
 * key and a title, and the system lock entry opens the platform security settings.
 */
package com.prisatec.password.lock.screen;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

/**
 * Settings menu. Each entry opens a screen, and every entry except the system lock one also calls
 * splash._showInter(). The static instance field is cleared in onDestroy.
 */
public class setting_ extends activity {

    public static setting_ instance;
    TextView clockTheme, particls, passcode, wallpaper, timeColor, DateColor, sound, systemLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);


        particls = findViewById(R.id.particles);
        passcode = findViewById(R.id.passcode);
        wallpaper = findViewById(R.id.wallpaper);
        clockTheme = findViewById(R.id.clocktheme);
        timeColor = findViewById(R.id.time_color);
        DateColor = findViewById(R.id.date_color);
        sound = findViewById(R.id.sound);
        systemLock = findViewById(R.id.system_lock);

        wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(setting_.this,wallpaper_chooser_activity.class));
                splash._showInter();

            }
        });

        // Opens the platform security settings in a new task under request code 0; this class
        // defines no handler for that result.
        systemLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setting_.this.startActivityForResult(intent, 0);


            }
        });

        particls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setting_.this.startActivity(new Intent(setting_.this, setting_particls.class));
                splash._showInter();
            }
        });
        passcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setting_.this.startActivity(new Intent(setting_.this, setting_passcode.class));
                splash._showInter();
            }
        });
        clockTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setting_clock_theme shows "msg" as its title, passes "name" and "size" to
                // clock_type.init, and hands "pref" to its ListAdapter; here that means 9 items
                // stored under the "clockTheme" key.
                Intent intent = new Intent(setting_.this, setting_clock_theme.class);
                intent.putExtra("pref", "clockTheme");
                intent.putExtra("msg", "Change Clock Theme");
                intent.putExtra("name", "Theme ");

                intent.putExtra("size", 9);
                setting_.this.startActivity(intent);
                splash._showInter();
            }
        });

        timeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "timeColor" key matches the default "#ffffff" that main writes on first
                // launch.
                setting_colorpicker.start(setting_.this, "timeColor", "Chnage Time Color");
                splash._showInter();
            }
        });

        DateColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key keeps main's "DateColor" capitalisation, so it edits the same stored
                // value.
                setting_colorpicker.start(setting_.this, "DateColor", "Chnage Date Color");
                splash._showInter();
            }
        });
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the same list screen for the "sound" key with 10 items instead of 9.
                Intent intent = new Intent(setting_.this, setting_clock_theme.class);
                intent.putExtra("pref", "sound");
                intent.putExtra("msg", "Change Sound");
                intent.putExtra("name", "Sound ");

                intent.putExtra("size", 10);
                setting_.this.startActivity(intent);
                splash._showInter();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
