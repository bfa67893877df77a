/*
 * Copies the sticker images bundled in the app's assets into local storage on a background thread.
 * It lists the "category" asset folder, creates Utils.storePath/category and copies each file
 * there, then does the same for "sticker". An IOException from listing skips the remaining steps
 * and is only printed. The icons placed in category are what StickerDownloadActivity checks to
 * leave out stickers that are already present.
 */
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
    String[] assetFiles;

    public StickerStoreTask(Context context) {
        this.context = context;

    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            assetFiles = listAssets("category");


            // The target folder must exist before copyAssetsSticker opens a FileOutputStream
            // inside it.
            File categoryDir = new File(Utils.storePath + "/category");
            if (!categoryDir.exists()) {
                categoryDir.mkdirs();
            }
            copyAssetsSticker(assetFiles, "category", "category");

            assetFiles = listAssets("sticker");

            File stickerDir = new File(Utils.storePath + "/sticker");
            if (!stickerDir.exists()) {
                stickerDir.mkdirs();
            }
            copyAssetsSticker(assetFiles, "sticker", "sticker");


        } catch (IOException e) {
            e.printStackTrace();
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);


    }

    /**
     * filePath names the destination subfolder under storePath and assetPath the asset folder.
     * Each file's failure is caught within its own iteration, so the remaining files are still
     * copied, and an existing destination file is overwritten.
     */
    private void copyAssetsSticker(String[] file, String filePath, String assetPath) {
        AssetManager assetManager = context.getAssets();
        for (String filename : file) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(assetPath + "/" + filename);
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

    private String[] listAssets(String string) throws IOException {
        return context.getAssets().list(string);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; it neither flushes nor closes the streams,
     * which the caller does.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
