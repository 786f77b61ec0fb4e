package com.prisatec.password.lock.screen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Shows night_layout as a full-screen overlay that passes touches through and never takes focus.
 */
public class ServiceNightEffect extends Service
{

    Handler svsHandler = new Handler(Looper.getMainLooper());
    public  RelativeLayout mOverlay;


    public ServiceNightEffect()
    {
        Log.e("default constructor","ServiceNightEffect default constructor called");
    }


    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        service = this;
        // Start() prevents repeats only while service is non-null, so a repeated start command
        // keeps the overlay that is already shown.
        if (mOverlay == null)
            InitialWindowAndObjects();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {

        service = this;
        return null;
    }

    public static  ServiceNightEffect service;

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    private void InitialWindowAndObjects()
    {

        service =  this;
        // Along with NOT_TOUCHABLE and NOT_FOCUSABLE, this window type draws above other apps
        // while their input still works. TRANSLUCENT lets the layout's transparency show.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
               WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity =  Gravity.TOP;
        Uscreen.InitFromService(ServiceNightEffect.this);


        // service was set at the top of this method, so this branch is reached only if that
        // assignment is undone in between.
        if(service ==null)
        {
            Log.i("ctx is null","ctx is null");
            return;
        }


        LayoutInflater inflater;
        try {

            inflater = (LayoutInflater) service.getSystemService(LAYOUT_INFLATER_SERVICE);

        }
        catch (Exception e)
        {

            Log.i("Probleem a3chiri","Probleem a3chiri");
            return;
        }


        // mOverlay holds the view that finish() removes, so it must be the same view that was
        // added.
        mOverlay = (RelativeLayout) inflater.inflate(R.layout.night_layout, null);
        WindowManager mWindowManager =  (WindowManager)service.getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mOverlay, params);
        service =  this;

    }

    @Override
    public void onDestroy()
    {
        service = null;
        super.onDestroy();
        System.gc();
    }

    /**
     * Guarded by service, which is set when a start command runs and cleared by finish() and
     * onDestroy().
     */
    public static void Start(Context ctx)
    {
        if(service==null)
        {
            System.out.println("starting starting lockscreen service");
            ctx.startService(new Intent(ctx,ServiceNightEffect.class));
        }
    }




    public void runOnUiThread(Runnable runnable)
    {
        svsHandler.post(runnable);
    }

    /**
     * Removes the overlay synchronously and clears service before stopping, so Start() can launch
     * a new overlay right away.
     */
    public void finish()
    {
        WindowManager mWindowManager = (WindowManager) service.getSystemService(WINDOW_SERVICE);
        mWindowManager.removeViewImmediate(mOverlay);
        mOverlay = null;
        service = null;
        stopSelf();
    }


}
