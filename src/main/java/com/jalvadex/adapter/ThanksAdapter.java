/*
 * Shows a fixed list of acknowledgements read from a constant two-column table, one row per person
 * with a name and what they contributed. Rows are recycled through a ViewHolder kept in the row's
 * tag.
 */
package com.jalvadex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnolin.dradalio.R;

public class ThanksAdapter extends BaseAdapter {
    private final Activity context;
    /**
     * Each inner array holds a name and then a description. getItem returns column 0, and getView
     * reads both columns.
     */
    private String[][] THANKS_LIST = {{"Alex Carter", "Provided network codes for India"},
            {"Jordan Blake", "Provided network codes for Singapore"},
            {"Sam Rivera", "Provided network codes for different countries"}};
    private LayoutInflater inflater;

    public ThanksAdapter(Activity c) {
        this.context = c;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return THANKS_LIST.length;
    }

    @Override
    public String getItem(int position) {
        // Returns only the name; the description is reached only inside getView.
        return THANKS_LIST[position][0];
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder vHolder;
        // Only a fresh row is inflated and looked up; a recycled one gives back its holder from
        // the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.thanks_row, null);
            vHolder = new ViewHolder();
            vHolder.nameTV = view.findViewById(R.id.nameTV);
            vHolder.detailTV = view.findViewById(R.id.detailTv);
            view.setTag(vHolder);
        } else {

            vHolder = (ViewHolder) view.getTag();
        }


        vHolder.nameTV.setText("" + THANKS_LIST[position][0]);
        vHolder.detailTV.setText("" + THANKS_LIST[position][1]);
        return view;
    }

    private class ViewHolder {
        public TextView nameTV, detailTV;

    }


}
