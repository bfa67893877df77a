package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.StickerModel;
import com.adapter.StickerOnlineAdapter;
import com.asynctasks.PrefetchStickerData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerDownloadActivity extends Activity {

    ListView gvGif;
    View vDownloading;
    TextView downloadPercent, tvLoading;
    ArrayList<StickerModel> gifs = new ArrayList<StickerModel>();
    public static StickerDownloadActivity act = null;
    StickerOnlineAdapter gifAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sticker_download);

        this.act = this;
        ((View) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gvGif = (ListView) findViewById(R.id.stickerList);
        vDownloading = (View) findViewById(R.id.flDownloading);
        downloadPercent = (TextView) vDownloading.findViewById(R.id.tvTotalItems);
        tvLoading = (TextView) findViewById(R.id.tvLoading);
        File ertSticker = new File(Utils.storePath + "/category");
        if (!ertSticker.exists()) {
            ertSticker.mkdirs();
        }
        final String offlineFiles[] = ertSticker.list();

        gifAdapter = new StickerOnlineAdapter(getApplicationContext(), gifs, 0);
        gvGif.setAdapter(gifAdapter);

        final PrefetchStickerData task = new PrefetchStickerData(getApplicationContext(), getApplicationContext().getPackageName(), new PrefetchStickerData.StickerListListener() {
            public void onlistLoaded(String[] result) {
                if (result.length >= 1) {
                    List<String> offlinelist = new ArrayList<>(Arrays.asList(offlineFiles));

                    String[] imgid = new String[result.length];
                    String[] coinstype = new String[result.length];
                    String[] plans = new String[result.length];

                    int cnt = 0;
                    for (String word : result) {

                        String[] parts = word.split(",");
                        imgid[cnt] = parts[0].trim();
                        coinstype[cnt] = parts[1].trim();
                        plans[cnt] = parts[2].trim();

                        cnt++;
                    }
                    int idx = 0;
                    for (String t : imgid) {
                        if (!offlinelist.contains(t + ".png"))
                            gifs.add(new StickerModel(t, false, 2, coinstype[idx], plans[idx]));

                        idx++;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Stickers Available On Store!", Toast.LENGTH_LONG).show();
                }

                gifAdapter.notifyDataSetChanged();
                tvLoading.setVisibility(View.GONE);

            }

            @Override
            public void onConnectionError() {
                tvLoading.setVisibility(View.VISIBLE);
                tvLoading.setText("Connection error...");
                gvGif.setVisibility(View.GONE);
            }
        });
        AppStatus appStatus = AppStatus.getInstance(getApplicationContext());
        if (appStatus.isOnline(getApplicationContext())) {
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

            if (vDownloading.getVisibility() == View.GONE) {
                StickerModel cr = gifs.get(pos);

                if (cr.type == 2) {
                    vDownloading.setVisibility(View.VISIBLE);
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
        StickerModel crs = gifs.get(s);
    }

    @Override
    public void onBackPressed() {
        if (vDownloading.getVisibility() != View.VISIBLE)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

}
