/*
 * Fills a wallpaper grid from a list of drawable resource ids. For each cell it builds an
 * android.resource URI from the id's package, type and entry names and lets Ion load that image
 * into the cell's ImageView. Tapping a cell stores the cell's position as the chosen wallpaper,
 * clears the "img" string preference, calls splash._showInter() and finishes the chooser activity.
 */
package com.prisatec.password.lock.screen;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import java.util.List;

public class CustomGridView extends BaseAdapter {

    private Context mContext;
    private List<Integer> wlps,wlps2;

    public CustomGridView(Context context, List<Integer> wallpaperIds,List<Integer> wallpaperIds2) {
        mContext = context;
        wlps = wallpaperIds;
        wlps2 = wallpaperIds2;
    }

    @Override
    public int getCount() {
        // The cell count comes from the first list only.
        return wlps.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup parent) {

        View gridView;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
        {
            // Inflates without a parent; a recycled convertView is reused as is.
            gridView = inflater.inflate(R.layout.wallpaper_item, null);
        } else {
            gridView = convertView;
        }

        ImageView imageViewAndroid = gridView.findViewById(R.id.img);

        Resources res = parent.getContext().getResources();
        Uri imageuri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(res.getResourcePackageName(wlps.get(i)))
                .appendPath(res.getResourceTypeName(wlps.get(i)))
                .appendPath(res.getResourceEntryName(wlps.get(i)))
                .build();


        Ion.with(parent.getContext())
                .load(imageuri.toString())
                .intoImageView(imageViewAndroid);

        // A new listener is attached on each bind, replacing the one from the view's previous
        // position, so i matches the cell now shown.
        imageViewAndroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Log.e("imageView grid","clicked "+i);
                // The position, not the resource id, is saved, so readers of this preference must
                // index the same list order.
                MyAppAdapter.SaveWallpaper(v.getContext(),i);
                prefloader.SavePrefString("img","",v.getContext());

                splash._showInter();
                // Needs the static instance to be non-null at click time, or this call throws.
                wallpaper_chooser_activity.instance.finish();
            }
        });

         return gridView;
    }
}
