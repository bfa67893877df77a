/*
 * Fetches a list of image URLs for a folder and subfolder off the main thread and reports the
 * outcome to a GifListListener. Network availability is sampled once, in the constructor, and
 * doInBackground skips the lookup when it was absent or either name is null. onPostExecute then
 * calls exactly one listener method: onlistLoaded with the fetched array on success,
 * onConnectionError otherwise.
 */
package com.galletro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.online.URLsearch;

public class PrefetchGifData extends AsyncTask<Void, Void, Boolean> {

    public interface GifListListener {
        void onlistLoaded(String[] urls);

        void onConnectionError();
    }

    Context c;
    boolean available;
    GifListListener loadInterface;
    String subFolderName, folderName;
    String[] imageUrls;

    public PrefetchGifData(Context c, String folderName,
                           String subFolderName, GifListListener loadInterface) {
        this.c = c;
        available = isNetworkAvailable();
        this.loadInterface = loadInterface;
        this.folderName = folderName;
        this.subFolderName = subFolderName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Looper.prepare throws if the thread already has a Looper, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        if (!available || folderName == null || subFolderName == null) {
            return false;
        }
        imageUrls = new URLsearch().get_url_as_asked(folderName, subFolderName);
        return true;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);


        if (result) {

            loadInterface.onlistLoaded(imageUrls);

        } else {
            loadInterface.onConnectionError();

        }
    }

    /**
     * True only when an active network exists and reports connected; no active network gives
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
            return true;

        return false;
    }
}
