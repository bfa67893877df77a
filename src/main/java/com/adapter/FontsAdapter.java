/*
 * Binds one list of font names to rows in one of three modes chosen by the from string: "free"
 * fonts loaded from app assets, "system" fonts loaded from file paths, and "online" fonts that are
 * either still to download or already saved under the fontFiles folder. Each row previews its
 * font, shows a check box or a download icon, and checks the row whose global index equals
 * Utils.CurrentFontStyle. Free, system and online fonts share one numbering, with system indexes
 * offset by FontSetActivity.act.totalfree and online ones by totalfree plus totalsystem, so
 * drawing and saving must use the same offsets. A tap on the row or its check box stores that
 * index under CurrFontStyle and redraws the list.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.urdukeyboard.FontSetActivity;
import com.evvoro.myphotokeyboard.urdukeyboard.R;
import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

import java.util.ArrayList;

public class FontsAdapter extends BaseAdapter {
    Context mContext = null;
    ArrayList<String> fontNames;
    private LayoutInflater infalter;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    /**
     * Mode string compared against "free", "system" and "online"; any other value leaves the
     * typeface, text and check box as the recycled row already had them.
     */
    String frm;

    /**
     * Shared across binds; createFromAsset and createFromFile build a new Typeface each time a row
     * is drawn, not once per font.
     */
    Typeface typeface;

    public FontsAdapter(Context mContext, ArrayList<String> fontNames, String from) {
        this.mContext = mContext;
        this.fontNames = fontNames;
        this.frm = from;

        // Opens the theme preferences once; the single editor taken from them is reused by every
        // click listener this adapter creates.
        prefs = this.mContext.getSharedPreferences(
                Utils.THEME_PREFS, Context.MODE_PRIVATE);

        edit = prefs.edit();

        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Rows appear only while Utils.fontFromAsset holds entries; if it is empty the list shows
        // nothing even when fontNames is not empty.
        if(Utils.fontFromAsset.size()>0){
            return fontNames.size();
        }
        else{
            return 0;
        }
    }

    @Override
    public String getItem(int index) {
        return fontNames.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A row is inflated and its child views cached in a ViewHolder only when there is no
        // recycled view; recycled rows reuse the stored tag.
        if (view == null) {
            view = infalter.inflate(R.layout.font_item, null);
            ViewHolder holder = new ViewHolder();
            holder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
            holder.rl = (RelativeLayout) view.findViewById(R.id.rlLang);
            holder.checkbox = (CheckBox) view.findViewById(R.id.langselection);
            holder.ivDwnload = (ImageView) view.findViewById(R.id.imageView1);
            view.setTag(holder);
        }

        final ViewHolder holder = (FontsAdapter.ViewHolder) view.getTag();

        if(frm.equals("free")){
            // Row 0 of the free list previews with the default typeface instead of an asset file.
            if(position == 0){
                holder.Mediumtext.setTypeface(Typeface.DEFAULT);
            }else {
                typeface = Typeface.createFromAsset(mContext.getAssets(),
                        Utils.fontFromAsset.get(position));
                holder.Mediumtext.setTypeface(typeface);
            }
        }else if(frm.equals("system")){
            // Utils.fontFromAsset holds the free entries first and then the system paths, so
            // system row 2 with totalfree 10 reads entry 12.
            typeface = Typeface.createFromFile(Utils.fontFromAsset.get(FontSetActivity.act.totalfree+position));
            holder.Mediumtext.setTypeface(typeface);
        }else if(frm.equals("online")){
            // Names containing ":online" are not downloaded yet, so there is no file to load and
            // the default typeface is shown.
            if(fontNames.get(position).contains(":online")){
                holder.Mediumtext.setTypeface(Typeface.DEFAULT);
            }else {
                // Downloaded fonts are read from the fontFiles folder under Utils.rootPath using
                // the full stored file name.
                typeface = Typeface.createFromFile(Utils.rootPath + "/fontFiles/" + fontNames.get(position));
                holder.Mediumtext.setTypeface(typeface);
            }
        }

        if(frm.equals("free")){
            holder.ivDwnload.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.VISIBLE);

            holder.Mediumtext.setText(fontNames.get(position));

            // Free rows are numbered from zero, so their position is already the global font
            // index.
            if(Utils.CurrentFontStyle == position){
                holder.checkbox.setChecked(true);
            }else {
                holder.checkbox.setChecked(false);
            }
        }else if(frm.equals("system")){
            holder.ivDwnload.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.VISIBLE);

            holder.Mediumtext.setText(fontNames.get(position));

            if(Utils.CurrentFontStyle == FontSetActivity.act.totalfree+position){
                holder.checkbox.setChecked(true);
            }else {
                holder.checkbox.setChecked(false);
            }

        }else if(frm.equals("online")){
            if(fontNames.get(position).contains(":online")){
                holder.ivDwnload.setVisibility(View.VISIBLE);
                holder.checkbox.setVisibility(View.GONE);

                // The shown text drops everything from the last colon, so "Sample:online" is
                // listed as "Sample", with the download icon in place of the check box.
                holder.Mediumtext.setText(fontNames.get(position).substring(0, fontNames.get(position).lastIndexOf(":")));
            }else {
                holder.ivDwnload.setVisibility(View.GONE);
                holder.checkbox.setVisibility(View.VISIBLE);

                // Saved font files are shown without their extension, so "Sample.ttf" is listed as
                // "Sample"; a name with no dot makes lastIndexOf return -1 and substring throws
                // StringIndexOutOfBoundsException.
                holder.Mediumtext.setText(fontNames.get(position).substring(0, fontNames.get(position).lastIndexOf(".")));

                // Online index is totalfree + totalsystem + position; with 10 free and 5 system
                // fonts, online row 1 is checked when CurrentFontStyle is 16.
                if(Utils.CurrentFontStyle == FontSetActivity.act.totalfree+position+FontSetActivity.act.totalsystem){
                    holder.checkbox.setChecked(true);
                }else {
                    holder.checkbox.setChecked(false);
                }
            }

        }

        // Even rows get the striped drawable and odd rows are set transparent, so a recycled row
        // never keeps the other parity's background.
        if(position % 2 == 0) {
            holder.rl.setBackgroundResource(R.drawable.rl_list_patti);
        }else {
            holder.rl.setBackgroundColor(Color.TRANSPARENT);
        }

        // Listeners are attached on every bind so the captured position matches the row now shown.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                if(frm.equals("free")) {
                    Utils.flg_lang_change = 0;
                    // commit writes the preference synchronously, the in-memory index is updated
                    // next, and notifyDataSetChanged redraws so only the newly chosen row is
                    // checked.
                    edit.putInt("CurrFontStyle", position);
                    edit.commit();

                    Utils.CurrentFontStyle = position;

                    notifyDataSetChanged();
                }else if(frm.equals("system")){
                    Utils.flg_lang_change = 0;
                    edit.putInt("CurrFontStyle", FontSetActivity.act.totalfree + position);
                    edit.commit();

                    Utils.CurrentFontStyle = FontSetActivity.act.totalfree + position;

                    notifyDataSetChanged();
                }else if(frm.equals("online")){
                    if(fontNames.get(position).contains(":online")){
                        // Tapping a font not yet downloaded hands the row position to the activity
                        // instead of selecting it.
                        FontSetActivity.act.onitemClickEvent(position);
                    }else {
                        Utils.flg_lang_change = 0;
                        edit.putInt("CurrFontStyle", position + FontSetActivity.act.totalfree + FontSetActivity.act.totalsystem);
                        edit.commit();

                        Utils.CurrentFontStyle = position + FontSetActivity.act.totalfree + FontSetActivity.act.totalsystem;

                        notifyDataSetChanged();
                    }
                }
            }
        });

        view.setOnClickListener((new View.OnClickListener() {

            @Override
            public void onClick(View p1) {

                // When doRate is set, any row tap also stores rateCount as 2 through a separate
                // editor before the font is chosen.
                if(prefs.getBoolean("doRate",false)){
                    SharedPreferences.Editor editor=prefs.edit();
                    editor.putInt("rateCount",2);
                    editor.commit();
                }

                // Repeats the check box listener's selection steps, so the two blocks must be
                // changed together.
                if(frm.equals("free")) {
                    Utils.flg_lang_change = 0;
                    edit.putInt("CurrFontStyle", position);
                    edit.commit();

                    Utils.CurrentFontStyle = position;

                    notifyDataSetChanged();
                }else if(frm.equals("system")){
                    Utils.flg_lang_change = 0;
                    edit.putInt("CurrFontStyle", FontSetActivity.act.totalfree + position);
                    edit.commit();

                    Utils.CurrentFontStyle = FontSetActivity.act.totalfree + position;

                    notifyDataSetChanged();
                }else if(frm.equals("online")){
                    if(fontNames.get(position).contains(":online")){
                        FontSetActivity.act.onitemClickEvent(position);
                    }else {
                        Utils.flg_lang_change = 0;
                        edit.putInt("CurrFontStyle", position + FontSetActivity.act.totalfree + FontSetActivity.act.totalsystem);
                        edit.commit();

                        Utils.CurrentFontStyle = position + FontSetActivity.act.totalfree + FontSetActivity.act.totalsystem;

                        notifyDataSetChanged();
                    }
                }
            }
        }));

        return view;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        protected TextView Mediumtext;
        protected CheckBox checkbox;
        RelativeLayout rl;
        ImageView ivDwnload;
    }
}
