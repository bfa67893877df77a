/*
 * Lets the user restyle a keyboard preview and save the choices as the look of the real keyboard,
 * separately for portrait and landscape. Choices include a background photo or plain color, key
 * text color, font, and key transparency. Each change writes a flag or value to the static fields
 * of Utils and to the theme SharedPreferences. The change then goes through the same delayed
 * sequence: show a progress dialog, after 2000 ms restyle every key (applyFontStyleAndColor,
 * setKeyBackgroundNull, setKeyBackground), and after 3000 ms hide the dialog. Photos go from the
 * gallery or CameraActivity into the temp file mFileTemp, are downscaled and rotated by EXIF here,
 * and are then handed to CropActivity. Its result reloads the saved PNG for the orientation held
 * in the static flag tmpflg.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Much of the state lives in static fields here and in Utils, so it outlives this activity
 * instance and is read by other screens. Examples are the orientation flag, the temp photo file
 * and the font list.
 */
public class ChoosePhotoActivity extends Activity {

    ProgressDialog pd;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    /**
     * Orientation being edited: false means portrait, true means landscape. It picks which flags,
     * preference keys and PNG files each step uses, and it is passed to CropActivity as the "flg"
     * extra.
     */
    public static boolean tmpflg = false;
    TextView percent;

    ArrayList<String> gridArray = new ArrayList<String>();
    /**
     * Temp JPEG where a picked or captured photo is written before cropping. It sits at the root
     * of external storage when that is mounted, and in the app's private files directory
     * otherwise.
     */
    public static File mFileTemp;
    public static final int RESULT_FROM_GALLERY = 98;
    /**
     * File names found in the downloaded-font directory. A font index past the built-in list
     * counts into this list, and applyFontStyleAndColor rebuilds it on each call.
     */
    public static ArrayList<String> fontArray = new ArrayList<String>();
    ImageButton letterKeyQ, letterKeyW, letterKeyE, letterKeyR, letterKeyT, letterKeyY, letterKeyU, letterKeyI, letterKeyO, letterKeyP, letterKeyA, letterKeyS, letterKeyD, letterKeyF, letterKeyG, letterKeyH, letterKeyJ, letterKeyK, letterKeyL, letterKeyZ, letterKeyX, letterKeyC, letterKeyV, letterKeyB, letterKeyN, letterKeyM, del, shift, space, dot, comma, enter, num;
    Typeface textStyle;
    int tmpThemeNo = 0;
    NinePatchDrawable npdunpress, selectedKeyboard_trans, selectedKeyboard_transTMP;
    LinearLayout changeWight, buttonLayout;
    ImageButton btnChooseBg, btnChangeBg, clsoe, search, menu, emoji, btnClearBg;
    ImageButton FontBtn, ColorBtn, bgColorbtn;
    RelativeLayout keyboardPreview;
    LinearLayout changeRelativeWeight, tmpLay;
    ImageButton potrait, landscape;
    int color = Color.YELLOW, bgcolor = Color.BLACK;
    ImageView IconShift, IconDel, IconSpace, IconEnter, ivImage, ivTheme;
    Drawable closeDrawable, MenuDrawable, emojiDrawable, SearchDrawable, ShiftDrawable, DeleteDrawable, SpaceDrawable, EnterDrawable, topBg;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    LinearLayout.LayoutParams param;
    /**
     * Key background nine-patches, 21 entries. The saved "tmpPos" preference indexes this array
     * and top_bg in parallel, so one position selects both the key style and the matching top bar
     * of a built-in theme.
     */
    static int res[] = {R.drawable.key_unpresed30, R.drawable.key_unpresed31, R.drawable.key_unpresed32, R.drawable.key_unpresed33, R.drawable.key_unpresed34, R.drawable.key_unpresed35, R.drawable.key_unpresed36, R.drawable.key_presed20, R.drawable.key_presed21, R.drawable.key_presed22, R.drawable.key_presed23, R.drawable.key_presed24, R.drawable.key_presed25, R.drawable.key_presed26, R.drawable.key_presed10, R.drawable.key_presed11, R.drawable.key_presed12, R.drawable.key_presed13, R.drawable.key_presed14, R.drawable.key_presed15, R.drawable.key_presed16};
    SeekBar transSeekBar;
    /**
     * Top-bar backgrounds laid out in the same order and length as res. An entry here and the
     * entry at the same index in res belong to the same theme.
     */
    static int top_bg[] = new int[]{
            R.drawable.top_bg30, R.drawable.top_bg31, R.drawable.top_bg32, R.drawable.top_bg33, R.drawable.top_bg34, R.drawable.top_bg35, R.drawable.top_bg36,
            R.drawable.top_bg20, R.drawable.top_bg21, R.drawable.top_bg22, R.drawable.top_bg23, R.drawable.top_bg24, R.drawable.top_bg25, R.drawable.top_bg26,
            R.drawable.top_bg10, R.drawable.top_bg11, R.drawable.top_bg12, R.drawable.top_bg13, R.drawable.top_bg14, R.drawable.top_bg15, R.drawable.top_bg16};

    TextView txta, txtb, txtc, txtd, txte, txtf, txtg, txth, txti, txtj,
            txtk, txtl, txtm, txtn, txto, txtp, txtq, txtr, txts, txtt, txtu, txtv, txtw, txtx, txty, txtz, txtdot, txtcomma, txtnum;
    String[] names;
    OnClickListener onclickbtnChooseBg = new OnClickListener() {

        @Override
        public void onClick(View v) {
            selectImage();
        }
    };
    /**
     * Clears the background of the current orientation back to the theme's own picture. It drops
     * that orientation's color override and saves the change. It then runs clearTask, which
     * rewrites the theme images and resets the matching photo flag.
     */
    OnClickListener onclickbtnClear = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Portrait and landscape keep separate color-override flags, but applyBackgroundColor
            // sets both at once. Clearing here only resets the one for the orientation on screen.
            if (tmpflg == false) {
                Utils.ispotraitbgcolorchange = false;
                edit.putBoolean("ispotraitbgcolorchange", false);
            } else {
                Utils.islandscapebgcolorchange = false;
                edit.putBoolean("islandscapebgcolorchange", false);
            }

            // apply() writes asynchronously and exists only from API 9, so older devices fall back
            // to the blocking commit(). The same split recurs at each preference write in this
            // class.
            if (Utils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }

            if (Utils.isUpHoneycomb) {

                new clearTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new clearTask().execute();
            }

