/*
 * Shows a titled list configured entirely by intent extras: msg becomes the title,
 * clock_type.init(name, size) fills clock_type.list with size defaulting to 5, and ListAdapter
 * receives that list together with the pref key.
 */
package com.prisatec.password.lock.screen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

public class setting_clock_theme extends activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_theme);
        ListView list = findViewById(R.id.list);
        Intent intent = getIntent();
        // The activity must be started with extras, since getExtras() returning null would throw
        // here.
        String pref = intent.getExtras().getString("pref");
        String msg = intent.getExtras().getString("msg");
        String name = intent.getExtras().getString("name");

        int size = intent.getExtras().getInt("size", 5);

        TextView title = findViewById(R.id.title);
        title.setText(msg);
        clock_type.init(name, size);
        list.setAdapter(new ListAdapter(this, R.layout.list_item_layout, clock_type.list, pref));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
