/*
 * Supplies list rows that show theme thumbnails, with a checkbox and a dark mask marking the
 * selected theme. getView reuses rows through ViewHolder and marks a row when its itemPath equals
 * selectedTheme or when isSelectedAll is set. It loads the thumbnail, and for static themes a
 * background, with Picasso. Rows flagged isAdd show an add container in place of their content
 * while the device is online. setSelectedItem and setAllSelected change the selection and redraw
 * every row.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adapter.StaticThemeModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SubThemeAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<StaticThemeModel> data;
    /**
     * Static, so each new adapter replaces the inflater that all instances use.
     */
    private static LayoutInflater inflater = null;
    String selectedTheme;

    boolean isSelectedAll, isStatic;

    int w, h;

    public SubThemeAdapter(Activity a, ArrayList<StaticThemeModel> d, String selectedThemePath, boolean isSelectedAll, boolean isStatic) {
        activity = a;
        this.isStatic = isStatic;
        // getDimension returns pixels as a float; the cast drops the fraction.
        this.heightInPx =  (int) this.activity.getResources().getDimension(R.dimen.subtheme_height);
        data = d;
        selectedTheme = selectedThemePath;
        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

        this.pmanager = a.getPackageManager();

        this.isSelectedAll = isSelectedAll;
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

    PackageManager pmanager;
    int heightInPx;

    /**
     * Keeps a row's child views in the row's tag so reused rows skip findViewById; the checkbox is
     * not kept here and is looked up on every bind.
     */
    public static class ViewHolder {
        ImageView image, ivcheckbox, ivBg;
        View vMask;
        LinearLayout ll_addview, ll_contentview;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        StaticThemeModel cr = (StaticThemeModel) getItem(position);

        if (convertView == null) {
            vi = inflater.inflate(R.layout.sub_theme_raw_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) vi.findViewById(R.id.imageView1);
            holder.ivBg = (ImageView) vi.findViewById(R.id.imageViewBack);
            holder.vMask = vi.findViewById(R.id.rl_black_mask);
            holder.ll_contentview = (LinearLayout) vi.findViewById(R.id.ll_contentview);
            holder.ll_addview = (LinearLayout) vi.findViewById(R.id.ll_addview);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // While an online theme is selected, checkbox and mask visibility are left unchanged.
        if (Utils.onlineThemeSelected) {

        } else {
            if (!isSelectedAll) {
                // Matching is by path: when selectedTheme equals this row's itemPath, the checkbox
                // and mask show, and every other row hides them.
                if (cr.itemPath.equals(selectedTheme)) {
                    vi.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
                    holder.vMask.setVisibility(View.VISIBLE);
                } else {
                    vi.findViewById(R.id.iv_checkbox).setVisibility(View.GONE);
                    holder.vMask.setVisibility(View.GONE);
                }
            } else {
                vi.findViewById(R.id.iv_checkbox).setVisibility(View.VISIBLE);
                holder.vMask.setVisibility(View.VISIBLE);
            }
        }

        Picasso.with(activity).load(cr.getItemPath()).fit().into(holder.image);

        if (isStatic) {
            // With Utils.isPhotoSet the background path is loaded as a local File, otherwise it is
            // handed to Picasso as a path or URL string.
            if (Utils.isPhotoSet) {
                Picasso.with(activity).load(new File(cr.getBgPath())).fit().into(holder.ivBg);
            } else {
                Picasso.with(activity).load(cr.getBgPath()).fit().into(holder.ivBg);
            }
        }

        // Reset to the content view on every bind, since a reused row may still show the add
        // container.
        holder.ll_addview.setVisibility(View.GONE);
        holder.ll_contentview.setVisibility(View.VISIBLE);



        // Only rows flagged isAdd, and only while online, swap the thumbnail for the add
        // container.
        if (Utils.isInternetConnected(activity) && cr.isAdd) {


            holder.ll_addview.setVisibility(View.VISIBLE);
            holder.ll_contentview.setVisibility(View.GONE);

            Utils.pxToDp(activity.getResources().getDimension(R.dimen.layout_subtheme_height));
            Utils.pxToDp(Utils.getScreenWidth() - Utils.dpToPx(28));


        }
        return vi;
    }

    /**
     * Choosing one theme also turns off select-all, so after the redraw only rows matching this
     * path are marked.
     */
    public void setSelectedItem(String selectedThemePath) {
        selectedTheme = selectedThemePath;
        isSelectedAll = false;
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean allSelected) {
        isSelectedAll = allSelected;
        notifyDataSetChanged();
    }

}
