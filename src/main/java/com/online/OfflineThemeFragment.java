/*
 * Shows a grid of keyboard themes and applies the one the user taps. The grid lists images bundled
 * under the "albums" asset folder, followed by one entry per subfolder of Utils.SDPATH.
 * onCreateView reads the stored selection and screen size. Each onStart re-reads the selection and
 * runs GetTHemes, which builds the list off the UI thread and then installs LazyThemeAdapter and
 * the click handler. A tap writes the theme number and text colours to THEME_PREFS and may save a
 * default background photo. It then finishes the host activity with the position in the "selected"
 * extra.
 */
package com.online;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evvoro.myphotokeyboard.urdukeyboard.R;
import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OfflineThemeFragment extends Fragment {
    public static String[] ThemeList = {"Theme1",
            "Theme2", "Theme3", "Theme4", "Theme5", "Theme6", "Theme7",
            "Theme8"};
    GridView gv;
    ArrayList<OfflineKeypadThemeModel> listData = new ArrayList<>();
    View rootView;
    ProgressDialog pd;
    LazyThemeAdapter adapter;
    int width;
    int height;
    int i = 0;
    int tmpPos;
    private String THEME_PREFS = "THEME_PREFS";
    String selectedPackName;

    String[] names;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    boolean is_photo_set = false;

    boolean isOnlineSelected;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.offlline_freg_green, container,
                false);

        // The prefs and editor come from the host activity's static reference and are shared by
        // every later step, so this must run before onStart starts GetTHemes.
        prefs = ListOnlineThemeActivity.act.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        selectedPackName = prefs.getString("selectedTheme", "0diwali");
        isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
        // For a bundled theme the stored folder name becomes an asset PNG path; for an online
        // theme the stored pack name is used, falling back to this app's own package.
        if (!isOnlineSelected) {
            selectedPackName = "file:///android_asset/albums" + prefs.getString("folderName", "0diwali") + ".png";
        } else {
            selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
        }
        gv = (GridView) rootView.findViewById(R.id.gridView1);
        // Only large screens get the tighter layout: at 1080x2340 both tests pass, giving -8dp
        // horizontal and 18dp vertical spacing, while 720x1280 keeps the layout's own spacing.
        if (width > 1000 && height > 1900) {
            gv.setHorizontalSpacing(Utils.DpToPx(getActivity().getApplicationContext(), -8));
            gv.setVerticalSpacing(Utils.DpToPx(getActivity().getApplicationContext(), 18));
        }
        return rootView;
    }

    private void showProgress() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Applying theme...");
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * Any exception from dismissing is swallowed, so calling this when the dialog is gone or the
     * window is detached does nothing.
     */
    private void hideProgress() {
        try {
            if (pd != null && pd.isShowing())
                pd.dismiss();
        } catch (Exception e) {

        }
    }


    public void showToast(String msg) {
        Toast.makeText(ListOnlineThemeActivity.act, "" + msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The selection is re-read on every start so the highlighted theme reflects changes made
     * elsewhere; the null check skips this if onCreateView has not set prefs.
     */
    @Override
    public void onStart() {
        if (prefs != null) {
            selectedPackName = prefs.getString("selectedTheme", "0diwali");
            isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
            if (!isOnlineSelected) {
                selectedPackName = "file:///android_asset/albums/" + prefs.getString("folderName", "0diwali") + ".png";
            } else {
                selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
            }
            Utils.isStatic = prefs.getBoolean("staticTheme", false);
        }
        // Each start launches a fresh task; on newer platforms it runs on the shared thread pool
        // instead of the serial executor.
        if (Utils.isUpHoneycomb)
            new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new GetTHemes().execute();
        super.onStart();
    }

    /**
     * Loads the theme list in the background and then acts as the grid's click listener, so the
     * list build and the tap handling share one object.
     */
    private class GetTHemes extends
            AsyncTask<String, Void, ArrayList<OfflineKeypadThemeModel>> implements AdapterView.OnItemClickListener {

        @Override
        protected void onPreExecute() {
            ListOnlineThemeActivity.act.showProgressBar();
            // The grid is disabled until onPostExecute re-enables it, so taps cannot reach stale
            // data while the list is rebuilt.
            gv.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<OfflineKeypadThemeModel> doInBackground(
                String... arg0) {
            ListOnlineThemeActivity.act.getPackageManager();
            ListOnlineThemeActivity.act.getPackageName();
            // built here and handed to the grid's list on the UI thread in onPostExecute
            ArrayList<OfflineKeypadThemeModel> themes = new ArrayList<>();
            try {
                names = listAssets("albums");
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // Asset themes are added first and flagged true, so positions 0 to names.length-1 are
            // bundled themes and later positions come from storage.
            for (int index = 0; index < names.length; index++) {
                themes.add(new OfflineKeypadThemeModel("file:///android_asset/albums/" + names[index], true));
            }

            if (countFolder() > 0) {
                ArrayList<String> allArray = getThemePath();
                for (int i = 0; i < allArray.size(); i++) {
                    themes.add(new OfflineKeypadThemeModel(allArray.get(i), false));
                }
            }
            return themes;
        }

        /**
         * Counts only subdirectories of Utils.SDPATH; returns 0 when the path is missing, is not a
         * directory, or cannot be listed.
         */
        public int countFolder() {
            File sdDir = new File(Utils.SDPATH);
            if (sdDir.exists()) {
                if (sdDir.isDirectory()) {
                    File[] files = sdDir.listFiles();
                    if (files == null) {
                        return 0;
                    }
                    int count = 0;
                    for (File file : files) {
                        if (file.isDirectory()) {
                            count++;
                        }
                    }
                    return count;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        /**
         * Builds one path per subfolder using the convention folder/folder.png, so a folder
         * "sunset" yields SDPATH/sunset/sunset.png; it does not check that the file exists.
         */
        private ArrayList<String> getThemePath() {
            ArrayList<String> folderArray = new ArrayList<>();
            File sdDir = new File(Utils.SDPATH);
            if (sdDir.exists()) {
                if (sdDir.isDirectory()) {
                    File[] files = sdDir.listFiles();
                    for (File file : files) {
                        if (file.isDirectory()) {
                            folderArray.add(sdDir.getAbsolutePath() + "/" + file.getName() + "/" + file.getName() + ".png");
                        }
                    }
                }
            }
            return folderArray;
        }


        @Override
        protected void onPostExecute(
                final ArrayList<OfflineKeypadThemeModel> result) {
            // When a static theme is active, the marker string "Static Selected" replaces the pack
            // name handed to the adapter as the current selection.
            if (Utils.isStatic) {
                selectedPackName = "Static Selected";
            }
            // Clearing before adding keeps repeated onStart runs from duplicating entries in the
            // shared list.
            listData.clear();
            listData.addAll(result);
            adapter = new LazyThemeAdapter(ListOnlineThemeActivity.act, listData, selectedPackName);
            gv.setAdapter(adapter);
            gv.setEnabled(true);
            gv.setOnItemClickListener(this);
            ListOnlineThemeActivity.act.hideProgressBar();
            super.onPostExecute(result);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {

            // Values put on the editor are only persisted by the commit in whichever branch below
            // runs.
            edit.putInt("theme_no", position);
            Utils.selectedThemeNo = position;
            Utils.tmpthemeTextColor = null;
            Utils.tmpthemeTextColor = Utils.themeTextColor;
            ListOnlineThemeActivity.act.showProgressBar();
            Utils.tmppreviewTextColor = null;
            Utils.tmppreviewTextColor = Utils.previewTextColor;

            try {
                // Each colour is followed by a comma, so {a, b} is stored as "a,b,". If either
                // array is null, the exception is swallowed and that colour string is not written.
                StringBuilder tmpthemecolor = new StringBuilder();
                for (int i = 0; i < Utils.tmpthemeTextColor.length; i++) {
                    tmpthemecolor.append(Utils.tmpthemeTextColor[i]);
                    tmpthemecolor.append(",");
                }
                edit.putString("textcolor", tmpthemecolor.toString());

                StringBuilder tmpthemecolorPreview = new StringBuilder();
                for (int i = 0; i < Utils.tmppreviewTextColor.length; i++) {
                    tmpthemecolorPreview.append(Utils.tmppreviewTextColor[i]);
                    tmpthemecolorPreview.append(",");
                }
                edit.putString("previewtextcolor", tmpthemecolorPreview.toString());
            } catch (Exception e) {
            }

            // With savephoto false, the default photo is written immediately and no dialog is
            // shown.
            if (!Utils.savephoto) {
                setDefaultPhoto(position);
            }
            if (Utils.savephoto) {
                // When a custom photo is being kept, the user chooses: Yes overwrites it with the
                // theme's default photo and clears the flag, No keeps the flag true and writes no
                // photo. Both answers then finish with the same result.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(R.string.Alert_string)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        setDefaultPhoto(position);
                                        Utils.savephoto = false;
                                        edit.putBoolean("savephoto", Utils.savephoto);
                                        edit.commit();
                                        Intent i = new Intent();
                                        i.putExtra("selected", position);
                                        getActivity().setResult(FragmentActivity.RESULT_OK, i);
                                        getActivity().finish();
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        edit.putBoolean("savephoto", true);
                                        edit.commit();
                                        Intent i = new Intent();
                                        i.putExtra("selected", position);
                                        getActivity().setResult(FragmentActivity.RESULT_OK, i);
                                        getActivity().finish();
                                    }
                                }).show();
            } else {
                edit.putBoolean("savephoto", false);
                edit.commit();
                Intent i = new Intent();
                i.putExtra("selected", position);
                getActivity().setResult(FragmentActivity.RESULT_OK, i);
                getActivity().finish();
            }
        }
    }


    /**
     * Asks whether to apply the background photo of the given theme position.
     *
     * @param position index of the selected theme
     */
    public void photo_popup(int position) {
        Utils.isColorCodeChange = false;
        edit.putBoolean("isColorCodeChange", false);
        edit.putBoolean("isSelectedAll", false);
        edit.putBoolean("onlineThemeSelected", false);
        edit.putInt("KeyTrans", 255);
        Utils.transparentKey = 255;
        edit.putInt("transparentTopbg", 255);
        Utils.transparentTopbg = 255;
        Utils.onlineThemeSelected = false;
        // tmpPos holds the position for the dialog callbacks, which run after this method has
        // returned.
        tmpPos = position;
        switch (position) {
            case 0:
                tmpPos = (0);
                break;
            case 1:
                tmpPos = (1);
                break;
            case 2:
                tmpPos = (2);
                break;
            case 3:
                tmpPos = (3);
                break;
            default:
                break;

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.Alert_string)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Utils.setPhoto(getActivity(), tmpPos);
                                Utils.isPhotoSet = false;
                                Utils.isLandScapePhotoSet = false;
                                edit.putBoolean("isPhotoSet", false);
                                edit.putBoolean("isLandScapePhotoSet", false);

                                Utils.ispotraitbgcolorchange = false;
                                edit.putBoolean("ispotraitbgcolorchange",
                                        false);

                                Utils.islandscapebgcolorchange = false;
                                edit.putBoolean("islandscapebgcolorchange", false);

                                if (Utils.isUpHoneycomb)
                                    edit.apply();
                                else
                                    edit.commit();
                                // Refreshes the grid so the adapter redraws with the updated
                                // state.
                                adapter.notifyDataSetChanged();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // With No, only orientations without a custom photo get the theme
                                // photo. If neither is set, both are replaced. If only portrait is
                                // custom, landscape is replaced. Otherwise portrait is replaced.
                                if (Utils.isPhotoSet == false
                                        && Utils.isLandScapePhotoSet == false) {
                                    Utils.setPhoto(getActivity(), tmpPos);
                                    Utils.isPhotoSet = false;
                                    Utils.isLandScapePhotoSet = false;
                                    edit.putBoolean("isPhotoSet", false);
                                    edit.putBoolean("isLandScapePhotoSet", false);
                                } else if (Utils.isLandScapePhotoSet == false) {
                                    Utils.isLandScapePhotoSet = false;
                                    edit.putBoolean("isLandScapePhotoSet", false);
                                    Utils.setPhotoLandscapeOnly(getActivity(),
                                            tmpPos);
                                } else {
                                    Utils.isPhotoSet = false;
                                    edit.putBoolean("isPhotoSet", false);
                                    Utils.setPhotoPortraitOnly(getActivity(),
                                            tmpPos);
                                }

                                if (Utils.isUpHoneycomb)
                                    edit.apply();
                                else
                                    edit.commit();
                                adapter.notifyDataSetChanged();
                            }
                        }).show();
        edit.putInt("tmpPos", tmpPos);
        Utils.selectedThemeNo = tmpPos;

        // apply writes asynchronously on newer platforms; commit writes synchronously on older
        // ones.
        if (Utils.isUpHoneycomb)
            edit.apply();
        else
            edit.commit();
    }

    /**
     * Writes the position-th image in the "background" assets to keyboard_image.png in internal
     * storage. The image is scaled to screen width by the keyboard_height dimension. A position
     * beyond the asset list, or an I/O error, only shows a toast.
     */
    private void setDefaultPhoto(int position) {
        File photoFile = new File(getActivity().getFilesDir() + "/" + "keyboard_image.png");
        try {
            // Opening and closing first checks that the asset exists before any decoding.
            getActivity().getAssets().open("background/" + getActivity().getAssets().list("background")[position]).close();
            Rect tempRect = new Rect(0, 0, 0, 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image bounds, which calculateInSampleSize uses to
            // pick a downsampling factor before the full decode.
            options.inJustDecodeBounds = true;

            InputStream in = getActivity().getAssets()
                    .open("background/" + getActivity().getAssets().list("background")[position]);
            BitmapFactory.decodeStream(in, tempRect, options);
            in.close();

            Log.e("AAA", "setDefaultPhoto: ");

            options.inSampleSize = Utils.calculateInSampleSize(options,
                    Utils.w,
                    (int) getResources().getDimension(
                            R.dimen.keyboard_height));
            options.inJustDecodeBounds = false;

            Utils.w = getResources().getDisplayMetrics().widthPixels;
            in = getActivity().getAssets()
                    .open("background/" + getActivity().getAssets().list("background")[position]);
            Bitmap preBgImg = BitmapFactory.decodeStream(in, tempRect, options);
            in.close();
            // Scaling ignores aspect ratio, so the saved PNG always has exactly screen width by
            // keyboard_height pixels.
            Bitmap bgImg = Bitmap.createScaledBitmap(preBgImg, Utils.w,
                    (int) getResources().getDimension(
                            R.dimen.keyboard_height), false);
            FileOutputStream out = new FileOutputStream(photoFile);
            bgImg.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException | ArrayIndexOutOfBoundsException e) {
            Toast.makeText(getActivity(), "Exception", 5000).show();
        }
    }

    /**
     * Returns entry names relative to the given asset folder, not full paths.
     */
    private String[] listAssets(String subFolderName) throws IOException {
        return ListOnlineThemeActivity.act.getAssets().list(subFolderName);
    }
}
