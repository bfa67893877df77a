/*
 * Supplies one button per entry of buttonNameArrayList for a grid of layout choices; each of the
 * first five positions gets its own background drawable, and a tap forwards the position to the
 * running input method service through SimpleIME.ims.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.evvoro.myphotokeyboard.urdukeyboard.R;
import com.evvoro.myphotokeyboard.urdukeyboard.SimpleIME;

import java.util.ArrayList;

public class HorizontalAdapter extends BaseAdapter {
    Context mContext = null;
    ArrayList<String> buttonNameArrayList;
    private LayoutInflater infalter;


    public HorizontalAdapter(Context mContext, ArrayList<String> buttonNameArrayList) {
        this.mContext = mContext;
        this.buttonNameArrayList = buttonNameArrayList;


        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {

        // The names only set the item count; getView never puts their text on a button.
        return buttonNameArrayList.size();
    }

    @Override
    public String getItem(int index) {
        return buttonNameArrayList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = infalter.inflate(R.layout.cutom_grid_item, null);
            ViewHolder holder = new ViewHolder();

            holder.btn = (Button) view.findViewById(R.id.GridItemButton);
            view.setTag(holder);
        }

        ViewHolder holder = (HorizontalAdapter.ViewHolder) view.getTag();

        // Only positions 0 to 4 have drawables; from position 5 on the button keeps whatever
        // background it already had, which for a recycled view is the one from an earlier row.
        switch (position) {
            case 0:
                holder.btn.setBackgroundResource(R.drawable.lay1);
                break;

            case 1:
                holder.btn.setBackgroundResource(R.drawable.lay2);
                break;

            case 2:
                holder.btn.setBackgroundResource(R.drawable.lay3);
                break;
            case 3:
                holder.btn.setBackgroundResource(R.drawable.lay4);
                break;
            case 4:
                holder.btn.setBackgroundResource(R.drawable.lay5);
                break;

            default:
                break;
        }

        // The listener is set on each bind so its captured position follows recycling;
        // SimpleIME.ims must hold a SimpleIME instance when tapped, or the cast throws
        // ClassCastException.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SimpleIME)SimpleIME.ims).gridLayoutClick(position);
            }
        });


        return view;
    }

    static class ViewHolder {
        protected Button btn;
    }
}
