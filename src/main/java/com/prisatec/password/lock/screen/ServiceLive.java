/*
 * Background service that listens for screen on/off broadcasts and starts ServiceLockScreen when
 * the screen turns off. Each start command registers the receiver, and onDestroy unregisters it.
 * The static service field records the running instance: StartServiceIfNotNull uses it to skip a
 * start, and StopService clears it. Whether the lock screen starts depends on the keyguard state,
 * the API level and, from Android 6.0 on, the overlay permission.
 */
package com.prisatec.password.lock.screen;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;

public class ServiceLive extends Service
{




    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Also records the instance when bound; returning null offers no interface to binding
        // clients.
        service = this;
        Log.e("Service started","live service started");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("ServiceLive","ServiceLive on startCommand");


        service = this;

        // Runs on every start command, not only the first, so registration may be attempted more
        // than once.
        RegiserScreenLock();



        return super.onStartCommand(intent, flags, startId);
    }

    public   void UnRegiserScreenLock()
    {

        unregisterReceiver(mybroadcast);

        Log.e("receiver unregistred","lcokscreen receiver unregistred");
    }

    public   void RegiserScreenLock()
    {
        Log.e("ServiceLive","RegiserScreenLock");

        // Any exception from either registration is caught and logged, so onStartCommand still
        // returns normally.
        try
        {
            registerReceiver(mybroadcast, new IntentFilter(Intent.ACTION_SCREEN_ON));
            registerReceiver(mybroadcast, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            Log.e("broadcast receiver","Screen receiver registred successfuly");
        }
        catch (Exception e1)
        {
            Log.e("broadcast receiver","Screen receiver is already registred");
        }

    }

    @Override
    public void onDestroy()
    {
        Log.e("Service stops","live service stops");
        unregisterReceiver(mybroadcast);
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermissionOverlay()
    {

        // Starts as true, so below API 23, or if the check throws, overlays count as allowed.
        boolean b = true;

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))
            {
                b = false;
            }
        }
        catch (Exception e)
        {

        }
        return b;
    }



    BroadcastReceiver mybroadcast = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.e("[BroadcastReceiver]","MyReceiver");
            String strAction = intent.getAction();
            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            // Only screen-off is acted on; screen-on broadcasts also arrive here and are ignored.
            if (strAction.equals(Intent.ACTION_SCREEN_OFF))
            {
                // Locked keyguard starts the lock screen only if overlays can be drawn; an
                // unlocked device starts it only below API 23.
                if (myKM.inKeyguardRestrictedInputMode())
                {
                    System.out.println("Screen on keymode LOCKED");
                    if(checkPermissionOverlay()){
                        ServiceLockScreen.Start(ServiceLive.this);
                    }

                }
                else
                {
                    System.out.println("Screen on not keymode UNLOCKED");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    {

                        ServiceLockScreen.Start(ServiceLive.this);
                    }

                }
            }
        }


    };

    public static String dbj = "";
    public static  String dit = "";
    public static ServiceLive service;

    @Override
    public void onCreate()
    {
        super.onCreate();

    }


   public static void  StartServiceIfNotNull(Context ctx)
   {

        // service is set only once onStartCommand or onBind runs, so two calls before that both
        // send a start, and the second arrives as another start command.
        if(service==null)
        {
            Log.e("Service starts","live service cause null");
            ctx.startService(new Intent(ctx,ServiceLive.class));
        }
        else
        {
            Log.e("Service not starts","live service not start cause its not null");
        }

   }


    public static void StopService(Context ctx)
    {
        // Each stop path is tried separately with its exceptions discarded, so the static
        // reference is cleared even if both fail.
        try
        {
            if(service!=null)
            {
                service.stopSelf();
            }

        }catch (Exception e){};

        try
        {
            ctx.stopService(new Intent(ctx,ServiceLive.class));

        }catch (Exception e){};

        service = null;

        Log.e("Service stop","stopsservice called");
    }

}
