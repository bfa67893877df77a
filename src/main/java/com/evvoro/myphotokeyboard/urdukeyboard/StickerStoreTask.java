package com.evvoro.myphotokeyboard.urdukeyboard;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StickerStoreTask extends AsyncTask<Void, String, Void> {

    Context context;
    String[] stickername;

    public StickerStoreTask(Context context) {
        this.context = context;

    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            stickername = getImage("category");


            File f = new File(Utils.storePath + "/category");
            if (!f.exists()) {
                f.mkdirs();
            }
            copyAssetsSticker(stickername, "category", "category");

            stickername = getImage("sticker");

            File ss = new File(Utils.storePath + "/sticker");
            if (!ss.exists()) {
                ss.mkdirs();
            }
            copyAssetsSticker(stickername, "sticker", "sticker");


        } catch (IOException e) {
            e.printStackTrace();
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);


    }

    private void copyAssetsSticker(String[] file, String filePath, String assetPathh) {
        AssetManager assetManager = context.getAssets();
        for (String filename : file) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(assetPathh + "/" + filename);
                out = new FileOutputStream(Utils.storePath + "/" + filePath + "/" + filename);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                // no half-copied sticker is left behind, nor a stream open
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
                new File(Utils.storePath + "/" + filePath + "/" + filename).delete();
                Log.e("tag", "" + e);
            }
        }
    }

    private String[] getImage(String string) throws IOException {
        AssetManager assetManager = context.getAssets();
        String extFileList[] = assetManager.list(string);
        return extFileList;
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
