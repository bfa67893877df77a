/*
 * Fetches a list of image URLs in the background and reports the result to the activity, which
 * must implement onDataLoad. Network availability is checked once, in the constructor. If it is
 * available, onlistLoaded receives the URLs; otherwise isInternetAvailable(false) is called.
 */
package com.online;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

public class PrefetchData extends AsyncTask<Void, Void, Boolean> {
    Activity activity;
    String[] imageUrls;
    onDataLoad loadInterface;
    boolean available;
    String folderName;
    String subFolderName;

    public PrefetchData(Activity activity) {
        this.activity = activity;
        available = isNetworkAvailable();
    }

    /**
     * Passing both names fetches by folder and subfolder; leaving subFolderName null fetches by
     * folder only.
     */
    public PrefetchData(Activity activity, String folderName, String subFolderName) {
        this.activity = activity;
        available = isNetworkAvailable();
        loadInterface = (onDataLoad) activity;
        this.folderName = folderName;
        this.subFolderName = subFolderName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Gives the worker thread a Looper if it lacks one, so code run during the fetch that
        // requires a Looper on this thread can work.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        if (available) {
            if (folderName != null && subFolderName != null) {
                imageUrls = new URLsearch().get_url_as_asked(folderName, subFolderName);
            } else if (folderName != null) {
                imageUrls = new URLsearch().get_url_as_asked(folderName);
            }
        }
        // Always false, so when online onPostExecute always calls onlistLoaded. imageUrls is null
        // if folderName was null.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (available) {
            if (!result) {
                loadInterface.onlistLoaded(imageUrls);
            }
        } else {
            loadInterface.isInternetAvailable(available);
        }
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
