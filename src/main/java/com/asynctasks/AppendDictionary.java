/*
 * Reads a word file off the main thread with DictionaryLoad.readWords, then on the main thread
 * merges the words into both Utils.SuggestionWords and Utils.backupWord, skipping any word a list
 * already holds.
 */
package com.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

import java.io.File;
import java.util.ArrayList;

// adds the user's saved words (Utils.backupPath + language + ".txt") to the suggestions
public class AppendDictionary extends AsyncTask<File, Void, ArrayList<String>> {
    Context context;

    public AppendDictionary(Context context) {
        this.context = context;
    }

    @Override
    protected ArrayList<String> doInBackground(File... files) {
        return DictionaryLoad.readWords(files[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<String> words) {
        // Unlike DictionaryLoad, the words added here are not recorded in its dictionaryWords, so
        // a later language switch does not remove them from the suggestions.
        for (String word : words) {
            if (!Utils.SuggestionWords.contains(word)) {
                Utils.SuggestionWords.add(word);
            }
            if (!Utils.backupWord.contains(word)) {
                Utils.backupWord.add(word);
            }
        }
    }
}
