/*
 * Fetches the sticker list for a package name through URLsearch on a background thread and reports
 * to a StickerListListener on the main thread. Connectivity is checked once, in the constructor,
 * so without a network doInBackground returns null at once. A null or empty result goes to
 * onConnectionError, anything else to onlistLoaded.
 */
package com.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evvoro.myphotokeyboard.urdukeyboard.Utils;
import com.online.URLsearch;

// the content server's sticker list, each item "id, coins, plan"
public class PrefetchStickerData extends AsyncTask<Void, Void, String[]> {

    public interface StickerListListener {
        void onlistLoaded(String[] result);

        void onConnectionError();
    }

    Context context;
    String packageName;
    StickerListListener listener;
    boolean available;

    public PrefetchStickerData(Context context, String packageName, StickerListListener listener) {
        this.context = context;
        this.packageName = packageName;
        this.listener = listener;
        available = Utils.isInternetConnected(context);
    }

    @Override
    protected String[] doInBackground(Void... params) {
        if (!available) {
            return null;
        }
        return new URLsearch().get_url_as_asked(packageName, "sticker");
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (result == null || result.length == 0) {
            listener.onConnectionError();
        } else {
            listener.onlistLoaded(result);
        }
    }
}
