/*
 * Shows the available languages with radio buttons and keeps Utils.langueges, a list of entries
 * written as name.position, in step with the user's taps. A tap on either the radio button or the
 * row adds or removes the language, rebuilds the language adapter through Utils.setLangAdapter,
 * picks the current language index and passes it to setSelectLangName, which stores the name,
 * stages the preferences and starts the dictionary loads; the listener then commits. A removal is
 * refused when it would leave the list empty.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asynctasks.AppendDictionary;
import com.asynctasks.DictionaryLoad;
import com.google.gson.JsonArray;
import com.evvoro.myphotokeyboard.urdukeyboard.R;
import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

import java.io.File;
import java.util.ArrayList;

public class LangAdapter extends BaseAdapter {
    JsonArray jArray;
    Context mContext = null;
    ArrayList<String> LangName;
    private LayoutInflater infalter;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    int selectedPosition = 0;

    public LangAdapter(Context mContext, ArrayList<String> langName) {
        this.mContext = mContext;
        this.LangName = langName;


        prefs = this.mContext.getSharedPreferences(
                Utils.THEME_PREFS, Context.MODE_PRIVATE);

        edit = prefs.edit();

        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return LangName.size();
    }

    @Override
    public String getItem(int index) {
        return LangName.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = infalter.inflate(R.layout.lang_item, null);
            ViewHolder holder = new ViewHolder();

            holder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
            holder.rl = (RelativeLayout) view.findViewById(R.id.rl_lang);
            holder.radioButton = (RadioButton) view.findViewById(R.id.langselection);
            view.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) view.getTag();

        holder.Mediumtext.setText(LangName.get(position));
        // Only rows 0 and 1 can show as checked, and only when Utils.CurrentLang equals their
        // position; every other row is cleared on each bind.
        if (position == 0 && Utils.CurrentLang == 0) {
            holder.radioButton.setChecked(true);
        } else {
            if (Utils.CurrentLang == 1 && position == 1) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }


        if(position %2 == 0) {
            holder.rl.setBackgroundResource(R.drawable.bengali_border);
        }else {
            holder.rl.setBackgroundResource(R.drawable.english_border);
        }

        // Reads the radio button's state after the click has changed it, so checked means add and
        // unchecked means remove.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View p1) {
                Utils.backupWord.clear();
                Utils.flg_lang_change = 0;
                if (holder.radioButton.isChecked()) {
                    // The contains test keeps an entry from being added twice; an entry is the
                    // name, a dot and the row position, e.g. "English.1".
                    if (!Utils.langueges.contains(LangName.get(position)+ "."+position))
                    Utils.langueges.add(LangName.get(position)+ "."+position);
                } else if (!holder.radioButton.isChecked()) {
                    // The last remaining language cannot be removed; the button is set back to
                    // checked instead.
                    if (Utils.langueges.size() > 1) {
                        Utils.langueges.remove(LangName.get(position)+ "."+position);
                    }else {
                        holder.radioButton.setChecked(true);
                    }
                }

                Utils.setLangAdapter(mContext);

                boolean b;

                // s is 0 when the tapped name is "Urdu" and 1 for any other name; it is later used
                // as an index into LangName, so LangName needs at least two entries when s is 1.
                if(LangName.get(position).equals("Urdu")){
                    b = false;
                }else {
                    b = true;
                }

                int s;
                if (b) {
                    s = 1;
                } else {
                    s = 0;
                }

                // With one language left the flag is staged in the preferences as 0; the commit
                // below writes it.
                if(Utils.langueges.size() ==1){
                    Utils.flg_lang_change = 0;
                    edit.putInt("flg_lang_change", Utils.flg_lang_change);
                }

                // Takes the index after the last dot of the newest entry; with ["Urdu.0",
                // "English.1"] and English just removed, the list is ["Urdu.0"], lang is "0" and s
                // becomes 0.
                String lang = Utils.langueges.get(Utils.langueges.size() - 1).substring(Utils.langueges.get(Utils.langueges.size() - 1).lastIndexOf(".")+1, Utils.langueges.get(Utils.langueges.size() - 1).length());
                // a language taken off the list gives way to the last one kept
                if (!Utils.langueges.contains(LangName.get(position) + "." + position)) {
                    s = Integer.parseInt(lang);
                }

                Utils.CurrentLang = s;
                Utils.selectedLang = s;
                // The name is rebuilt from LangName at index s, e.g. "Urdu.0", and
                // setSelectLangName stages CurrLang, SelectLang and SelectLangName, which the
                // commit below saves.
                setSelectLangName(LangName.get(s) + "." + s);

                Utils.flg_lang_change = 0;
                edit.commit();

                notifyDataSetChanged();

            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View p1) {
                Utils.backupWord.clear();
                Utils.flg_lang_change = 0;
                // Unlike the radio listener, this one sees the state before the tap and flips the
                // button itself: unchecked rows are added and checked, checked rows are unchecked
                // and removed.
                if (!holder.radioButton.isChecked()) {
                    if (!Utils.langueges.contains(LangName.get(position)+ "."+position))
                    Utils.langueges.add(LangName.get(position)+ "."+position);
                    holder.radioButton.setChecked(true);
                } else if (holder.radioButton.isChecked()) {
                    holder.radioButton.setChecked(false);
                    if (Utils.langueges.size() > 1) {
                        Utils.langueges.remove(LangName.get(position)+ "."+position);
                    }else {
                        // Removal is refused for the last language, so the button is checked
                        // again.
                        holder.radioButton.setChecked(true);
                    }
                }

                Utils.setLangAdapter(mContext);

                boolean b;

                if(LangName.get(position).equals("Urdu")){
                    b = false;
                }else {
                    b = true;
                }

                int s;
                if (b) {
                    s = 1;
                } else {
                    s = 0;
                }

                if(Utils.langueges.size() ==1){
                    Utils.flg_lang_change = 0;
                    edit.putInt("flg_lang_change", Utils.flg_lang_change);
                }

                String lang = Utils.langueges.get(Utils.langueges.size() - 1).substring(Utils.langueges.get(Utils.langueges.size() - 1).lastIndexOf(".")+1, Utils.langueges.get(Utils.langueges.size() - 1).length());
                // a language taken off the list gives way to the last one kept
                if (!Utils.langueges.contains(LangName.get(position) + "." + position)) {
                    s = Integer.parseInt(lang);
                }

                Utils.CurrentLang = s;
                Utils.selectedLang = s;
                setSelectLangName(LangName.get(s) + "." + s);

                Utils.flg_lang_change = 0;
                edit.commit();

                selectedPosition = position;

                notifyDataSetChanged();

            }
        });

        return view;
    }

    static class ViewHolder {
        protected TextView Mediumtext;
        protected RadioButton radioButton;

        RelativeLayout rl;
    }

    /**
     * Cuts the entry at the first "(" if present, else at the first dot, so "English.1" gives
     * "English"; an entry with neither throws. Values are only put into the shared editor here, so
     * the caller's commit is what saves them.
     */
    private void setSelectLangName(String selectedLang) {
        String langName;
        if(selectedLang.contains("(")){
            langName = selectedLang.substring(0, selectedLang.indexOf("(", 0));
        }else {
            langName = selectedLang.substring(0, selectedLang.indexOf(".", 0));
        }

        Utils.selectLangName = langName;
        // saved and loaded as the keyboard's own language list does
        edit.putInt("CurrLang", Utils.CurrentLang);
        edit.putInt("SelectLang", Utils.selectedLang);
        edit.putString("SelectLangName", Utils.selectLangName);
        // Dictionary and backup files are loaded on the thread pool only when they exist; the
        // backup path is Utils.backupPath joined directly to the name.
        File dictionaryFile = new File(Utils.rootPath + "/dictionaries/" + langName + ".txt");
        if (dictionaryFile.exists()) {
            new DictionaryLoad(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictionaryFile);
        }
        File backupFile = new File(Utils.backupPath + langName + ".txt");
        if (backupFile.exists()) {
            new AppendDictionary(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, backupFile);
        }
    }
}
