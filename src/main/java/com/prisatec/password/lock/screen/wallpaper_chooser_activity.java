/*
 * Shows a grid of twelve bundled wallpaper drawables, with a cancel button that closes the screen.
 * Both id lists passed to CustomGridView hold the same twelve drawables in the same order, img1
 * through img12. LoadInter and loadBanner have empty bodies here, so the calls made in onCreate do
 * nothing. instance is set at the end of onCreate and cleared in onDestroy, so static callers see
 * this screen only while it is alive.
 */
package com.prisatec.password.lock.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class wallpaper_chooser_activity extends activity {
    public static wallpaper_chooser_activity instance;
    GridView gd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_chooser_activity);
        loadBanner();
        LoadInter();
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        gd=findViewById(R.id.gd);

        // The two lists are filled identically, so position i refers to the same drawable in each.
        List<Integer> wlps=new ArrayList<>();
        List<Integer> wlps2=new ArrayList<>();
        wlps.add(R.drawable.img1);
        wlps.add(R.drawable.img2);
        wlps.add(R.drawable.img3);
        wlps.add(R.drawable.img4);
        wlps.add(R.drawable.img5);
        wlps.add(R.drawable.img6);
        wlps.add(R.drawable.img7);
        wlps.add(R.drawable.img8);
        wlps.add(R.drawable.img9);
        wlps.add(R.drawable.img10);
        wlps.add(R.drawable.img11);
        wlps.add(R.drawable.img12);
        wlps2.add(R.drawable.img1);
        wlps2.add(R.drawable.img2);
        wlps2.add(R.drawable.img3);
        wlps2.add(R.drawable.img4);
        wlps2.add(R.drawable.img5);
        wlps2.add(R.drawable.img6);
        wlps2.add(R.drawable.img7);
        wlps2.add(R.drawable.img8);
        wlps2.add(R.drawable.img9);
        wlps2.add(R.drawable.img10);
        wlps2.add(R.drawable.img11);
        wlps2.add(R.drawable.img12);
        // The adapter receives both lists, so any change to one list must be made to the other at
        // the same index.
        gd.setAdapter(new CustomGridView(this,wlps,wlps2));
        // instance is assigned only after the adapter is set, so a non-null instance means the
        // grid is already populated.
        instance=this;
    }
    void LoadInter(){

    }
    /**
     * This override replaces the base activity's loadBanner with an empty body.
     */
    @Override
    void loadBanner(){
    }

    @Override
    protected void onDestroy() {
        // instance is cleared before super.onDestroy, so static callers stop seeing this instance
        // while it is torn down.
        instance=null;
        super.onDestroy();
    }
}
