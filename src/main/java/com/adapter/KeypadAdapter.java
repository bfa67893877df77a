/*
 * Lists keyboard languages whose entries have the form name.index, highlights the one at
 * Utils.selectedLang and, on tap, makes it the current language. The tap updates the Utils
 * globals, saves them to the theme preferences, asks the input method service to switch keyboards,
 * and starts background loads of the language's dictionary and backup word files.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.asynctasks.AppendDictionary;
import com.asynctasks.DictionaryLoad;
import com.evvoro.myphotokeyboard.urdukeyboard.R;
import com.evvoro.myphotokeyboard.urdukeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

import java.io.File;
import java.util.ArrayList;

public class KeypadAdapter extends BaseAdapter {
    Context mContext = null;
    ArrayList<String> LangName;
    private LayoutInflater infalter;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    public KeypadAdapter(Context mContext, ArrayList<String> langName) {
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = infalter.inflate(R.layout.keypad_lang_item, null);
            ViewHolder holder = new ViewHolder();
            holder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
            view.setTag(holder);
        }

        ViewHolder holder = (KeypadAdapter.ViewHolder) view.getTag();

            // Everything from the last dot on is hidden, so "English.1" is shown as "English".
            String FileName = LangName.get(position).substring(0, LangName.get(position).lastIndexOf("."));
            holder.Mediumtext.setText(FileName);

            // Selection is tracked by list position, not by the language index after the dot.
            if(Utils.selectedLang == position) {
                view.setBackgroundResource(R.drawable.patti_bg_selected);
            }else {
                view.setBackgroundResource(R.drawable.patti_bg_unselected);
            }


        view.setOnClickListener((new View.OnClickListener() {

            public void onClick(View p1) {
                // Words collected for the previous language are dropped before switching.
                Utils.backupWord.clear();

                Utils.selectedLang = position;

                // The language index follows the last dot of the entry
                Utils.CurrentLang = Integer.parseInt(LangName.get(position).substring(LangName.get(position).lastIndexOf(".")+1, LangName.get(position).length()));

                // Runs before the preferences are written because it sets Utils.selectLangName,
                // which is saved just after.
                setSelectLangName(LangName.get(position));

                edit.putInt("CurrLang", Utils.CurrentLang);
                edit.putInt("SelectLang", Utils.selectedLang);
                edit.putString("SelectLangName", Utils.selectLangName);
                edit.commit();

                ((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();

                // Redraws so the highlight moves to the tapped row.
                notifyDataSetChanged();

            }
        }));

        return view;
    }

    static class ViewHolder {
        protected TextView Mediumtext;
    }

    /**
     * Derives the plain language name, stores it in Utils.selectLangName and starts loading its
     * word files. A "(" cuts the name there, so "Urdu(Custom).2" gives "Urdu"; otherwise text
     * before the first dot is kept, and a name with neither is used whole.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setSelectLangName(String selectedLang) {
        String langName;
        //Custom languages carry a parenthesized suffix, strip it
        if(selectedLang.contains("(")){
            langName = selectedLang.substring(0, selectedLang.indexOf("(", 0));
        }
        //Normal languages: remove dot extension
        else if(selectedLang.indexOf(".", 0) >= 0){
            langName = selectedLang.substring(0, selectedLang.indexOf(".", 0));
        }else {
            langName = selectedLang;
        }

        Utils.selectLangName = langName;

        //Load the word dictionary from the saved file
        File dictionaryFile = new File(Utils.rootPath + "/dictionaries/"
                + langName + ".txt");

        // Each load starts only if its file exists; when Utils.isUpHoneycomb is set the task goes
        // to the shared thread pool so the dictionary and backup tasks can run in parallel,
        // otherwise execute() is used.
        if(dictionaryFile.exists()) {
            if(Utils.isUpHoneycomb) {
                new DictionaryLoad(mContext).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, dictionaryFile);
            }else {
                new DictionaryLoad(mContext).execute(dictionaryFile);
            }
        }

        // Utils.backupPath is joined to the name with no separator added, so it must already end
        // with one.
        File backupFile = new File(Utils.backupPath + langName + ".txt");

        if (backupFile.exists()) {
            if(Utils.isUpHoneycomb) {
                new AppendDictionary(mContext).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, backupFile);
            }else {
                new AppendDictionary(mContext).execute(backupFile);
            }
        }
    }
}
