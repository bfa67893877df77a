/*
 * Feeds a list view with FancyFontModel rows. A row view is inflated only when the list passes
 * none in, so recycled views are reused. Both text fields are overwritten on every call, so a
 * reused row never keeps the previous font's name or label.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.urdukeyboard.R;

import java.util.ArrayList;

// the server's fancy fonts: name, and whether it is downloaded
public class OnlineFancyFontAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<FancyFontModel> list;

    public OnlineFancyFontAdapter(Activity activity, ArrayList<FancyFontModel> list) {
        this.activity = activity;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The row position is the id, so ids follow the list order and change if it is reordered.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.online_fancyfont_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.textlang)).setText(list.get(position).name);
        ((TextView) view.findViewById(R.id.textdata)).setText(list.get(position).isOffline ? "Downloaded" : "Download");
        return view;
    }
}
