/*
 * Shows a list of hint strings, each in an EmojiTextView styled with the keyboard's current text
 * color and suggestion text size.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evvoro.myphotokeyboard.urdukeyboard.R;
import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

import java.util.ArrayList;

public class HintAdapter extends BaseAdapter {
    Context mContext = null;
    ArrayList<String> hints;
    private LayoutInflater infalter;
    int themeno;
    int textwid;

    /**
     * screenWidth is divided by three into textwid; a 1080-pixel screen gives 360, and integer
     * division drops any remainder.
     */
    public HintAdapter(Context mContext, ArrayList<String> hints, int themeno, int screenWidth) {
        this.mContext = mContext;
        this.hints = hints;
        this.themeno = themeno;

        this.textwid = screenWidth/3;

        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return hints.size();
    }

    @Override
    public String getItem(int index) {
        return hints.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = infalter.inflate(R.layout.hint_item, null);
            ViewHolder holder = new ViewHolder();
            holder.Mediumtext = (EmojiTextView) view.findViewById(R.id.hint_item);
            // Color and size are applied only when a row is first inflated, so recycled rows keep
            // the values current at that time; later changes to Utils.textColorCode or
            // Utils.suggestiontextsize reach only newly inflated rows.
            holder.Mediumtext.setTextColor(Utils.textColorCode);
            holder.Mediumtext.setTextSize(Utils.suggestiontextsize);
            view.setTag(holder);
        }

        ViewHolder holder = (HintAdapter.ViewHolder) view.getTag();

        // Layout params are rebuilt on every bind: width wraps the hint text, height fills the
        // row, with 18-pixel left and right margins.
        LinearLayout.LayoutParams lni = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        lni.setMargins(18, 0, 18, 0);
        holder.Mediumtext.setLayoutParams(lni);

        holder.Mediumtext.setText(hints.get(position));

        view.setBackgroundColor(Color.TRANSPARENT);

        return view;
    }

    static class ViewHolder {
        protected EmojiTextView Mediumtext;
    }
}