            // The reminder alarm is cancelled unless both photos and both color overrides are set.
            // One color flag was cleared just above, so this test cannot pass here, and each click
            // on Clear cancels the alarm.
            if (Utils.isPhotoSet && Utils.isLandScapePhotoSet && Utils.ispotraitbgcolorchange && Utils.islandscapebgcolorchange) {

            } else {
                unsetAlarm();
            }
        }
    };
    public static final int RESULT_FROM_CAMERA = 99;
    public static boolean isOnlineThemeSelected = false;
    boolean NotificationFlg = false;
    /**
     * Labels of the overflow menu. Their positions 0 to 3 are the cases that openPopupMenu's item
     * listener switches on, so the order here must match that switch.
     */
    String arr[] = {"Setting", "Tell Your Friend", "Rate Us", "Follow On Facebook"};
    public static final int FONT_RESULT_CODE = 100;

    /**
     * Builds the screen. It reads the launch extra, picks the temp photo location, lists the
     * downloaded fonts, wires every button, and loads the theme drawables for keys and top bar. It
     * ends by running the delayed restyle sequence once. Views must be looked up before anything
     * that touches them, so the call order in this method matters.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_choose_photo);
        try {
            // With no extras the bundle is null and getBoolean throws; the empty catch then leaves
            // NotificationFlg false.
            Bundle bn = getIntent().getExtras();
            NotificationFlg = bn.getBoolean("NotificationFlg");
        } catch (Exception e) {
        }

        String state = Environment.getExternalStorageState();
        prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
        edit = prefs.edit();

        // Any state other than MEDIA_MOUNTED, such as read-only or removed storage, sends the temp
        // photo to internal storage instead.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        // Creates the downloaded-font folder if it is absent. If the listing fails, list() returns
        // null and fontArray keeps its previous contents.
        File vFontDir = new File(Utils.rootPath + "/fontFiles");

        if (!vFontDir.exists()) {
            vFontDir.mkdirs();
        }
        String[] fontFiles = vFontDir.list();
        if (fontFiles != null) {
            fontArray = new ArrayList<String>(Arrays.asList(fontFiles));
        }

        btnChooseBg = (ImageButton) findViewById(R.id.btnChooseBg);
        btnChangeBg = (ImageButton) findViewById(R.id.btnChangeBg);
        btnClearBg = (ImageButton) findViewById(R.id.btnClearBg);
        keyboardPreview = (RelativeLayout) findViewById(R.id.keyboardPreview);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        percent = (TextView) findViewById(R.id.percentage);
        changeRelativeWeight = (LinearLayout) findViewById(R.id.relativeChangeWight);
        FontBtn = (ImageButton) findViewById(R.id.buttonFont);
        ColorBtn = (ImageButton) findViewById(R.id.buttonColor);
        bgColorbtn = (ImageButton) findViewById(R.id.buttonchangeBgColor);
        bgColorbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyBackgroundColor();
                btnClearBg.setVisibility(View.VISIBLE);
            }
        });
        FontBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getApplicationContext(), FontSetActivity.class);
                i.putExtra("fontflg", false);
                startActivityForResult(i, FONT_RESULT_CODE);
            }
        });
        ColorBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openDialog(false, true);
            }
        });
        // Must come before the menu listener below, since menu is only assigned inside
        // FindButtonByID. It also needs percent, found above, because it writes the starting
        // percentage into it.
        FindButtonByID();
        menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openPopupMenu(ChoosePhotoActivity.this, menu);
            }
        });
        btnChooseBg.setOnClickListener(onclickbtnChooseBg);
        btnClearBg.setOnClickListener(onclickbtnClear);
        btnChangeBg.setOnClickListener(onclickbtnChooseBg);

        // Visibility rule for the three background buttons, repeated after every change. With no
        // photo, Choose shows, Change hides, and Clear shows only if a color override is on. With
        // a photo, Clear shows, and the override decides between Choose (override on) and Change
        // (override off).
        if (Utils.isPhotoSet == false) {
            if (Utils.ispotraitbgcolorchange == true) {
                btnClearBg.setVisibility(View.VISIBLE);
            } else {
                btnClearBg.setVisibility(View.GONE);
            }
            btnChooseBg.setVisibility(View.VISIBLE);
            btnChangeBg.setVisibility(View.GONE);
        } else {
            btnClearBg.setVisibility(View.VISIBLE);
            if (Utils.ispotraitbgcolorchange == true) {
                btnChooseBg.setVisibility(View.VISIBLE);
                btnChangeBg.setVisibility(View.GONE);
            } else {
                btnChooseBg.setVisibility(View.GONE);
                btnChangeBg.setVisibility(View.VISIBLE);
            }
        }

        ivImage = (ImageView) findViewById(R.id.iv_image);
        setKeyboardBackgrounds();
        try {
            int pref_theme_no = prefs.getInt("theme_no", 0);

            int folderPosition = prefs.getInt("folderPosition", 0);
            int pos1 = folderPosition + 1;
            int themeCode;
            String themeCodeText = pos1 + "" + pref_theme_no;
            themeCode = Integer.parseInt(themeCodeText);

            if (themeCode < 17) {
                tmpThemeNo = themeCode - 10;
            } else if (themeCode < 30) {
                tmpThemeNo = themeCode - 13;
            } else if (themeCode < 40) {
                tmpThemeNo = themeCode - 16;
            }
        } catch (Exception e) {
            tmpThemeNo = 0;
        }
        // The saved position from "tmpPos" is what the rest of the class uses. clearTask passes it
        // to Utils when rebuilding a built-in theme's images.
        tmpThemeNo = prefs.getInt("tmpPos", 0);
        // An online theme lives in another installed package. Its drawables are looked up by name,
        // "top_bg" or "key_unpresed" followed by the chosen number, in that package's resources.
        if (Utils.onlineThemeSelected == false) {
            selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
            topBg = getResources().getDrawable(top_bg[prefs.getInt("tmpPos", 0)]);

        } else {

            try {
                String name = Utils.onlineSelectedThemePackageName;
                int selectedOnlineThemeNo = Utils.selectedOnlineThemeNo;
                // getIdentifier returns 0 for a missing name, and getDrawable(0) then throws. A
                // non-nine-patch key image fails the cast. Both land in the fallback below.
                Resources themeResources = getPackageManager().getResourcesForApplication(name);
                topBg = themeResources.getDrawable(themeResources.getIdentifier("top_bg" + selectedOnlineThemeNo, "drawable", name));
                npdunpress = (NinePatchDrawable) themeResources.getDrawable(themeResources.getIdentifier("key_unpresed" + selectedOnlineThemeNo, "drawable", name));
                selectedKeyboard_trans = npdunpress;
            } catch (Exception e) {
                // the theme app is gone or lacks these drawables: the built-in theme's keys and top bar
                selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[prefs.getInt("tmpPos", 0)]);
                topBg = getResources().getDrawable(top_bg[prefs.getInt("tmpPos", 0)]);
            }
        }

        selectedKeyboard_transTMP = selectedKeyboard_trans;
        potrait = (ImageButton) findViewById(R.id.potraitButton);
        landscape = (ImageButton) findViewById(R.id.landscapeButton);

        // Switches the preview to portrait. It resizes the preview, swaps the pressed and
        // unpressed images of the two orientation buttons, and makes the portrait button
        // unclickable until the other one is pressed. It recomputes the background buttons from
        // the portrait flags, then restyles the keys after the usual delay.
        potrait.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tmpflg = false;

                setOrientationPreview(tmpflg);
                potrait.setBackgroundResource(R.drawable.port_presed);
                landscape.setBackgroundResource(R.drawable.landscape_unpresed);
                potrait.setClickable(false);
                landscape.setClickable(true);
                if (Utils.isPhotoSet == false) {
                    if (Utils.ispotraitbgcolorchange == true) {
                        btnClearBg.setVisibility(View.VISIBLE);
                    } else {
                        btnClearBg.setVisibility(View.GONE);
                    }
                    btnChooseBg.setVisibility(View.VISIBLE);
                    btnChangeBg.setVisibility(View.GONE);
                } else {
                    btnClearBg.setVisibility(View.VISIBLE);
                    if (Utils.ispotraitbgcolorchange == true) {
                        btnChooseBg.setVisibility(View.VISIBLE);
                        btnChangeBg.setVisibility(View.GONE);
                    } else {
                        btnChooseBg.setVisibility(View.GONE);
                        btnChangeBg.setVisibility(View.VISIBLE);
                    }
                }
                // Both runnables go to handlers on the main thread at the same moment. The restyle
                // fires at about 2 s and the dismissal at about 3 s, so the non-cancelable dialog
                // covers the screen for roughly three seconds. tmpflg is reasserted in each
                // runnable because it is static and another handler may change it meanwhile.
                showProgress();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                        tmpflg = false;

                    }
                }, 2000);
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        tmpflg = false;
                    }
                }, 3000);
                tmpflg = false;
            }
        });
        // Mirror of the portrait handler. It uses the landscape photo and color flags to choose
        // the button visibility and leaves tmpflg true.
        landscape.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tmpflg = true;
                setOrientationPreview(tmpflg);
                potrait.setBackgroundResource(R.drawable.port_unpresed);
                landscape.setBackgroundResource(R.drawable.landscape_presed);
                potrait.setClickable(true);
                landscape.setClickable(false);
                if (Utils.isLandScapePhotoSet == false) {
                    if (Utils.islandscapebgcolorchange == true) {
                        btnClearBg.setVisibility(View.VISIBLE);
                    } else {
                        btnClearBg.setVisibility(View.GONE);
                    }
                    btnChooseBg.setVisibility(View.VISIBLE);
                    btnChangeBg.setVisibility(View.GONE);
                } else {
                    btnClearBg.setVisibility(View.VISIBLE);
                    if (Utils.islandscapebgcolorchange == true) {
                        btnChooseBg.setVisibility(View.VISIBLE);
                        btnChangeBg.setVisibility(View.GONE);
                    } else {
                        btnChooseBg.setVisibility(View.GONE);
                        btnChangeBg.setVisibility(View.VISIBLE);
                    }
                }

                showProgress();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                        tmpflg = true;

                    }
                }, 2000);
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        tmpflg = true;
                    }
                }, 3000);
                tmpflg = true;

            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Initial styling of the preview. It is posted with the same 2 s and 3 s delays as later
        // changes, so the keys first appear styled behind the progress dialog.
        showProgress();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                applyFontStyleAndColor();
                setKeyBackgroundNull();
                setKeyBackground();
            }
        }, 2000);
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgress();
            }
        }, 3000);
    }

    /**
     * Creates a fresh non-cancelable dialog on every call and keeps only the newest in pd. It also
     * calls disableButton, so potrait and landscape must already be assigned, which is why
     * onCreate calls this last.
     */
    private void showProgress() {
        pd = new ProgressDialog(ChoosePhotoActivity.this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.setTitle(getResources().getString(R.string.app_name));
        pd.show();
        disableButton();

    }

    /**
     * Re-enables the buttons before dismissing. It does nothing when pd is null or already
     * dismissed, and any exception from a dismiss on a finished window is swallowed.
     */
    private void hideProgress() {
        try {
            if (pd != null) {
                if (pd.isShowing()) {
                    enableButton();
                    pd.dismiss();
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Color picker for the key text. It starts from the current color field, which FindButtonByID
     * loads from Utils.textColorCode. OK passes the new color to displayColor, and either outcome
     * re-enables the buttons.
     */
    private void openDialog(boolean supportsAlpha, final boolean textmate) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(ChoosePhotoActivity.this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int newcolor) {

                color = newcolor;
                displayColor(textmate);
                enableButton();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

                enableButton();
            }
        });
        dialog.show();
    }

    /**
     * Color picker for the keyboard background. It starts from bgcolor, which is black at start,
     * rather than from the saved color.
     */
    private void applyBackgroundColor() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(ChoosePhotoActivity.this, bgcolor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int defaultBgColor) {
                // One chosen color becomes the background for both orientations. Both override
                // flags and the shared defaultBgColor are saved together.
                Utils.defaultBgColor = defaultBgColor;
                Utils.ispotraitbgcolorchange = true;
                edit.putBoolean("ispotraitbgcolorchange", true);
                Utils.islandscapebgcolorchange = true;
                edit.putBoolean("islandscapebgcolorchange", true);
                edit.putInt("defaultBgColor", Utils.defaultBgColor);
                if (Utils.isUpHoneycomb) {
                    edit.apply();
                } else {
                    edit.commit();
                }
                showProgress();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setOrientationPreview(tmpflg);
                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();
                    }
                }, 2000);
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();

                    }
                }, 3000);
                // Runs immediately after the handlers are posted, before the delayed restyle. It
                // does not wait for the progress dialog to close.
                enableButton();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                enableButton();
            }
        });
        dialog.show();
    }

    /**
     * Shows the preview background for the current orientation. With an override, it shows a flat
     * color from Utils.defaultBgColor. Otherwise it shows the saved PNG from the private files
     * directory, "keyboard_image.png" for portrait or "keyboard_image_land.png" for landscape.
     */
    void setKeyboardBackgrounds() {
        // Clears the previous bitmap first so a color override is not hidden under an old image.
        // decodeFile returns null for a missing or unreadable PNG, which leaves the preview empty.
        ivImage.setImageBitmap(null);
        if (tmpflg == false) {
            if (Utils.ispotraitbgcolorchange) {
                ivImage.setBackgroundColor(Utils.defaultBgColor);
            } else {
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            }
        } else {
            if (Utils.islandscapebgcolorchange) {
                ivImage.setBackgroundColor(Utils.defaultBgColor);
            } else {
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            }
        }
    }

    /**
     * Stores the picked text color in Utils and in preferences under "isColorCodeChange" and
     * "textColorCode". The delayed restyle then reads it back from Utils.textColorCode, not from
     * the color field.
     */
    void displayColor(boolean textmate) {

        Utils.textColorCode = color;
        Utils.isColorCodeChange = true;
        edit.putBoolean("isColorCodeChange", true);
        edit.putInt("textColorCode", Utils.textColorCode);
        if (Utils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }

        showProgress();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                applyFontStyleAndColor();
                setKeyBackgroundNull();
                setKeyBackground();

            }
        }, 2000);
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgress();
                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
            }
        }, 3000);

    }

    /**
     * Gives every key of the preview the current key drawable. That is 26 letters, dot, comma,
     * shift, delete, space, enter and the number key.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setKeyBackground() {

        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param1.gravity = Gravity.CENTER;

        // All keys receive the very same drawable object, so a later setAlpha on
        // selectedKeyboard_trans changes every key at once. Only Q and W also get the centered
        // match-parent FrameLayout parameters and FIT_XY scaling, and only on Jelly Bean and
        // later. setBackground exists from API 16; older releases use the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            letterKeyQ.setBackground(selectedKeyboard_trans);
            letterKeyQ.setScaleType(ImageView.ScaleType.FIT_XY);
            letterKeyQ.setLayoutParams(param1);
            letterKeyW.setBackground(selectedKeyboard_trans);
            letterKeyW.setLayoutParams(param1);
            letterKeyW.setScaleType(ImageView.ScaleType.FIT_XY);
            letterKeyE.setBackground(selectedKeyboard_trans);
            letterKeyR.setBackground(selectedKeyboard_trans);
            letterKeyT.setBackground(selectedKeyboard_trans);
            letterKeyY.setBackground(selectedKeyboard_trans);
            letterKeyU.setBackground(selectedKeyboard_trans);
            letterKeyI.setBackground(selectedKeyboard_trans);
            letterKeyO.setBackground(selectedKeyboard_trans);
            letterKeyP.setBackground(selectedKeyboard_trans);
            letterKeyA.setBackground(selectedKeyboard_trans);
            letterKeyS.setBackground(selectedKeyboard_trans);
            letterKeyD.setBackground(selectedKeyboard_trans);
            letterKeyF.setBackground(selectedKeyboard_trans);
            letterKeyG.setBackground(selectedKeyboard_trans);
            letterKeyH.setBackground(selectedKeyboard_trans);
            letterKeyJ.setBackground(selectedKeyboard_trans);
            letterKeyK.setBackground(selectedKeyboard_trans);
            letterKeyL.setBackground(selectedKeyboard_trans);
            letterKeyZ.setBackground(selectedKeyboard_trans);
            letterKeyX.setBackground(selectedKeyboard_trans);
            letterKeyC.setBackground(selectedKeyboard_trans);
            letterKeyV.setBackground(selectedKeyboard_trans);
            letterKeyB.setBackground(selectedKeyboard_trans);
            letterKeyN.setBackground(selectedKeyboard_trans);
            letterKeyM.setBackground(selectedKeyboard_trans);
            dot.setBackground(selectedKeyboard_trans);
            comma.setBackground(selectedKeyboard_trans);
            shift.setBackground(selectedKeyboard_trans);
            del.setBackground(selectedKeyboard_trans);
            space.setBackground(selectedKeyboard_trans);
            enter.setBackground(selectedKeyboard_trans);
            num.setBackground(selectedKeyboard_trans);
        } else {
            letterKeyQ.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyW.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyE.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyR.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyT.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyY.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyU.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyI.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyO.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyP.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyA.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyS.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyD.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyF.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyG.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyH.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyJ.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyK.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyL.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyZ.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyX.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyC.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyV.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyB.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyN.setBackgroundDrawable(selectedKeyboard_trans);
            letterKeyM.setBackgroundDrawable(selectedKeyboard_trans);
            dot.setBackgroundDrawable(selectedKeyboard_trans);
            comma.setBackgroundDrawable(selectedKeyboard_trans);
            shift.setBackgroundDrawable(selectedKeyboard_trans);
            del.setBackgroundDrawable(selectedKeyboard_trans);
            space.setBackgroundDrawable(selectedKeyboard_trans);
            enter.setBackgroundDrawable(selectedKeyboard_trans);
            num.setBackgroundDrawable(selectedKeyboard_trans);
        }
    }

    /**
     * Removes the background of the same keys that setKeyBackground sets. Callers run this first,
     * so each key receives the drawable as a new background rather than the one it already holds.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setKeyBackgroundNull() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            letterKeyQ.setBackground(null);
            letterKeyW.setBackground(null);
            letterKeyE.setBackground(null);
            letterKeyR.setBackground(null);
            letterKeyT.setBackground(null);
            letterKeyY.setBackground(null);
            letterKeyU.setBackground(null);
            letterKeyI.setBackground(null);
            letterKeyO.setBackground(null);
            letterKeyP.setBackground(null);
            letterKeyA.setBackground(null);
            letterKeyS.setBackground(null);
            letterKeyD.setBackground(null);
            letterKeyF.setBackground(null);
            letterKeyG.setBackground(null);
            letterKeyH.setBackground(null);
            letterKeyJ.setBackground(null);
            letterKeyK.setBackground(null);
            letterKeyL.setBackground(null);
            letterKeyZ.setBackground(null);
            letterKeyX.setBackground(null);
            letterKeyC.setBackground(null);
            letterKeyV.setBackground(null);
            letterKeyB.setBackground(null);
            letterKeyN.setBackground(null);
            letterKeyM.setBackground(null);
            dot.setBackground(null);
            comma.setBackground(null);
            shift.setBackground(null);
            del.setBackground(null);
            space.setBackground(null);
            enter.setBackground(null);
            num.setBackground(null);
        } else {
            letterKeyQ.setBackgroundDrawable(null);
            letterKeyW.setBackgroundDrawable(null);
            letterKeyE.setBackgroundDrawable(null);
            letterKeyR.setBackgroundDrawable(null);
            letterKeyT.setBackgroundDrawable(null);
            letterKeyY.setBackgroundDrawable(null);
            letterKeyU.setBackgroundDrawable(null);
            letterKeyI.setBackgroundDrawable(null);
            letterKeyO.setBackgroundDrawable(null);
            letterKeyP.setBackgroundDrawable(null);
            letterKeyA.setBackgroundDrawable(null);
            letterKeyS.setBackgroundDrawable(null);
            letterKeyD.setBackgroundDrawable(null);
            letterKeyF.setBackgroundDrawable(null);
            letterKeyG.setBackgroundDrawable(null);
            letterKeyH.setBackgroundDrawable(null);
            letterKeyJ.setBackgroundDrawable(null);
            letterKeyK.setBackgroundDrawable(null);
            letterKeyL.setBackgroundDrawable(null);
            letterKeyZ.setBackgroundDrawable(null);
            letterKeyX.setBackgroundDrawable(null);
            letterKeyC.setBackgroundDrawable(null);
            letterKeyV.setBackgroundDrawable(null);
            letterKeyB.setBackgroundDrawable(null);
            letterKeyN.setBackgroundDrawable(null);
            letterKeyM.setBackgroundDrawable(null);
            dot.setBackgroundDrawable(null);
            comma.setBackgroundDrawable(null);
            shift.setBackgroundDrawable(null);
            del.setBackgroundDrawable(null);
            space.setBackgroundDrawable(null);
            enter.setBackgroundDrawable(null);
            num.setBackgroundDrawable(null);
        }
    }

    /**
     * Looks up the key buttons, their letter labels, the special-key icons, the top-bar buttons
     * and the transparency bar. It seeds the color picker's starting value from the saved text
     * color. The views must exist in activity_choose_photo, or later calls fail on null.
     */
    private void FindButtonByID() {
        color = Utils.textColorCode;

        letterKeyQ = (ImageButton) findViewById(R.id.buttonq);
        letterKeyW = (ImageButton) findViewById(R.id.buttonw);
        letterKeyE = (ImageButton) findViewById(R.id.buttone);
        letterKeyR = (ImageButton) findViewById(R.id.buttonr);
        letterKeyT = (ImageButton) findViewById(R.id.buttont);
        letterKeyY = (ImageButton) findViewById(R.id.buttony);
        letterKeyU = (ImageButton) findViewById(R.id.buttonu);
        letterKeyI = (ImageButton) findViewById(R.id.buttoni);
        letterKeyO = (ImageButton) findViewById(R.id.buttono);
        letterKeyP = (ImageButton) findViewById(R.id.buttonp);
        letterKeyA = (ImageButton) findViewById(R.id.buttona);
        letterKeyS = (ImageButton) findViewById(R.id.buttons);
        letterKeyD = (ImageButton) findViewById(R.id.buttond);
        letterKeyF = (ImageButton) findViewById(R.id.buttonf);
        letterKeyG = (ImageButton) findViewById(R.id.buttong);
        letterKeyH = (ImageButton) findViewById(R.id.buttonh);
        letterKeyJ = (ImageButton) findViewById(R.id.buttonj);
        letterKeyK = (ImageButton) findViewById(R.id.buttonk);
        letterKeyL = (ImageButton) findViewById(R.id.buttonl);
        letterKeyZ = (ImageButton) findViewById(R.id.buttonz);
        letterKeyX = (ImageButton) findViewById(R.id.buttonx);
        letterKeyC = (ImageButton) findViewById(R.id.buttonc);
        letterKeyV = (ImageButton) findViewById(R.id.buttonv);
        letterKeyB = (ImageButton) findViewById(R.id.buttonb);
        letterKeyN = (ImageButton) findViewById(R.id.buttonn);
        letterKeyM = (ImageButton) findViewById(R.id.buttonm);

        dot = (ImageButton) findViewById(R.id.buttondot);
        comma = (ImageButton) findViewById(R.id.buttoncomma);
        shift = (ImageButton) findViewById(R.id.buttonshift);
        del = (ImageButton) findViewById(R.id.buttonDel);
        enter = (ImageButton) findViewById(R.id.buttonENter);
        num = (ImageButton) findViewById(R.id.buttonnum);

        menu = (ImageButton) findViewById(R.id.MenuButton);
        clsoe = (ImageButton) findViewById(R.id.closeButton);
        emoji = (ImageButton) findViewById(R.id.emojiButton);
        search = (ImageButton) findViewById(R.id.searchButton);
        space = (ImageButton) findViewById(R.id.buttonSpace1);

        txtq = (TextView) findViewById(R.id.textViewq);
        txtw = (TextView) findViewById(R.id.textVieww);
        txte = (TextView) findViewById(R.id.textViewe);
        txtr = (TextView) findViewById(R.id.textViewr);
        txtt = (TextView) findViewById(R.id.textViewt);
        txty = (TextView) findViewById(R.id.textViewy);
        txtu = (TextView) findViewById(R.id.textViewu);
        txti = (TextView) findViewById(R.id.textViewi);
        txto = (TextView) findViewById(R.id.textViewo);
        txtp = (TextView) findViewById(R.id.textViewp);
        txta = (TextView) findViewById(R.id.textViewa);
        txts = (TextView) findViewById(R.id.textViews);
        txtd = (TextView) findViewById(R.id.textViewd);
        txtf = (TextView) findViewById(R.id.textViewf);
        txtg = (TextView) findViewById(R.id.textViewg);
        txth = (TextView) findViewById(R.id.textViewh);
        txtj = (TextView) findViewById(R.id.textViewj);
        txtk = (TextView) findViewById(R.id.textViewk);
        txtl = (TextView) findViewById(R.id.textViewl);
        txtz = (TextView) findViewById(R.id.textViewz);
        txtx = (TextView) findViewById(R.id.textViewx);
        txtc = (TextView) findViewById(R.id.textViewc);
        txtv = (TextView) findViewById(R.id.textViewv);
        txtb = (TextView) findViewById(R.id.textViewb);
        txtn = (TextView) findViewById(R.id.textViewn);
        txtm = (TextView) findViewById(R.id.textViewm);

        txtdot = (TextView) findViewById(R.id.textViewdot);
        txtcomma = (TextView) findViewById(R.id.textViewcomma);
        txtnum = (TextView) findViewById(R.id.textViewnum);

        IconDel = (ImageView) findViewById(R.id.delIcon);
        IconShift = (ImageView) findViewById(R.id.shiftIcon);
        IconSpace = (ImageView) findViewById(R.id.spaceIcon);
        IconEnter = (ImageView) findViewById(R.id.enterIcon);
        transSeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);

        // Maps key alpha from 0..255 to a whole percent with integer division. For example, 128
        // gives 12800 / 255 = 50, shown as "50%", and 255 gives 100%.
        int percentage = Utils.transparentKey * 100 / 255;
        percent.setText(percentage + "%");
        transSeekBar.setProgress(Utils.transparentKey);
        transSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restyles once at once and again after the 2 s delay. The alpha from
                // onProgressChanged is already in Utils.transparentKey, so both passes use the
                // value the user let go at.
                applyFontStyleAndColor();

                setKeyBackgroundNull();
                setKeyBackground();
                showProgress();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyFontStyleAndColor();
                        setKeyBackgroundNull();
                        setKeyBackground();

                    }
                }, 2000);
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                    }
                }, 3000);
                // Only the final values are saved, when the finger lifts. Dragging changes Utils
                // in memory but writes no preferences.
                edit.putInt("transparentTopbg", Utils.transparentTopbg);
                edit.putInt("KeyTrans", Utils.transparentKey);
                if (Utils.isUpHoneycomb) {
                    edit.apply();
                } else {
                    edit.commit();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Utils.transparentKey = progress;
                int percentage1 = Utils.transparentKey * 100 / 255;
                percent.setText(percentage1 + "%");

                // Top-bar alpha follows the key alpha at double strength. For key alpha 100,
                // top-bar alpha is 200. From 128 upward it is 255. At 40 or below it keeps
                // whatever value it last had.
                if (Utils.transparentKey <= 127) {
                    if (Utils.transparentKey > 40) {
                        Utils.transparentTopbg = (Utils.transparentKey) * 2;
                    }
                } else {
                    Utils.transparentTopbg = 255;
                }
            }
        });

    }

    /**
     * Chooses the typeface and applies it, with the saved text color, to every key label. It tints
     * the special-key and top-bar icons with that color and sets the top-bar background. It then
     * applies the saved alpha to the key and top-bar drawables. Calling it before setKeyBackground
     * lets the keys pick up the newly set alpha.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void applyFontStyleAndColor() {

        // Font index 0 is the platform default. Indices 1 up to fontFromAsset.size() - 1 are
        // built-in fonts, and larger indices count into the downloaded fonts.
        if (Utils.CurrentFontStyle == 0) {
            try {
                textStyle = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            } catch (Exception e) {
                textStyle = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
            }

        } else if (Utils.CurrentFontStyle > Utils.fontFromAsset.size() - 1) {
            File vFontDir = new File(Utils.rootPath + "/fontFiles");
            if (!vFontDir.exists()) {
                vFontDir.mkdirs();
            }
            // The directory is listed again on each call, so fonts downloaded after onCreate are
            // found. If the listing returns null, fontArray stays empty after the clear.
            String[] fontFiles = vFontDir.list();
            fontArray.clear();
            if (fontFiles != null) {
                fontArray = new ArrayList<String>(Arrays.asList(fontFiles));
            }
            // The downloaded-font offset is the index minus the built-in count. With 10 built-in
            // fonts, index 12 picks fontArray[2]. An offset past the list, or a file no longer on
            // disk, falls to the default typeface below.
            if (Utils.CurrentFontStyle - Utils.fontFromAsset.size() < fontArray.size() && new File(Utils.rootPath + "/fontFiles/" + fontArray.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size())).exists()) {
                try {
                    textStyle = Typeface.createFromFile(Utils.rootPath + "/fontFiles/" + fontArray.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size()));
                } catch (Exception e) {
                    if (Utils.fontFromAsset.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size()).startsWith("/system")) {
                        textStyle = Typeface.createFromFile(Utils.fontFromAsset.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size()));
                    } else {
                        textStyle = Typeface.createFromAsset(getAssets(), Utils.fontFromAsset.get(Utils.CurrentFontStyle - Utils.fontFromAsset.size()));
                    }
                }
            } else {
                // the downloaded font is gone: the default, as the keyboard then draws
                textStyle = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            }
        } else {
            // Built-in entries are either absolute paths under "/system", loaded with
            // createFromFile, or asset-relative paths, loaded with createFromAsset.
            if (Utils.fontFromAsset.get(Utils.CurrentFontStyle).startsWith("/system")) {
                textStyle = Typeface.createFromFile(Utils.fontFromAsset.get(Utils.CurrentFontStyle));
            } else {
                textStyle = Typeface.createFromAsset(getAssets(), Utils.fontFromAsset.get(Utils.CurrentFontStyle));
            }
        }

        // The icons are fetched again on every call, each with the same base resource, before
        // being tinted with the current text color.
        closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
        MenuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
        emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
        SearchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);

        ShiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
        DeleteDrawable = getResources().getDrawable(R.drawable.btn_back10);
        SpaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
        EnterDrawable = getResources().getDrawable(R.drawable.btn_enter10);

        txtq.setTypeface(textStyle);
        txtw.setTypeface(textStyle);
        txte.setTypeface(textStyle);
        txtr.setTypeface(textStyle);

        txtt.setTypeface(textStyle);
        txty.setTypeface(textStyle);
        txtu.setTypeface(textStyle);
        txti.setTypeface(textStyle);

        txto.setTypeface(textStyle);
        txtp.setTypeface(textStyle);
        txta.setTypeface(textStyle);
        txts.setTypeface(textStyle);

        txtd.setTypeface(textStyle);
        txtf.setTypeface(textStyle);
        txtg.setTypeface(textStyle);
        txth.setTypeface(textStyle);

        txtj.setTypeface(textStyle);
        txtk.setTypeface(textStyle);
        txtl.setTypeface(textStyle);
        txtz.setTypeface(textStyle);
        txtx.setTypeface(textStyle);
        txtc.setTypeface(textStyle);
        txtv.setTypeface(textStyle);
        txtb.setTypeface(textStyle);

        txtn.setTypeface(textStyle);
        txtm.setTypeface(textStyle);
        txtdot.setTypeface(textStyle);
        txtcomma.setTypeface(textStyle);
        txtnum.setTypeface(textStyle);

        txtq.setTextColor(Utils.textColorCode);
        txtw.setTextColor(Utils.textColorCode);
        txte.setTextColor(Utils.textColorCode);
        txtr.setTextColor(Utils.textColorCode);

        txtt.setTextColor(Utils.textColorCode);
        txty.setTextColor(Utils.textColorCode);
        txtu.setTextColor(Utils.textColorCode);
        txti.setTextColor(Utils.textColorCode);

        txto.setTextColor(Utils.textColorCode);
        txtp.setTextColor(Utils.textColorCode);
        txta.setTextColor(Utils.textColorCode);
        txts.setTextColor(Utils.textColorCode);

        txtd.setTextColor(Utils.textColorCode);
        txtf.setTextColor(Utils.textColorCode);
        txtg.setTextColor(Utils.textColorCode);
        txth.setTextColor(Utils.textColorCode);

        txtj.setTextColor(Utils.textColorCode);
        txtk.setTextColor(Utils.textColorCode);
        txtl.setTextColor(Utils.textColorCode);
        txtz.setTextColor(Utils.textColorCode);
        txtx.setTextColor(Utils.textColorCode);
        txtc.setTextColor(Utils.textColorCode);
        txtv.setTextColor(Utils.textColorCode);
        txtb.setTextColor(Utils.textColorCode);

        txtn.setTextColor(Utils.textColorCode);
        txtm.setTextColor(Utils.textColorCode);
        txtdot.setTextColor(Utils.textColorCode);
        txtcomma.setTextColor(Utils.textColorCode);
        txtnum.setTextColor(Utils.textColorCode);

        // SRC_IN keeps each icon's alpha shape and replaces its colors with the text color, so
        // icons match the letters.
        closeDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
        MenuDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
        SearchDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));

        ShiftDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
        DeleteDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
        SpaceDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));
        EnterDrawable.setColorFilter(new PorterDuffColorFilter(Utils.textColorCode, PorterDuff.Mode.SRC_IN));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            IconDel.setBackground(DeleteDrawable);
            IconEnter.setBackground(EnterDrawable);
            IconShift.setBackground(ShiftDrawable);
            IconSpace.setBackground(SpaceDrawable);

            menu.setBackground(MenuDrawable);
            emoji.setBackground(emojiDrawable);
            search.setBackground(SearchDrawable);
            clsoe.setBackground(closeDrawable);
            changeRelativeWeight.setBackground(topBg);

        } else {

            IconDel.setBackgroundDrawable(DeleteDrawable);
            IconEnter.setBackgroundDrawable(EnterDrawable);
            IconShift.setBackgroundDrawable(ShiftDrawable);
            IconSpace.setBackgroundDrawable(SpaceDrawable);

            menu.setBackgroundDrawable(MenuDrawable);
            emoji.setBackgroundDrawable(emojiDrawable);
            search.setBackgroundDrawable(SearchDrawable);
            clsoe.setBackgroundDrawable(closeDrawable);
            changeRelativeWeight.setBackgroundDrawable(topBg);

        }

        // Both drawables are shared by reference with the views holding them. The key drawable is
        // on every key, and topBg is the top-bar background. Setting alpha here shows on every
        // view at once.
        selectedKeyboard_trans.setAlpha(Utils.transparentKey);

        try {
            topBg.setAlpha(Utils.transparentTopbg);
        } catch (Exception e) {

        }

    }

    /**
     * Resizes the preview and the button panel by layout weight and sets the static orientation
     * flag. It then reloads the matching background. The preview gets 4.5 parts of 9.5, about 47%
     * of the height, in portrait, and 4 of 9, about 44%, in landscape, with 10 dp side margins in
     * both.
     */
    private void setOrientationPreview(boolean isLandscape) {

        if (isLandscape == false) {
            param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            param.leftMargin = Utils.pxFromDp(getApplicationContext(), 10);
            param.rightMargin = Utils.pxFromDp(getApplicationContext(), 10);

            param.weight = 4.5f;
            keyboardPreview.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            param.weight = 5;
            buttonLayout.setLayoutParams(param);

            ChoosePhotoActivity.tmpflg = false;
            setKeyboardBackgrounds();
        } else {

            param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            param.leftMargin = Utils.pxFromDp(getApplicationContext(), 10);
            param.rightMargin = Utils.pxFromDp(getApplicationContext(), 10);
            param.weight = 4;
            keyboardPreview.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            param.weight = 5;
            buttonLayout.setLayoutParams(param);

            ChoosePhotoActivity.tmpflg = true;
            setKeyboardBackgrounds();
        }
    }

    /**
     * Cancels the alarm that starts the ShowNotification service. With flags 0, getService yields
     * a PendingIntent equal to one already registered for the same intent and request code 0, so
     * cancel matches it.
     */
    public void unsetAlarm() {

        Intent serviceintent = new Intent(getApplicationContext(), ShowNotification.class);
        PendingIntent pendingintent = PendingIntent.getService(getApplicationContext(), 0, serviceintent, 0);
        AlarmManager alarmManagerOneTime = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManagerOneTime.cancel(pendingintent);
        Log.v("StopAlaram", "cancelling notification");

    }

    /**
     * Handles the results of four kinds of launch. Request 121 is CameraActivity, started in
     * selectImage. RESULT_FROM_GALLERY is the gallery picker. FONT_RESULT_CODE is FontSetActivity.
     * Request 7 is CropActivity. Any other code returning RESULT_OK, including 121 and 7, goes to
     * the default case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Runs whatever the result code, and re-clicks the current orientation button. That
        // refreshes the preview and button visibility just as a manual press does.
        if (requestCode == 121) {
            if (tmpflg) {
                landscape.performClick();
            } else {
                potrait.performClick();
            }

        }

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case RESULT_FROM_GALLERY: {

                    // Copies the gallery pick into mFileTemp off the main thread and then opens
                    // CropActivity. The picked URI is resolved to a file path, decoded at reduced
                    // size, rotated per EXIF, and written back out as a full-quality JPEG.
                    class photosave extends AsyncTask<Void, Void, Void> {
                        ProgressDialog pd;

                        @Override
                        protected void onPreExecute() {
                            pd = new ProgressDialog(ChoosePhotoActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            pd.setMessage("Please Wait");
                            pd.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            // The picked URI is also stored in the static CameraActivity.uri for
                            // other screens to read.
                            CameraActivity.uri = data.getData();
                            Uri profileFileUri = null;

                            profileFileUri = data.getData();
                            String filemanagerstring = null;
                            try {
                                filemanagerstring = Utils.getRealPathFromURI(getApplicationContext(), profileFileUri);
                            } catch (Exception e) {
                                try {
                                    filemanagerstring = Utils.getPathFromUriLolipop(getApplicationContext(), profileFileUri);
                                } catch (Exception e2) {
                                    // Toasts must be shown from the UI thread
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                            }

                            // If neither path lookup succeeded, filemanagerstring is still null
                            // here. new File(null) then throws NullPointerException, and the catch
                            // below deletes the temp file.
                            try {
                                // RESIZE THE BIT MAP
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // The first decode fills only width and height into options. The
                                // sample size is computed from those and the target of Utils.w by
                                // Utils.h minus 100. The second decode then loads the reduced
                                // bitmap.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(filemanagerstring, options);
                                options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, Utils.h - 100);
                                options.inJustDecodeBounds = false;
                                Bitmap cameraBitmap = BitmapFactory.decodeFile(filemanagerstring, options);
                                // The EXIF orientation is read from the source file, not from the
                                // decoded bitmap, because decoding drops EXIF data.
                                Bitmap new_bm = adjustImageOrientation(new File(filemanagerstring), cameraBitmap);

                                // Quality 100 keeps JPEG loss small for the crop step. The finally
                                // block closes the stream even if compress or flush throws.
                                FileOutputStream fOut = new FileOutputStream(mFileTemp);
                                try {
                                    new_bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                    fOut.flush();
                                } finally {
                                    fOut.close();
                                }

                            } catch (Exception e) {
                                // no stale photo: CropActivity then says the load failed
                                mFileTemp.delete();
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            pd.dismiss();

                            // CropActivity reads the "flg" extra to know which orientation it is
                            // cropping. It is launched even after a failed copy, and its RESULT_OK
                            // comes back as request 7 and lands in the default case.
                            Intent i = new Intent(ChoosePhotoActivity.this, CropActivity.class);
                            i.putExtra("flg", tmpflg);
                            startActivityForResult(i, 7);
                            super.onPostExecute(result);
                        }
                    }
                    ;
                    if (Utils.isUpHoneycomb) {

                        new photosave().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new photosave().execute();
                    }

                    break;
                }

                case RESULT_FROM_CAMERA: {

                    // Same processing as the gallery case, but the photo is already in mFileTemp.
                    // It is read from and written back to that same file, so the downscaled and
                    // rotated version replaces the original.
                    class photosave extends AsyncTask<Void, Void, Void> {
                        ProgressDialog pd;

                        @Override
                        protected void onPreExecute() {
                            pd = new ProgressDialog(ChoosePhotoActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            pd.setMessage("Please Wait");
                            pd.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {

                            try {
                                // RESIZE THE BITMAP
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);
                                options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, Utils.h - 100);
                                options.inJustDecodeBounds = false;
                                Bitmap cameraBitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);
                                Bitmap new_bm = adjustImageOrientation(mFileTemp, cameraBitmap);

                                FileOutputStream fOut = new FileOutputStream(mFileTemp);
                                try {
                                    new_bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                    fOut.flush();
                                } finally {
                                    fOut.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {

                            pd.dismiss();

                            Intent i = new Intent(ChoosePhotoActivity.this, CropActivity.class);
                            i.putExtra("flg", tmpflg);// true=landscape ,false =portrait
                            startActivityForResult(i, 7);

                        }
                    }
                    ;
                    if (Utils.isUpHoneycomb) {

                        new photosave().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new photosave().execute();
                    }

                    break;
                }

                // Runs after FontSetActivity returns OK. The new font index is read from Utils by
                // applyFontStyleAndColor in the delayed restyle.
                case FONT_RESULT_CODE:
                    try {
                        showProgress();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setKeyBackgroundNull();
                                setKeyBackground();
                                applyFontStyleAndColor();

                            }
                        }, 2000);
                        final Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideProgress();
                            }
                        }, 3000);
                    } catch (Exception e) {
                    }
                    break;

                // Covers the crop result and any other OK result. It reloads the saved PNG for the
                // current orientation and recomputes the background buttons by the usual rule. It
                // then runs the delayed restyle with the key backgrounds set before the font pass.
                default:
                    try {

                        if (tmpflg == false) {

                            ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));

                        } else {
                            ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));

                        }
                        if (tmpflg == false) {
                            if (Utils.isPhotoSet == false) {
                                if (Utils.ispotraitbgcolorchange == true) {
                                    btnClearBg.setVisibility(View.VISIBLE);
                                } else {
                                    btnClearBg.setVisibility(View.GONE);
                                }
                                btnChooseBg.setVisibility(View.VISIBLE);
                                btnChangeBg.setVisibility(View.GONE);
                            } else {
                                btnClearBg.setVisibility(View.VISIBLE);
                                if (Utils.ispotraitbgcolorchange == true) {
                                    btnChooseBg.setVisibility(View.VISIBLE);
                                    btnChangeBg.setVisibility(View.GONE);
                                } else {
                                    btnChooseBg.setVisibility(View.GONE);
                                    btnChangeBg.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            if (Utils.isLandScapePhotoSet == false) {
                                if (Utils.islandscapebgcolorchange == true) {
                                    btnClearBg.setVisibility(View.VISIBLE);
                                } else {
                                    btnClearBg.setVisibility(View.GONE);
                                }

                                btnChooseBg.setVisibility(View.VISIBLE);
                                btnChangeBg.setVisibility(View.GONE);
                            } else {
                                btnClearBg.setVisibility(View.VISIBLE);
                                if (Utils.islandscapebgcolorchange == true) {
                                    btnChooseBg.setVisibility(View.VISIBLE);
                                    btnChangeBg.setVisibility(View.GONE);
                                } else {
                                    btnChooseBg.setVisibility(View.GONE);
                                    btnChangeBg.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        showProgress();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                setKeyBackgroundNull();
                                setKeyBackground();
                                applyFontStyleAndColor();

                            }
                        }, 2000);
                        final Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideProgress();
                            }
                        }, 3000);
                    } catch (Exception e) {
                    }

                    break;
            }
        }

    }

    /**
     * Shows the overflow list as a focusable dropdown under the menu button, offset by the popup_x
     * and popup_y dimensions. Each item closes it after starting its action.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(final Context context, ImageButton v) {

        int xValue = (int) getResources().getDimension(R.dimen.popup_x);
        int yValue = (int) getResources().getDimension(R.dimen.popup_y);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.popup, null);
        ListView lv = (ListView) view1.findViewById(R.id.listView1);
        lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr));
        final PopupWindow mDropdown = new PopupWindow(view1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
        mDropdown.showAsDropDown(v, xValue, yValue);
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Position 0 opens the keypad settings. Position 1 shares a store-page link built
                // from the package name. Position 2 opens the store app, or the web store page
                // when no app handles the market scheme. Position 3 opens Utils.fb_link.
                switch (pos) {

                    case 0:
                        Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
                        intent.putExtra("backflg", false);
                        startActivity(intent);
                        mDropdown.dismiss();
                        break;

                    case 1:
                        try {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            String shareBody = "\nLet me recommend you this application\n\n";
                            shareBody = shareBody + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(sendIntent, "Choose one"));
                        } catch (Exception e) {

                        }
                        mDropdown.dismiss();
                        break;
                    case 2:

                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(mIntent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }

                        mDropdown.dismiss();
                        break;

                    case 3:
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.fb_link));
                        startActivity(in);
                        mDropdown.dismiss();
                        break;

                }
            }

        });
    }

    /**
     * Returns RESULT_OK to the caller. If the screen was opened from a notification, it
     * reschedules the reminder and opens HomeActivity before finishing.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        if (NotificationFlg == true) {
            edit.putBoolean("fiveMinNoti", false);
            Intent serviceintent = new Intent(getApplicationContext(), ShowNotification.class);
            PendingIntent pendingintent = PendingIntent.getService(getApplicationContext(), 0, serviceintent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManagerOneTime = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManagerOneTime.cancel(pendingintent);
            // The trigger time is now plus Utils.sevendayMillisecond, with its time of day
            // replaced by the configured hour, minute and second. If the offset lands on date D at
            // 15:20, the alarm fires on D at
            // HourNotification:MinuteNotification:SecondNotification, then every INTERVAL_DAY.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);

            edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            edit.commit();
            cal.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
            cal.set(Calendar.MINUTE, Utils.MinuteNotification);
            cal.set(Calendar.SECOND, Utils.SecondNotification);
            alarmManagerOneTime.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    pendingintent);
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));

        }
        finish();
    }

    /**
     * Restores the theme's own image for the current orientation. The files are rebuilt through
     * Utils, using the built-in theme position or the selected online theme. The task then resets
     * the photo flag, reloads the preview, recomputes the buttons and restyles the keys.
     */
    class clearTask extends AsyncTask<Void, Void, Void> {
        /**
         * This dialog is separate from the activity's pd field, so hideProgress never touches it.
         * Only onPostExecute dismisses it.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ChoosePhotoActivity.this);
            pd.setTitle("Please Wait..");
            pd.setMessage("Setting Theme Background");
            pd.setCancelable(false);
            disableButton();
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The Utils calls run on a background thread and write the image files that
            // onPostExecute then decodes. tmpflg is read again here, so the orientation at run
            // time decides which file is rebuilt.
            if (Utils.onlineThemeSelected == false) {
                if (tmpflg == false)
                    Utils.setPhotoPortraitOnly(getApplicationContext(), tmpThemeNo);
                else
                    Utils.setPhotoLandscapeOnly(getApplicationContext(), tmpThemeNo);
            } else {
                if (tmpflg == false)
                    Utils.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
                else
                    Utils.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
            }

            if (tmpflg == false) {
                Utils.isPhotoSet = false;
                edit.putBoolean("isPhotoSet", false);
            } else {
                Utils.isLandScapePhotoSet = false;
                edit.putBoolean("isLandScapePhotoSet", false);
            }
            if (Utils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Reads back the PNG that doInBackground just produced for the orientation being
            // cleared.
            if (tmpflg == false)
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            else
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            btnClearBg.setVisibility(View.GONE);
            if (tmpflg == false) {
                if (Utils.isPhotoSet == false) {
                    if (Utils.ispotraitbgcolorchange == true) {
                        btnClearBg.setVisibility(View.VISIBLE);
                    } else {
                        btnClearBg.setVisibility(View.GONE);
                    }
                    btnChooseBg.setVisibility(View.VISIBLE);
                    btnChangeBg.setVisibility(View.GONE);
                } else {
                    btnClearBg.setVisibility(View.VISIBLE);
                    if (Utils.ispotraitbgcolorchange == true) {
                        btnChooseBg.setVisibility(View.VISIBLE);
                        btnChangeBg.setVisibility(View.GONE);
                    } else {
                        btnChooseBg.setVisibility(View.GONE);
                        btnChangeBg.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                if (Utils.isLandScapePhotoSet == false) {
                    if (Utils.islandscapebgcolorchange == true) {
                        btnClearBg.setVisibility(View.VISIBLE);
                    } else {
                        btnClearBg.setVisibility(View.GONE);
                    }
                    btnChooseBg.setVisibility(View.VISIBLE);
                    btnChangeBg.setVisibility(View.GONE);
                } else {
                    btnClearBg.setVisibility(View.VISIBLE);
                    if (Utils.islandscapebgcolorchange == true) {
                        btnChooseBg.setVisibility(View.VISIBLE);
                        btnChangeBg.setVisibility(View.GONE);
                    } else {
                        btnChooseBg.setVisibility(View.GONE);
                        btnChangeBg.setVisibility(View.VISIBLE);
                    }
                }
            }
            applyFontStyleAndColor();
            setKeyBackgroundNull();
            setKeyBackground();
            enableButton();
            pd.dismiss();
            super.onPostExecute(result);

        }
    }

    /**
     * Returns the bitmap rotated to match the file's EXIF orientation. Only 90, 180 and 270 degree
     * tags rotate; flips and other values leave rotate at 0. The result is a mutable ARGB_8888
     * copy.
     */
    public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {

        int rotate = 0;
        ExifInterface exif;

        try {
            exif = new ExifInterface(image.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            // preRotate turns the whole bitmap about the origin, and createBitmap fits the output
            // to the rotated bounds. A 4000 x 3000 image tagged ROTATE_90 comes out 3000 x 4000.
            if (rotate != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Setting pre rotate
                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);

                // Rotating Bitmap
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);

            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, the bitmap comes back unrotated and is not copied
            // to ARGB_8888.
            return bitmap;
        }
        // A null bitmap, from a failed decode, makes this call throw. Both photo tasks catch that
        // in their own handlers.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Asks whether to take a photo or pick from the gallery. The camera route goes through
     * CameraActivity with request code 121, and the gallery route through the system picker with
     * RESULT_FROM_GALLERY. Both reach onActivityResult.
     */
    private void selectImage() {
        disableButton();
        final Dialog dialog = new Dialog(ChoosePhotoActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.select_image_popup);
        TextView txtTakePhoto, txtChooseImage, txtCancle;
        txtTakePhoto = (TextView) dialog.findViewById(R.id.txtTakePhoto);
        txtChooseImage = (TextView) dialog.findViewById(R.id.txtChooseImage);
        txtCancle = (TextView) dialog.findViewById(R.id.txtCancle);
        txtTakePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), CameraActivity.class), 121);
                dialog.dismiss();
            }
        });
        txtChooseImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, RESULT_FROM_GALLERY);
                dialog.dismiss();
            }
        });
        txtCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    private void disableButton() {
        btnChooseBg.setClickable(true);
        btnClearBg.setClickable(true);
        btnChangeBg.setClickable(true);
        ColorBtn.setClickable(true);
        FontBtn.setClickable(true);
        potrait.setClickable(true);
        landscape.setClickable(true);
    }

    /**
     * Makes the seven control buttons clickable again. That includes the orientation button the
     * portrait or landscape handler turned off, so after a restyle both orientation buttons accept
     * clicks.
     */
    private void enableButton() {
        btnChooseBg.setClickable(true);
        btnClearBg.setClickable(true);
        btnChangeBg.setClickable(true);
        ColorBtn.setClickable(true);
        FontBtn.setClickable(true);
        potrait.setClickable(true);
        landscape.setClickable(true);
    }

    /**
     * When opened from a notification, it repeats the reminder rescheduling from onBackPressed on
     * each destroy. That includes the destroy after finish() in onBackPressed.
     */
    @Override
    protected void onDestroy() {
        if (NotificationFlg == true) {
            edit.putBoolean("fiveMinNoti", false);
            Intent serviceintent = new Intent(getApplicationContext(), ShowNotification.class);
            PendingIntent pendingintent = PendingIntent.getService(getApplicationContext(), 0, serviceintent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManagerOneTime = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManagerOneTime.cancel(pendingintent);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);

            edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            edit.commit();
            cal.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
            cal.set(Calendar.MINUTE, Utils.MinuteNotification);
            cal.set(Calendar.SECOND, Utils.SecondNotification);
            alarmManagerOneTime.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                    pendingintent);

        }
        System.gc();
        super.onDestroy();
    }

}
