/*
 * Shows the lock screen as a full-screen system window added from a started service.
 * onStartCommand builds the overlay once through show(), which reads the settings for background,
 * clock colours, font and particles. show() then wires a slide gesture on the unlock text and a
 * four-digit passcode field. A long enough slide either reveals the passcode field, when
 * passcodeSwitch is 1, or unlocks at once. unlock() removes the window, clears the static service
 * reference and stops the service, so a later Start builds a fresh overlay.
 */
package com.prisatec.password.lock.screen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The lock screen: a full-screen overlay, shaped by the settings, that a slide (and the passcode,
 * when it is on) removes.
 */
public class ServiceLockScreen extends Service
{

    /**
     * Set when the overlay is shown and cleared on unlock; Start checks it, so start requests
     * while a lock screen is up do nothing.
     */
    public static ServiceLockScreen service;
    /**
     * Set by "change passcode": the passcode field shows at once, and the right passcode leads on to
     * ActivitySetPattern.
     */
    public static boolean enterPass;

    /**
     * Bound to the main looper so code on other threads, such as the shiny-text thread, can post
     * view changes through runOnUiThread.
     */
    Handler svsHandler = new Handler(Looper.getMainLooper());
    /**
     * Null while no lock screen is shown; onStartCommand uses it to avoid adding a second overlay.
     */
    View mOverlay;
    EditText passcode;
    ShinyTextThreadForService shinyText;
    /**
     * X of the last ACTION_DOWN on the unlock text, in that view's coordinates; the matching
     * ACTION_UP measures the slide from it.
     */
    float slideStartX;

    public static void Start(Context ctx)
    {
        if (service == null)
            ctx.startService(new Intent(ctx, ServiceLockScreen.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Repeated start commands while the overlay is up leave the existing one in place.
        if (mOverlay == null)
            show();
        return super.onStartCommand(intent, flags, startId);
    }

    void show()
    {
        service = this;
        // Refreshed here because the slide threshold below is a fraction of Uscreen.width.
        Uscreen.InitFromService(this);
        // TYPE_SYSTEM_ERROR is a system window type that sits over other apps and needs the
        // draw-over-other-apps grant; TRANSLUCENT lets transparent parts of the layout show
        // through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;

        mOverlay = LayoutInflater.from(this).inflate(R.layout.lock_screen, null);

        ImageView background = mOverlay.findViewById(R.id.background);
        // "img" holds the path of a picked photo and reads as "" when none was chosen; the
        // built-in wallpaper is then chosen by its stored index plus one, so index 3 shows img4.
        String img = prefloader.LoadPrefString("img", this);
        if (!img.equals(""))
            background.setImageBitmap(BitmapFactory.decodeFile(img));
        else
            background.setImageResource(getResources().getIdentifier(
                    "img" + (MyAppAdapter.getSelectedWallpaperNumber(this) + 1), "drawable", getPackageName()));

        TextView time = mOverlay.findViewById(R.id.time);
        // Colours go through color(), so a bad or unset value shows white instead of failing.
        time.setTextColor(color("timeColor"));
        time.setTypeface(Typeface.createFromAsset(getAssets(), MyAppAdapter.GetSelectedPhont(this)));
        ((TextView) mOverlay.findViewById(R.id.date)).setTextColor(color("DateColor"));

        // particl.container is static, so it is pointed at this overlay's layer before init runs.
        if (prefloader.LoadPref("particles", this) == 1) {
            particl.container = mOverlay.findViewById(R.id.particles);
            particl.init();
        }

        passcode = mOverlay.findViewById(R.id.passcode);
        passcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code is checked only once four characters are in. Clearing the field after a
                // wrong code fires this again with length 0, which does nothing.
                if (s.length() == 4)
                    checkPasscode(s.toString());
            }
        });
        // In change-passcode mode the field shows at once, without waiting for a slide.
        if (enterPass)
            passcode.setVisibility(View.VISIBLE);

        TextView unlockText = mOverlay.findViewById(R.id.unlock);
        unlockText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only horizontal distance counts, in either direction, and it must exceed a third
                // of the screen width. On a 480-pixel-wide screen that is more than 160, so a
                // 120-pixel slide does nothing and a 240-pixel slide unlocks.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    slideStartX = event.getX();
                else if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(event.getX() - slideStartX) > Uscreen.width / 3f)
                    slid();
                // Consuming the ACTION_DOWN is what makes the view receive the later ACTION_UP.
                return true;
            }
        });
        // Started here and told to stop through setFlag(false) in unlock().
        shinyText = new ShinyTextThreadForService(unlockText, this);
        shinyText.start();

        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(mOverlay, params);
    }

    /**
     * A stored colour that Color.parseColor rejects shows white.
     */
    int color(String pref)
    {
        try {
            // Stored colours are "#rrggbb" strings; for example "#ff0000" gives red.
            return Color.parseColor(prefloader.LoadPrefString(pref, this));
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    void slid()
    {
        // With the passcode on, the slide only reveals the field and unlocking waits for the right
        // code.
        if (prefloader.LoadPref("passcodeSwitch", this) == 1)
            passcode.setVisibility(View.VISIBLE);
        else
            unlock();
    }

    void checkPasscode(String entered)
    {
        // A wrong code empties the field, so the next four digits are a fresh attempt and the
        // overlay stays.
        if (!entered.equals(AppPassword_Adapter.LoadPassword(this))) {
            passcode.setText("");
            return;
        }
        unlock();
        // Unlocks first, then in change mode clears the flag so later lock screens behave
        // normally. FLAG_ACTIVITY_NEW_TASK is needed because a service has no task to start an
        // activity in.
        if (enterPass) {
            enterPass = false;
            startActivity(new Intent(this, ActivitySetPattern.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Plays the chosen sound when sound is on, then removes the overlay and stops the service.
     */
    void unlock()
    {
        // The sound setting is a zero-based index into raw resources named sound plus index + 1,
        // so "4" plays sound5. The player releases itself when playback completes.
        if (prefloader.LoadPref("soundState", this) == 1) {
            MediaPlayer player = MediaPlayer.create(this, getResources().getIdentifier(
                    "sound" + (prefloader.LoadPref("sound", this) + 1), "raw", getPackageName()));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
        // The shiny thread is stopped before the view goes. Clearing mOverlay and service lets the
        // next Start build a new overlay.
        shinyText.setFlag(false);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mOverlay);
        mOverlay = null;
        service = null;
        stopSelf();
    }

    public void runOnUiThread(Runnable runnable)
    {
        // Unlike Activity.runOnUiThread, this always queues the runnable, even when called on the
        // main thread.
        svsHandler.post(runnable);
    }
}
