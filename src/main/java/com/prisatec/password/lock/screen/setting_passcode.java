/*
 * Controls whether a passcode is required, stored as "passcodeSwitch" with the values "1" or "0".
 * Turning the switch on with no saved password opens the pattern setup screen. onResume turns the
 * switch and the preference back off whenever no password exists, so leaving setup without
 * finishing it leaves the passcode disabled. The change button works only while the switch is on,
 * and it then starts the lock screen service in password-entry mode.
 */
package com.prisatec.password.lock.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

public class setting_passcode extends activity {
    public static setting_passcode instance;
    Switch enable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_options);
        enable=findViewById(R.id.switch1);

        if(prefloader.LoadPref("passcodeSwitch",this)==1)
            enable.setChecked(true);
        enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    prefloader.SavePref("passcodeSwitch","1",setting_passcode.this);
                    // The preference is already "1" at this point, so returning from setup without
                    // a password relies on onResume to reset it.
                    if(AppPassword_Adapter.LoadPassword(setting_passcode.this).equals(""))
                        startActivity(new Intent(setting_passcode.this,ActivitySetPattern.class));
                }else{
                    prefloader.SavePref("passcodeSwitch","0",setting_passcode.this);
                }
            }
        });
        findViewById(R.id.changepascode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 means disabled, so the user is told to enable the passcode instead
                // of opening the lock screen.
                if(prefloader.LoadPref("passcodeSwitch",setting_passcode.this)==0)
                    Toast.makeText(setting_passcode.this,"Enable passcode first",Toast.LENGTH_LONG).show();
                else {
                    // enterPass is set before Start, so the service already sees the flag when it
                    // launches.
                    ServiceLockScreen.enterPass=true;
                    ServiceLockScreen.Start(setting_passcode.this);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        if(AppPassword_Adapter.LoadPassword(this).equals("")){
            // setChecked notifies the listener only when the state actually changes, so the
            // explicit save below also covers a switch that was already unchecked.
            enable.setChecked(false);
            prefloader.SavePref("passcodeSwitch","0",this);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance=null;
    }
}
