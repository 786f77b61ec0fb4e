/*
 * Shows clock_type items as rows with a name and a check mark, keeping one row checked to mirror
 * an integer preference whose key is passed in. The saved id is read once in the constructor, and
 * getView shows the check only on the row whose id matches it. A row click moves the check to that
 * row, updates prefVal and writes the id back to the same preference.
 */
package com.prisatec.password.lock.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends ArrayAdapter<clock_type>
{
      /**
       * Preference key; it stays null when the two-argument constructor is used, and prefVal then
       * stays 0.
       */
      public String pref ;

    int prefVal =0;

    /**
     * Check image of the currently selected row, or null until one is bound or clicked; the click
     * handler hides it before showing the new one.
     */
    ImageView checkedImg;



    public ListAdapter(Context context, int textViewResourceId)
    {
        super(context, textViewResourceId);
    }

    public ListAdapter(Context context, int resource, List<clock_type> items,String prf)
    {
        super(context, resource, items);
        pref = prf;
        // Read once here; clicks keep it in step with the preference they write.
        prefVal =  prefloader.LoadPref(pref,context);

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {

        View v = convertView;

        if (v == null)
        {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.list_item_layout, null);
        }

        // A null item leaves the row without text update or click handler.
        final clock_type p = getItem(position);

        if (p != null)
        {
            TextView tt1 = v.findViewById(R.id.name);
            final ImageView img=v.findViewById(R.id.check);


            // Hides the check on other rows, shows it on the saved row (a recycled view may have
            // hidden it) and remembers that row's image so the next click can hide it.
            if(p.id!=prefVal)
            {
                img.setVisibility(View.INVISIBLE);
            }
            else
            {
                img.setVisibility(View.VISIBLE);
                checkedImg = img;
            }

            if (tt1 != null)
            {
                tt1.setText(p.name);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(checkedImg!=null)
                   {
                       checkedImg.setVisibility(View.INVISIBLE);
                   }

                    checkedImg = img;
                    checkedImg.setVisibility(View.VISIBLE);
                    prefVal = p.id;

                    // Stored as text, e.g. id 2 is saved as "2", and read back as an int by
                    // LoadPref in the constructor.
                    prefloader.SavePref(pref,""+p.id,v.getContext());

                }
            });
        }

        return v;

    }

}
