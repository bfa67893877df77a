/*
 * Shows the photo in ChoosePhotoActivity.mFileTemp. On the crop button it cuts the largest centred
 * region with the keyboard's proportions, scales it to keyboard size and saves it as the portrait
 * or landscape background PNG in the app's files directory. The flg extra picks landscape when
 * true. Success sets the matching Utils flags and the same THEME_PREFS keys, then returns
 * RESULT_OK; a photo that fails to decode closes the activity at once.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

// crops ChoosePhotoActivity.mFileTemp to the keyboard's shape and makes it the background
public class CropActivity extends Activity {
    boolean flg;
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        flg = getIntent().getBooleanExtra("flg", false);
        photo = BitmapFactory.decodeFile(ChoosePhotoActivity.mFileTemp.getAbsolutePath());
        if (photo == null) {
            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(photo);
        findViewById(R.id.btnCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
            }
        });
    }

    void savePhoto() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Landscape width is the longer screen side and portrait the shorter, whichever way the
        // device is held now.
        int width = flg ? Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
        int height = (int) getResources().getDimension(R.dimen.keyboard_height);
        // the largest centred part of the photo with the keyboard's proportions
        int cropW = photo.getWidth(), cropH = cropW * height / width;
        // E.g. a 1080x600 keyboard: a 3000x4000 photo gives cropH 1666, which fits; a 4000x1000
        // photo gives cropH 2222, too tall, so cropH becomes 1000 and cropW 1800.
        if (cropH > photo.getHeight()) {
            cropH = photo.getHeight();
            cropW = cropH * width / height;
        }
        Bitmap crop = Bitmap.createBitmap(photo, (photo.getWidth() - cropW) / 2, (photo.getHeight() - cropH) / 2, cropW, cropH);
        Bitmap bg = Bitmap.createScaledBitmap(crop, width, height, true);
        SharedPreferences.Editor edit = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE).edit();
        try {
            FileOutputStream out = new FileOutputStream(new File(getFilesDir(), flg ? "keyboard_image_land.png" : "keyboard_image.png"));
            bg.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Photo not saved", Toast.LENGTH_SHORT).show();
            // On a failed write the flags and preferences stay as they were and the activity stays
            // open.
            return;
        }
        if (flg) {
            Utils.isLandScapePhotoSet = true;
            Utils.islandscapebgcolorchange = false;
            edit.putBoolean("isLandScapePhotoSet", true).putBoolean("islandscapebgcolorchange", false);
        } else {
            Utils.isPhotoSet = true;
            Utils.ispotraitbgcolorchange = false;
            edit.putBoolean("isPhotoSet", true).putBoolean("ispotraitbgcolorchange", false);
        }
        // an album tap asks before it replaces the user's photo
        Utils.savephoto = true;
        edit.putBoolean("savephoto", true);
        // commit writes the preferences synchronously, before setResult and finish run.
        edit.commit();
        setResult(RESULT_OK);
        finish();
    }
}
