/*
 * Supplies a grid with one cell per OfflineKeypadThemeModel. Each cell loads the model's path as
 * an image through Picasso, scaled to fit its ImageView. The cell shows the check mark only when
 * that path equals the selected string given at construction. Item ids are the list positions.
 */
package com.online;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvoro.myphotokeyboard.urdukeyboard.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// album covers, the selected one marked
public class LazyThemeAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<OfflineKeypadThemeModel> data;
    String selected;

    public LazyThemeAdapter(Activity activity, ArrayList<OfflineKeypadThemeModel> data, String selected) {
        this.activity = activity;
        this.data = data;
        this.selected = selected;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.theme_item, parent, false);
        }
        String path = data.get(position).path;
        Picasso.with(activity).load(path).fit().into((ImageView) view.findViewById(R.id.imageView1));
        // Visibility is set on every bind, not just on inflation, because a recycled cell may
        // still carry the mark from another position; a null selected matches no path.
        view.findViewById(R.id.iv_checkbox).setVisibility(path.equals(selected) ? View.VISIBLE : View.GONE);
        return view;
    }
}
