/*
 * Swaps the suggestion list's dictionary words for those of a newly loaded word file. readWords
 * runs on a background thread and returns the trimmed non-blank lines. onPostExecute, on the main
 * thread, removes the words the previous load added (tracked in the static dictionaryWords), adds
 * the new ones and sets Utils.dictionaryisLoad.
 */
package com.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

// loads a language's word list (one word a line) into Utils.SuggestionWords
public class DictionaryLoad extends AsyncTask<File, Void, ArrayList<String>> {
    /**
     * Shared by all tasks: holds only the words the last load actually added, so words that were
     * already in the suggestions are not removed on the next switch.
     */
    static ArrayList<String> dictionaryWords = new ArrayList<String>();
    Context context;

    public DictionaryLoad(Context context) {
        this.context = context;
    }

    static ArrayList<String> readWords(File file) {
        ArrayList<String> words = new ArrayList<String>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.trim().length() > 0) {
                    words.add(line.trim());
                }
            }
            br.close();
        } catch (IOException e) {
            Log.e("DictionaryLoad", file + ": " + e);
        }
        return words;
    }

    @Override
    protected ArrayList<String> doInBackground(File... files) {
        return readWords(files[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<String> words) {
        // the previous language's words go, contact and saved words stay
        Utils.SuggestionWords.removeAll(dictionaryWords);
        dictionaryWords = new ArrayList<String>();
        for (String word : words) {
            if (!Utils.SuggestionWords.contains(word)) {
                Utils.SuggestionWords.add(word);
                dictionaryWords.add(word);
            }
        }
        Utils.dictionaryisLoad = true;
    }
}
