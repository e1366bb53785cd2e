/*
 * Fills a list with one row per country, showing its name and a flag image. getView builds each
 * row and hands the flag to setCountryImage. That method shows a cached PNG from the app's root
 * folder when one exists, and otherwise passes a download URL to FileUtils, which fills the image
 * view.
 */
package com.jalvadex.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvadex.classes.FileUtils;
import com.jalvadex.classes.UsefullData;
import com.velnolin.dradalio.R;

import java.io.File;
import java.util.ArrayList;

import dradalio.db.Countries;

public class CountryAdapter extends BaseAdapter {
    private final Activity context;
    /**
     * Held by reference, so getCount and getView read the caller's list as it is at each redraw.
     */
    private ArrayList<Countries> _arrCountry;
    private LayoutInflater inflater;


    public CountryAdapter(Activity c, ArrayList<Countries> _contact) {
        this.context = c;
        _arrCountry = _contact;

        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return _arrCountry.size();
    }

    @Override
    public Countries getItem(int position) {
        return _arrCountry.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The recycled view argument is ignored, so each call inflates and tags a fresh row.
        View rowView = inflater.inflate(R.layout.country_row, null);

        final ViewHolder vHolder = new ViewHolder();

        vHolder.countryTV = rowView.findViewById(R.id.country_text);
        vHolder.countryImgView = rowView.findViewById(R.id.countryIV);


        rowView.setTag(vHolder);
        String code = _arrCountry.get(position).getCountryCode();
        UsefullData.Log("file exist ............" + code);
        // Spaces are stripped from the code to form the file name, so a code of "U S" looks for
        // "US.png".
        setCountryImage(vHolder.countryImgView, code.replace(" ", "") + ".png");
        vHolder.countryTV.setText("" + _arrCountry.get(position).getCountryName());
        return rowView;
    }

    private class ViewHolder {
        public ImageView countryImgView;
        public TextView countryTV;

    }

    private void setCountryImage(ImageView img, String code) {
        // The file name is resolved under the folder FileUtils gives for this activity. When the
        // file exists it is decoded and shown on the calling thread.
        final File f = new File(FileUtils.getRootFile(context), code);
        if (f.exists()) {
            UsefullData.Log("file exist ............" + f.getAbsolutePath());
            Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
            img.setImageBitmap(bmp);
        } else {
            UsefullData.Log("file download ............" + code);
            // A missing flag is requested from the server's Countries icon folder under the same
            // file name.
            String image_url = "http://icons.example/Projects/DradaLio/Icons/Countries/" + code;
            FileUtils.downloadAndDisplayImage(context, image_url, img, code);
        }
    }

}
