/*
 * Runs the photo step before cropping. The system camera writes into
 * ChoosePhotoActivity.mFileTemp; the file is then decoded downsampled to about screen size, turned
 * by ChoosePhotoActivity.adjustImageOrientation and written back as JPEG. CropActivity then starts
 * with ChoosePhotoActivity.tmpflg as its flg extra. Any other result, including the one
 * CropActivity returns, becomes this activity's result and it finishes.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.FileOutputStream;

// takes a photo with the system camera into ChoosePhotoActivity.mFileTemp, then crops it
public class CameraActivity extends Activity {
    public static Uri uri;
    static final int CAPTURE = 1, CROP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = Uri.fromFile(ChoosePhotoActivity.mFileTemp);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            startActivityForResult(intent, CAPTURE);
        } catch (Exception e) {
            // startActivityForResult throws when no app handles the capture intent; the activity
            // then closes instead of waiting for a result.
            Toast.makeText(getApplicationContext(), "No camera found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE && resultCode == RESULT_OK) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions, so the sample size can be chosen
                // before any pixels are loaded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(ChoosePhotoActivity.mFileTemp.getAbsolutePath(), options);
                // Targets the screen less 100 pixels of height, from Utils.w and Utils.h as set by
                // Utils.setStaticVariables; e.g. a 3000x4000 photo on a 1080x1920 screen gets 2.
                options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, Utils.h - 100);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = ChoosePhotoActivity.adjustImageOrientation(ChoosePhotoActivity.mFileTemp,
                        BitmapFactory.decodeFile(ChoosePhotoActivity.mFileTemp.getAbsolutePath(), options));
                FileOutputStream out = new FileOutputStream(ChoosePhotoActivity.mFileTemp);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_SHORT).show();
            }
            startActivityForResult(new Intent(this, CropActivity.class).putExtra("flg", ChoosePhotoActivity.tmpflg), CROP);
        } else {
            setResult(resultCode);
            finish();
        }
    }
}
