/*
 * Lists mobile network operators for a country, each with a logo and a name, and marks the row
 * whose operator matches the phone's current network. The constructor reads the carrier name once
 * and caches it. getView compares that name's first word with each operator's first word, but only
 * when the shown country id equals the current network's country id. Logos load like flags: a
 * cached file from the app root folder, or a download handed to FileUtils.
 */
package com.jalvadex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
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
import java.util.List;

import dradalio.db.Operater;

public class OperaterAdapter extends BaseAdapter {
    private final Activity context;
    private ArrayList<Operater> _arrContact;
    /**
     * Compared case-insensitively with currentNetworkCountryId written in decimal, so "44" matches
     * 44 but "044" does not.
     */
    private String countryId;
    private int currentNetworkCountryId;
    private LayoutInflater inflater;
    /**
     * Set in the constructor after context, since getNetworkName reads the telephony service from
     * it.
     */
    private String opName = "";

    public OperaterAdapter(Activity context, List<Operater> _contact, String countryId, int currentNetworkCountryId) {
        this.context = context;
        // The list must be an ArrayList, or this cast throws ClassCastException.
        this._arrContact = (ArrayList<Operater>) _contact;
        this.countryId = countryId;
        this.currentNetworkCountryId = currentNetworkCountryId;
        opName = getNetworkName();
        inflater = context.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return _arrContact.size();
    }

    @Override
    public Operater getItem(int position) {
        return _arrContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder = new ViewHolder();

        View rowView = inflater.inflate(R.layout.operator_row, null);
        viewHolder.operaterTV = rowView.findViewById(R.id.operator_text);
        viewHolder.operaterImgView = rowView.findViewById(R.id.operator_image);
        viewHolder.indicatorImgView = rowView.findViewById(R.id.indicaterImg);

        rowView.setTag(viewHolder);

        //************************select that operator which matches your mobile network operator******************************
        String imageName = _arrContact.get(position).getImageId().replace(".", "@2x.");
        UsefullData.Log(opName + "---------- " + imageName);
        setOperaterImage(viewHolder.operaterImgView, imageName);
        viewHolder.operaterTV.setText(_arrContact.get(position).getName());
        UsefullData.Log(opName + "---------- " + _arrContact.get(position).getName());
        // Both names are cut to their first word, trimmed and lower-cased, so a carrier "Acme
        // Mobile" matches an operator listed as "ACME UK".
        if (countryId.equalsIgnoreCase(String.valueOf(currentNetworkCountryId))
                && opName.trim().toLowerCase().equals(getOpName(position).trim().toLowerCase())) {
            viewHolder.indicatorImgView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.indicatorImgView.setVisibility(View.GONE);
        }
        return rowView;
    }

    private class ViewHolder {
        public ImageView operaterImgView;
        public TextView operaterTV;
        public ImageView indicatorImgView;

    }

    private void setOperaterImage(ImageView img, String code) {
        File f = new File(FileUtils.getRootFile(context), code);
        if (f.exists()) {
            UsefullData.Log("file exist ............" + f.getAbsolutePath());
            Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
            img.setImageBitmap(bmp);
        } else {
            UsefullData.Log("file download ............" + code);
            String image_url = "http://icons.example/Projects/DradaLio/Icons/Networks/" + code;
            UsefullData.Log("file download ............" + image_url);
            FileUtils.downloadAndDisplayImage(context, image_url, img, code);
        }
    }

    public String getNetworkName() {
        // The name is that of the network the phone is registered on. A name with spaces is cut to
        // its first word, so "Acme Mobile" gives "Acme", and an empty name stays empty.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //get phone's carrier
        String carrierName = manager.getNetworkOperatorName();
        String[] name = carrierName.split(" ");
        if (name.length > 1) {
            carrierName = name[0];
        }
        return carrierName;
    }

    public String getOpName(int position) {

        //get operator's name
        String carrierName = _arrContact.get(position)._name;
        // Reads the _name field directly and splits it the same way as getNetworkName, so both
        // sides compare on their first word.
        String[] name = carrierName.split(" ");
        if (name.length > 1) {
            carrierName = name[0];
        }
        return carrierName;
    }

    public static Bitmap decodeSampledBitmapFromPath(String path,
                                                     int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
        // no pixels. The size can then be checked before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        return bmp;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Stays 1 when the image fits the requested size on both sides. Otherwise the height ratio
        // is used for images wider than tall, else the width ratio, rounded. For example, 400x200
        // into 100x100 gives round(200/100) = 2. The value can round to 0, as for 300x40 into
        // 100x100, and BitmapFactory treats any value below 1 as 1.
        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

        }
        return inSampleSize;
    }


}
