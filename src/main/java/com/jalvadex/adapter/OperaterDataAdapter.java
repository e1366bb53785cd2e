/*
 * Shows operator codes as rows of a title and a number, and can reorder them by count. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, so only the two texts are reset
 * on each call.
 */
package com.jalvadex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnolin.dradalio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import dradalio.db.OperaterCode;

public class OperaterDataAdapter extends BaseAdapter{
    private final Activity context;
    private ArrayList<OperaterCode> _opnum;
    private LayoutInflater inflater;
    public OperaterDataAdapter(Activity context, ArrayList<OperaterCode> _opnum){
        this.context = context;
        // Stored by reference, so sortList reorders the caller's own list in place.
        this._opnum = _opnum;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return _opnum.size();
    }

    public void sortList(){
        if(_opnum.size() != 0){
            // Orders items from highest count to lowest by comparing the second item's count to
            // the first's. A null count makes compareTo throw. Equal counts keep their order,
            // since Collections.sort is stable.
            Collections.sort(_opnum, new Comparator<OperaterCode>() {
                public int compare(OperaterCode program1, OperaterCode program2) {
                    return program2.getCount().compareTo(program1.getCount());
                }
            });
        }
    }

    @Override
    public OperaterCode getItem(int position) {
        return _opnum.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        if(view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.data_row, null);
            viewHolder._opTitle = view.findViewById(R.id.op_work);
            viewHolder._opNum = view.findViewById(R.id.op_number);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder, so the lookups by id are skipped.
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder._opTitle.setText(_opnum.get(position).getTitle());
        viewHolder._opNum.setText(_opnum.get(position).getNumber());

        return view;
    }

    private class ViewHolder{
        TextView _opTitle, _opNum;
    }
}
