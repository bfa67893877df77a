/*
 * Lets the user browse stickers offered online and download a chosen set into local storage.
 * onCreate snapshots the file names in the local category folder, then starts PrefetchStickerData.
 * Its listener parses each returned entry and adds to gifs only the stickers whose <id>.png icon
 * is not yet stored, then refreshes the adapter. onItemClick takes a position and starts
 * downloadStickerBunch, whose background task saves the sticker's files under sticker/<id> and its
 * icon under category, then drops it from the list. The downloading overlay's visibility serves as
 * the busy flag for item clicks and back presses.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.StickerModel;
import com.adapter.StickerOnlineAdapter;
import com.asynctasks.PrefetchStickerData;
import com.online.URLsearch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerDownloadActivity extends Activity {

    ListView gvGif;
    View vDownloading;
    TextView downloadPercent, tvLoading;
    ArrayList<StickerModel> gifs = new ArrayList<StickerModel>();
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static StickerDownloadActivity act = null;
    StickerOnlineAdapter gifAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this screen exists; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sticker_download);

        this.act = this;
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gvGif = (ListView) findViewById(R.id.stickerList);
        vDownloading = findViewById(R.id.flDownloading);
        downloadPercent = (TextView) vDownloading.findViewById(R.id.tvTotalItems);
        tvLoading = (TextView) findViewById(R.id.tvLoading);
        // The folder is created first so that list() below reads an existing directory; its names
        // are read once here and later decide which stickers count as already stored.
        File categoryDir = new File(Utils.storePath + "/category");
        if (!categoryDir.exists()) {
            categoryDir.mkdirs();
        }
        final String offlineFiles[] = categoryDir.list();

        // The adapter is built over the same gifs list, so the listener and the download task
        // change gifs and then call notifyDataSetChanged to redraw.
        gifAdapter = new StickerOnlineAdapter(getApplicationContext(), gifs, 0);
        gvGif.setAdapter(gifAdapter);

        final PrefetchStickerData task = new PrefetchStickerData(getApplicationContext(), getApplicationContext().getPackageName(), new PrefetchStickerData.StickerListListener() {
            public void onlistLoaded(String[] result) {
                // An empty result means the store offers nothing; a toast is shown and the list
                // stays empty.
                if (result.length >= 1) {
                    List<String> offlinelist = new ArrayList<>(Arrays.asList(offlineFiles));

                    String[] imgid = new String[result.length];
                    String[] coinstype = new String[result.length];
                    String[] plans = new String[result.length];

                    int cnt = 0;
                    for (String word : result) {

                        // Each entry must have at least three comma-separated fields in the order
                        // id, coin type, plan; e.g. "12, gold, 3" gives id "12", coin type "gold"
                        // and plan "3" after trimming.
                        String[] parts = word.split(",");
                        imgid[cnt] = parts[0].trim();
                        coinstype[cnt] = parts[1].trim();
                        plans[cnt] = parts[2].trim();

                        cnt++;
                    }
                    int idx = 0;
                    for (String t : imgid) {
                        // A sticker is offered only when category holds no <id>.png, so stickers
                        // already downloaded, or copied there by StickerStoreTask, are left out.
                        if (!offlinelist.contains(t + ".png"))
                            gifs.add(new StickerModel(t, false, 2, coinstype[idx], plans[idx]));

                        idx++;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Stickers Available On Store!", Toast.LENGTH_LONG).show();
                }

                // Runs for both outcomes, so the loading label is hidden even when the list is
                // empty.
                gifAdapter.notifyDataSetChanged();
                tvLoading.setVisibility(View.GONE);

            }

            @Override
            public void onConnectionError() {
                // On a connection error the list is hidden and the loading label is reused to show
                // the message.
                tvLoading.setVisibility(View.VISIBLE);
                tvLoading.setText("Connection error...");
                gvGif.setVisibility(View.GONE);
            }
        });
        AppStatus appStatus = AppStatus.getInstance(getApplicationContext());
        if (appStatus.isOnline(getApplicationContext())) {
            // On newer platforms the thread pool lets this task run alongside other AsyncTasks;
            // older ones use plain execute.
            if (Utils.isUpHoneycomb) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect to Interner!", Toast.LENGTH_LONG).show();
        }
    }

    public void onItemClick(int pos) {
        AppStatus appStatus = AppStatus.getInstance(getApplicationContext());
        if (appStatus.isOnline(getApplicationContext())) {

            // Only one download runs at a time: while the overlay is visible, further taps only
            // get "Please Wait...".
            if (vDownloading.getVisibility() == View.GONE) {
                StickerModel cr = gifs.get(pos);

                // Only type 2 entries can be downloaded here; every entry added in onlistLoaded
                // has type 2.
                if (cr.type == 2) {
                    vDownloading.setVisibility(View.VISIBLE);
                    // isSelected marks the row as downloading; onPostExecute clears it again if
                    // the download fails.
                    cr.isSelected = true;
                    gifAdapter.notifyDataSetChanged();
                    downloadStickerBunch(pos);
                } else {
                    Toast.makeText(getApplicationContext(), "use gif from your keyboard", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Connect to Interner!", Toast.LENGTH_LONG).show();
        }
    }

    public void showDownloadProgress(String perc) {
        downloadPercent.setText(perc + "% Download");
    }

    public void downloadStickerBunch(int s) {
        final StickerModel sticker = gifs.get(s);
        AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {
                String id = params[0];
                // Asks URLsearch for the file names under <package>/sticker for this id; a null or
                // empty answer ends the task as a failure.
                String[] files = new URLsearch().get_url_as_asked(getPackageName() + "/sticker", id);
                if (files == null || files.length == 0) {
                    return false;
                }
                File stickerDir = new File(Utils.storePath + "/sticker/" + id);
                if (!stickerDir.exists()) {
                    stickerDir.mkdirs();
                }
                File categoryDir = new File(Utils.storePath + "/category");
                if (!categoryDir.exists()) {
                    categoryDir.mkdirs();
                }
                try {
                    int cnt = 0;
                    for (String name : files) {
                        cnt++;
                        // Entries named "plan" and the icon are skipped inside the loop but still
                        // count toward progress.
                        if (!name.equals("plan") && !name.equals(id + ".png")) {
                            downloadFile(id + "/" + name, new File(stickerDir, name));
                        }
                        // Dividing by length + 1 leaves a last step for the icon: with 4 names,
                        // progress reads 20, 40, 60, 80, then 100 once the icon is saved.
                        publishProgress(cnt * 100 / (files.length + 1));
                    }
                    // the icon last: once it is in category the sticker counts as offline
                    downloadFile(id + "/" + id + ".png", new File(categoryDir, id + ".png"));
                    publishProgress(100);
                } catch (IOException e) {
                    // Any IOException stops the remaining files and reports failure. Files already
                    // saved in sticker/<id> stay, but the icon was not written, so the sticker is
                    // not counted as stored.
                    Log.e("StickerDownload", id + ": " + e);
                    return false;
                }
                return true;
            }

            // Builds the URL from STICKER_URL, the package name, "/sticker/" and the relative
            // path, then streams the response into out through Utils.copyStream.
            private void downloadFile(String path, File out) throws IOException {
                Utils.copyStream(new URL(StickerOnlineAdapter.STICKER_URL + getPackageName() + "/sticker/" + path).openStream(),
                        new FileOutputStream(out));
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Runs on the UI thread, so the progress label can be updated here.
                showDownloadProgress(String.valueOf(values[0]));
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Hiding the overlay releases the one-download lock that onItemClick and
                // onBackPressed check.
                vDownloading.setVisibility(View.GONE);
                if (result) {
                    // The sticker is removed by object rather than by position. Its icon now
                    // exists, so the filter in onlistLoaded would also leave it out on the next
                    // load.
                    gifs.remove(sticker);
                } else {
                    sticker.isSelected = false;
                    Toast.makeText(getApplicationContext(), "Download Failed! Please Try Again", Toast.LENGTH_LONG).show();
                }
                gifAdapter.notifyDataSetChanged();
                super.onPostExecute(result);
            }
        };
        if (Utils.isUpHoneycomb) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sticker.id);
        } else {
            task.execute(sticker.id);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the downloading overlay is visible; the btnBack button goes
        // through here too.
        if (vDownloading.getVisibility() != View.VISIBLE)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

}
