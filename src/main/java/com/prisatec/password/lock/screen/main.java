/*
 * Runs the app's main screen, where the user switches the lock feature on and off, flips a sound
 * flag, opens settings, and opens the store pages for rating or the developer's other apps. The
 * on/off state lives in the Config.ActivePref preference; enable() and disable() keep the lock
 * button image, the isActive field, that preference and the ServiceLive service in step. onCreate
 * and onResume both re-apply the stored state, and first launch writes a set of default
 * preferences. Helpers cover the overlay and write-settings permission screens, runtime permission
 * requests, saving a picked image, and dialogs that edit the unlock text and the carrier name.
 */
package com.prisatec.password.lock.screen;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class main extends activity {

    /**
     * Set near the end of onCreate and cleared in onDestroy, so it is null whenever no main screen
     * exists.
     */
    public static main mainInstance;
    public static int OVERLAY_PERMISSION_REQ_CODE = 1;//draw on top permission code
    ImageView lock, setting, sound, rate, moreapps;
    /**
     * Becomes true only when checkPermissionOverlay() returns true in onCreate; nothing in this
     * class sets it back to false.
     */
    boolean drawOverAppsPermissionGranted = false;

    /**
     * Mirrors the stored Config.ActivePref value; ChangegActivation() reads it to pick a
     * direction, so it must change together with the preference.
     */
    boolean isActive = false;

    /**
     * Flips the state: when active it calls disable(), otherwise enable(); this depends on
     * isActive matching the stored flag, which onCreate and onResume ensure.
     */
    void ChangegActivation() {
        if (isActive) {disable();}
        else {enable();}

    }

    /**
     * Sets the field, swaps the button to lock_off, stores "1" and asks ServiceLive to start the
     * service; while active the button shows the lock_off drawable.
     */
    void enable() {
        isActive = true;
        lock.setImageResource(R.drawable.lock_off);
        // The stored "1" is what onCreate and onResume read back to restore the active state on
        // the next visit.
        prefloader.SavePref(Config.ActivePref, "1", this);
        ServiceLive.StartServiceIfNotNull(this);
    }

    /**
     * Mirror of enable(): shows lock_on, clears the field, stores "0" and stops the service
     * through ServiceLive.
     */
    void disable() {
        lock.setImageResource(R.drawable.lock_on);
        isActive = false;
        prefloader.SavePref(Config.ActivePref, "0", this);
        ServiceLive.StopService(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_);
        lock = findViewById(R.id.lock);
        sound = findViewById(R.id.sound);
        setting = findViewById(R.id.setting);
        rate = findViewById(R.id.rate_us);
        moreapps = findViewById(R.id.more_apps);

        // Opens the developer page using the name held in Config.developerNameOnPlaystore.
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDevOnStore(main.this, Config.developerNameOnPlaystore);
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openAppFromStore(main.this, getPackageName());
            }
        });


        splash._loadInter();

        // Each button's width is Uscreen.width / 1.8, truncated; for example a width of 1080 gives
        // 600. These reads happen before Uscreen.Init(this) below, so they use whatever value
        // Uscreen.width already holds.
        lock.getLayoutParams().width = (int) (Uscreen.width / 1.8);
        sound.getLayoutParams().width = (int) (Uscreen.width / 1.8);
        setting.getLayoutParams().width = (int) (Uscreen.width / 1.8);
        rate.getLayoutParams().width = (int) (Uscreen.width / 1.8);


        moreapps.getLayoutParams().width = (int) (Uscreen.width / 1.8);

        // checkPermissionOverlay() may show a dialog; if it throws, the message is logged and the
        // flag stays false.
        try {
            if (checkPermissionOverlay()) {
                drawOverAppsPermissionGranted = true;
            }
        } catch (Exception e) {
            Log.e("Exception", "while checking permession overlay" + e.getMessage());
        }
        Uscreen.Init(this);
        mainInstance = this;
        // Runs once: when firstTime reads as 0 the defaults below are written and firstTime
        // becomes "1", so later launches skip this block.
        if (prefloader.LoadPref("firstTime", this) == 0) {
            prefloader.SavePref("firstTime", "1", this);
            prefloader.SavePref("batterySwitch", "1", this);
            prefloader.SavePref("vibration", "1", this);
            prefloader.SavePref("Sound", "1", this);
            prefloader.SavePref("time24hSwitch", "1", this);
            // Colours are stored as hex strings; setting_ later opens colour pickers on these same
            // "DateColor" and "timeColor" keys.
            prefloader.SavePref("DateColor", "#ffffff", this);
            prefloader.SavePref("timeColor", "#ffffff", this);
        }
        // Any stored value other than 1 counts as inactive, and disable() then also writes "0" and
        // stops the service.
        if (prefloader.LoadPref(Config.ActivePref, this) == 1) {
            enable();
        } else {
            disable();
        }

        // A stored soundState of 1 shows the sound_off drawable, anything else shows sound_on; the
        // click handler below keeps image and value paired.
        if (prefloader.LoadPref("soundState", this) == 1) {
            sound.setImageResource(R.drawable.sound_off);
        } else {
            sound.setImageResource(R.drawable.sound_on);
        }

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangegActivation();
                splash._showInter();
            }
        });


        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles soundState between "0" and "1", changing the image before saving the new
                // value.
                if (prefloader.LoadPref("soundState", main.this) == 1) {
                    sound.setImageResource(R.drawable.sound_on);
                    prefloader.SavePref("soundState", "0", main.this);
                } else {
                    sound.setImageResource(R.drawable.sound_off);
                    prefloader.SavePref("soundState", "1", main.this);
                }
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Go to setting activity
                startActivity(new Intent(main.this, setting_.class));
                splash._showInter();
            }
        });


        // Repeats the start request that enable() above has already made under the same condition.
        if (prefloader.LoadPref(Config.ActivePref, this) == 1)
            ServiceLive.StartServiceIfNotNull(this);
    }


    /**
     * Request code used by checkAndRequestPermissions() and matched in
     * onRequestPermissionsResult().
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    /**
     * Returns true only when READ_CALL_LOG and SEND_SMS are both granted. Otherwise it requests
     * just the missing ones and returns false at once, without waiting; the answer arrives later
     * in onRequestPermissionsResult(). For example, if only SEND_SMS is missing, the requested
     * array is {SEND_SMS}.
     */
    private boolean checkAndRequestPermissions() {
        int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.SEND_SMS);
        // Despite its name, locationPermission holds the READ_CALL_LOG check.
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
        }
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * onActivityResult() acts only on this code together with RESULT_OK; AskPermission() uses
     * request code 0, so that result is passed to super and otherwise ignored.
     */
    int PICK_PHOTO_FOR_AVATAR = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO_FOR_AVATAR && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Load the picked image from its Uri
                try {
                    // The picked Uri is decoded, cropped by ImageUtils.getCroppedBitmap, and
                    // saved. The stored path is the returned location plus "/img_". Any exception
                    // abandons the whole step silently and leaves the "img" preference unchanged.
                    Bitmap b1 = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    b1 = ImageUtils.getCroppedBitmap(b1);
                    String p = ImageUtils.saveToInternalStorage(b1, "img_", this);
                    p += "/img_";
                    Log.e("saved path", p);
                    try {
                        // Recycled once saved, so b1 must not be drawn or reused after this line.
                        b1.recycle();
                    } catch (Exception e) {
                    }
                    prefloader.SavePrefString("img", p, this);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("onRequestPermissi", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Both entries start as granted and are then overwritten by the real results. A
                // key that the request did not include keeps its granted default, and any denied
                // key sends the check into the else branch.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Loops over permissions.length while indexing grantResults, relying on the
                    // platform passing arrays of equal length.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("onRequestPermissi", "sms & location services permission granted");
                    } else {
                        Log.d("onRequestPermissi", "Some permissions are not granted ask again ");
                        // no rationale will be shown anymore, so point the user to the settings
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Both buttons share one listener, which has to tell them apart by its which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }


    /**
     * Re-applies the stored flag on every return to this screen, so each resume also restarts or
     * stops the service to match.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (prefloader.LoadPref(Config.ActivePref, this) == 1) {
            enable();
        } else {
            disable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so static users of mainInstance can detect that no main screen exists.
        mainInstance = null;
    }

    /**
     * Logs the class and starts it from this activity as a plain, non-result launch.
     */
    public void StartAc(Class<?> c) {
        Log.e("Start activity", c.toString());
        startActivity(new Intent(this, c));
    }


    //check permission for overlay access

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermissionOverlay() {
        // Stays true below API 23, when the permission is already held, or when building or
        // showing the dialog throws.
        boolean returnValue = true;
        try {
//          Check if the application has draw over other apps permission or not?
//          This permission is by default available for API<23. But for API > 23
//          you have to ask for the permission in runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                //start Alert dialog ask user
                new AlertDialog.Builder(this)
                        .setTitle("Permission required")
                        .setMessage("The app need draw on top Permission, Please check it first !")
                        .setPositiveButton("Ok,do it!", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the overlay-permission screen (request code 0) and then
                                // the write-settings screen, one after the other.
                                AskPermission();
                                openAndroidPermissionsMenu();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
                // Returns false as soon as the dialog is shown, without waiting for the user's
                // choice, so onCreate leaves drawOverAppsPermissionGranted false.
                returnValue = false;

            }
        } catch (Exception e) {

        }
        return returnValue;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void AskPermission() {
        // The package: URI points the settings screen at this app's own entry.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 0);
    }

    private void M_Intent2developerpage() {

        String struri = "play.google.com/store/apps/developer?id=ExampleDev";

        Uri marketUri = Uri.parse(struri);
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(marketUri);
        startActivity(myIntent);

    }

    /**
     * On API 23 and above, logs whether system settings are writable and shows the request dialog
     * when they are not; on older versions it does nothing.
     */
    private void checkSystemWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean retVal = Settings.System.canWrite(this);
            Log.d("chhecksystemWrite", "Can Write Settings: " + retVal);
            if (!retVal)
                AskForSystemWritePermission();
        }
    }

    void AskForSystemWritePermission() {
        new AlertDialog.Builder(this)
                .setTitle("Permission required")
                .setMessage("The app need write setting permission, Please check it first !")
                .setPositiveButton("Ok,do it!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    /**
     * Shows a toast, then opens the write-settings screen for this package.
     */
    private void openAndroidPermissionsMenu() {
        Toast.makeText(this, "Enable Permission.", Toast.LENGTH_LONG).show();
        Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        i.setData(Uri.parse("package:" + getPackageName()));
        startActivity(i);
    }


    /**
     * Prefills the field from "unlocktxt" and saves only text longer than 3 characters. For
     * example, "abcd" is stored, while "abc" shows a toast and nothing is saved.
     */
    void showEditUnlockText() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Edit Slide to unlock text");

// Set up the input
        final EditText input = new EditText(this);
// Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        String v = prefloader.LoadPrefString("unlocktxt", this);
        // A stored empty string is replaced by the default text, so the field is never shown
        // blank.
        if (v.equals(""))
            v = "> slide to unlock";

        input.setText(v);
// Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String res = input.getText().toString();
                if (res.length() > 3) {
                    prefloader.SavePrefString("unlocktxt", res, main.this);
                    dialog.dismiss();
                } else {
                    Toast.makeText(main.this, "Text length must be >3", Toast.LENGTH_LONG).show();
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    /**
     * Same flow as showEditUnlockText, but for the "carrier" key with the default "Carrier" and
     * the same more-than-3-characters rule.
     */
    void showEditcarrier_name() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Edit Carrier name");

// Set up the input
        final EditText input = new EditText(this);
// Specify the type of input expected
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        String v = prefloader.LoadPrefString("carrier", this);
        if (v.equals(""))
            v = "Carrier";

        input.setText(v);
// Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String res = input.getText().toString();
                if (res.length() > 3) {
                    prefloader.SavePrefString("carrier", res, main.this);
                    dialog.dismiss();
                } else {
                    Toast.makeText(main.this, "Text length must be >3", Toast.LENGTH_LONG).show();
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Appends dv to the web developer URL as is, with no encoding, and starts it from the given
     * context.
     */
    public static void openDevOnStore(Context ctx, String dv) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + dv)));

    }


    /**
     * Tries the market: scheme first and falls back to the http store page only on
     * ActivityNotFoundException. The flags open the store in its own task and keep it out of the
     * history.
     */
    public static void openAppFromStore(Context context, String p) {
        Uri uri = Uri.parse("market://details?id=" + p);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + p)));
        }
    }

}
