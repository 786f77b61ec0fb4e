/*
 * Shows one switch bound to the "particles" preference. The switch starts checked when the stored
 * value is 1, and each toggle writes "1" or "0" back.
 */
package com.prisatec.password.lock.screen;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

public class setting_particls extends activity {
    public static setting_particls instance;
    Switch enable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particles_option);
        enable=findViewById(R.id.switch1);
        // Any stored value other than 1 leaves the switch in the state the layout gives it.
        if(prefloader.LoadPref("particles",this)==1)
            enable.setChecked(true);
        enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    prefloader.SavePref("particles","1",setting_particls.this);
                else
                    prefloader.SavePref("particles","0",setting_particls.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance=null;
    }
}
