/*
 * Lets the user pick a color for a preference key given in the launching intent, and saves it as a
 * hex string when the confirm button is pressed. start packs the key and a title message as "pref"
 * and "msg" extras. onCreate reads them back, loads the stored color, seeds the picker with it and
 * adds the picker to the holder layout, so prf must be set before the button can save.
 */
package com.prisatec.password.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rarepebble.colorpicker.ColorPickerView;

public class setting_colorpicker extends activity {
    ColorPickerView picker;
    String prf;
    public static void start(Context ctx,String pref,String msg){
        Intent i=new Intent(ctx,setting_colorpicker.class);
        i.putExtra("pref",pref);
        i.putExtra("msg",msg);
        ctx.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_changer);
        final RelativeLayout clph=findViewById(R.id.colorpickerholder);
        picker = new ColorPickerView(this);
        Intent intent=getIntent();
        prf=intent.getExtras().getString("pref");
        String msg=intent.getExtras().getString("msg");
        String clr=prefloader.LoadPrefString(prf,this);
        ((TextView)findViewById(R.id.title)).setText(msg);
        // An empty stored value means no color was saved yet, so the picker opens on opaque white.
        if(clr.equals(""))
            clr="#ffffffff";
        int c=Color.WHITE;
        // A stored string that parseColor rejects leaves c at Color.WHITE instead of failing the
        // screen.
        try {
            c=Color.parseColor(clr);
        }catch (Exception e){

        }
        picker.setColor(c);
        clph.addView(picker);
        findViewById(R.id.button7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask drops the alpha byte and %06X pads to six digits, so 0x80FF0000 saves
                // "#FF0000" and 0xFF0000FF saves "#0000FF"; a reload therefore parses the color as
                // fully opaque.
                String hexColor = String.format("#%06X", (0xFFFFFF & picker.getColor()));
                prefloader.SavePref(
                        prf, hexColor, setting_colorpicker.this);
                Log.e("color",hexColor);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
