/*
 * Lists the themes of one asset folder, chosen by the launching intent, and applies either the
 * tapped theme or the whole folder through a select-all toggle. onCreate builds gridArray from the
 * folder's asset names, adds ad rows when online, and hands the list to SubThemeAdapter.
 * onItemClick and onCheckedChanged then write the choice into the THEME_PREFS editor and into
 * Utils statics. Both paths turn the row into a global index tmpPos, which picks colour codes and
 * is passed to Utils.setPhoto or its portrait- or landscape-only variants on a background
 * AsyncTask. When a non-static theme would replace a custom photo or background colour, an
 * AlertDialog asks first, and its answer decides which orientations are re-themed.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.adapter.StaticThemeModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The annotation only tells lint to treat the code as targeting that API level; it adds no runtime
 * check.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SubThemeActivity extends Activity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{

	/**
	 * Receives the selected path and the select-all flag at construction, and is updated later
	 * through setSelectedItem and setAllSelected.
	 */
	SubThemeAdapter adapter;
	ListView gv;
	/**
	 * Theme rows and ad rows are mixed here, and list positions index this array directly, so a
	 * theme's own number has to be recovered by skipping isAdd rows.
	 */
	ArrayList<StaticThemeModel> gridArray = new ArrayList<StaticThemeModel>();
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	ToggleButton selectAll;
	/**
	 * folderName is this screen's asset folder with any .png suffix removed; path is set only when
	 * the saved photo file exists.
	 */
	String folderName, path = null;
	/**
	 * tmpPos is a field, so the background tasks read whatever value it holds when they run, not a
	 * copy taken at click time.
	 */
	int folderPosition, tmpPos;
	/**
	 * These are the asset file names in folderName, in the order AssetManager.list returns them;
	 * row order and theme numbers follow this order.
	 */
	String[] names;
	/**
	 * Set in onCreate and used as the context for the confirmation dialogs built inside listeners.
	 */
	static Activity act;
	/**
	 * For static themes, entry i of this array is paired with theme i as its background.
	 */
	String[] themesBg;
	Bitmap bm = null;
	/**
	 * Stays null until showPopup runs, which is why every dismiss is guarded or wrapped in a
	 * catch.
	 */
	PopupWindow mDropdown = null;
	/**
	 * Taken from the intent; static rows get a background path, and static themes skip the
	 * confirmation dialog.
	 */
	boolean isStatic;
	/**
	 * Mirrors the toggle, and is restored from prefs only when the stored folder matches this one.
	 */
	boolean isSelectedAll;
	/**
	 * True only around the programmatic setChecked in onItemClick, so onCheckedChanged can tell
	 * that call apart from a user tap.
	 */
	boolean isFromItemClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the list is open; onDestroy clears the flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sub_theme);
		act = this;
		findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		selectAll = (ToggleButton) findViewById(R.id.btnkeyboardSetting);
		// Every read and write in this class goes through this one prefs file and one editor, so
		// edits staged anywhere are flushed by whichever apply or commit runs next.
		prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
		edit = prefs.edit();
		isSelectedAll = prefs.getBoolean("isSelectedAll", false);
		// folderName1 is the folder saved with the last choice, defaulting to 1galaxy when nothing
		// is stored.
		String folderName1 = prefs.getString("folderName", "1galaxy");
		folderName = getIntent().getStringExtra("folderName").replace(".png", "");
		isStatic = getIntent().getBooleanExtra("staticTheme", false);

		// A saved select-all holds only for its own folder: one saved for folder A starts this
		// screen with the toggle off when it is opened for folder B.
		if (isSelectedAll) {
			if (!folderName.equals(folderName1)) {
				isSelectedAll = false;
			}
		}
		// The listener is attached after setChecked, so restoring the saved state does not run
		// onCheckedChanged and rewrite prefs.
		selectAll.setChecked(isSelectedAll);
		selectAll.setOnCheckedChangeListener(this);
		folderPosition = getIntent().getIntExtra("folderPosition", 0);
		try {
			// Both lists are read once here, and names drives both loops below.
			names = listAssets(folderName);
			themesBg = listAssets("background");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This saved keyboard photo stands in as the background of static rows when
		// Utils.isPhotoSet is true, and it is decoded into bm further down if it exists.
		File file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
		int counter = 0;
		// addViewPosition is a shared static list, so it is emptied before being refilled for this
		// folder.
		Utils.addViewPosition.clear();
		// Ad rows go after every 10th theme
		for (int i = 0; i < names.length; i++) {

			// Collects 0, 10, 20 and so on, and stops once a value passes names.length; with 25
			// names the list is 0, 10, 20, 30, where 30 matches no theme index.
			Utils.addViewPosition.add(counter);
			if (counter > names.length)
				break;
			counter += 10;
		}

		// k counts theme rows only, so ad placement follows theme indices rather than list
		// positions.
		int k = 0;
		for (int i = 0; i < names.length; i++) {
			StaticThemeModel themeModel = new StaticThemeModel();
			// itemPath is the asset URL of the theme image and also serves as the row's identity
			// when a selection is compared or stored.
			themeModel.itemPath = "file:///android_asset" + "/" + folderName + "/" + names[i];
			// Static rows take the background asset with the same index, or the saved photo once
			// one has been set.
			if (isStatic) {
				if (!Utils.isPhotoSet) {
					themeModel.bgPath = "file:///android_asset" + "/" + "background" + "/" + themesBg[i];
				} else {
					themeModel.bgPath = file.getAbsolutePath();
				}
			}
			themeModel.isAdd = false;
			gridArray.add(themeModel);
			// When online, an ad row follows theme k if k is in addViewPosition; it copies the
			// theme's paths and is marked isAdd. With 25 themes this gives 28 rows, with ad rows
			// at positions 1, 12 and 23.
			if (Utils.isInternetConnected(this) && Utils.addViewPosition.contains(k)) {
				StaticThemeModel themeModel2 = new StaticThemeModel();
				themeModel2.itemPath = "file:///android_asset" + "/" + folderName + "/" + names[i];
				if (isStatic) {
					if (!Utils.isPhotoSet) {
						themeModel2.bgPath = "file:///android_asset" + "/" + "background" + "/" + themesBg[i];
					} else {
						themeModel2.bgPath = file.getAbsolutePath();
					}
				}
				themeModel2.isAdd = true;
				gridArray.add(themeModel2);
			}
			k++;
		}
		gv = (ListView) findViewById(R.id.gridView1);
		// The stored selection is a path relative to the assets root; adding the prefix gives the
		// same form as itemPath, so the adapter can match a row.
		String selectedTheme = "file:///android_asset" + "/" + prefs.getString("selectedTheme", "staticTheme/static 1.png");

		adapter = new SubThemeAdapter(this, gridArray, selectedTheme, isSelectedAll, isStatic);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);

		// bm is decoded as ARGB_8888 only when the photo file exists; otherwise it stays null.
		if (file.exists()) {
			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(path, options);
		}
		// Posted rather than called directly, so the popup is shown after onCreate returns;
		// popupflg is recorded even when showPopup throws.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					showPopup();
				} catch (Exception e) {

				}
				edit.putBoolean("popupflg", true);
				edit.commit();
			}
		}, 100);

		// Closes the hint after ten seconds; the catch covers a popup that was never created.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					mDropdown.dismiss();
				} catch (Exception e) {

				}
			}
		}, 10000);

	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// This only asks the runtime to collect garbage; a collection is not guaranteed.
		System.gc();
		super.onDestroy();
	}

	private void showPopup() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindowscreen, null);

		mDropdown = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Focus is turned off after construction, so the window below keeps input focus while the
		// hint is showing.
		mDropdown.setFocusable(false);
		mDropdown.setOutsideTouchable(true);
		mDropdown.setAnimationStyle(R.style.PausePopupAnimation);
		ImageButton imageButton = (ImageButton) view.findViewById(R.id.imageButton1);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDropdown.dismiss();
			}
		});
		int xOffSet = 0;
		int yOffset = (int) getResources().getDimension(R.dimen.checkbox_popup_y);
		// Shown at the top-right of the window that holds the toggle, moved down by the
		// checkbox_popup_y dimension.
		mDropdown.showAtLocation(selectAll, Gravity.TOP | Gravity.RIGHT, xOffSet, yOffset);
	}

	private String[] listAssets(String folder) throws IOException {

		// Names come back relative to folder, not as full paths, which is why callers prepend the
		// folder when building URLs.
		return getAssets().list(folder);
	}

	@Override
	public void onBackPressed() {
		try {
			// mDropdown is null when the hint was never shown, hence the check before dismissing
			// it.
			if (mDropdown != null) {
				mDropdown.dismiss();
			}
		} catch (Exception e) {

		}

		// Result code 125 is returned to whichever caller started this screen for a result.
		setResult(125);
		finish();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ad rows ignore taps, and nothing is stored for them.
		if (gridArray.get(position).isAdd) {
			return;
		}
		// the theme's own index: its row less the ad rows above it
		int themeNo = position;
		for (int i = 0; i < position; i++) {
			if (gridArray.get(i).isAdd) {
				themeNo--;
			}
		}
		// isFromItemClick brackets the toggle reset so it does not run the select-all logic;
		// CompoundButton calls the listener only when the state actually changes.
		isSelectedAll = false;
		edit.putBoolean("isColorCodeChange", false);
		isFromItemClick = true;
		selectAll.setChecked(isSelectedAll);
		isFromItemClick = false;
		Utils.isStatic = isStatic;
		// The adapter highlights by itemPath, the same value that is stored below as selectedTheme
		// without the asset URL prefix.
		adapter.setSelectedItem(gridArray.get(position).itemPath);
		edit.putInt("theme_no", themeNo);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("staticTheme", isStatic);
		edit.putString("selectedTheme", gridArray.get(position).itemPath.replace("file:///android_asset" + "/", ""));
		edit.putString("folderName", folderName);
		edit.putInt("folderPosition", folderPosition);
		edit.putBoolean("onlineThemeSelected", false);
		edit.putString("packName", getPackageName());
		Utils.onlineThemeSelected = false;
		tmpPos = themeNo;
		// Maps the folder-local number to a global index at seven per folder: folder 1 with theme
		// 3 gives 10, and folder 2 with theme 3 gives 17. Any other folderPosition keeps the local
		// number.
		switch (folderPosition) {
		case 0:
			break;
		case 1:
			tmpPos = tmpPos + 7;
			break;
		case 2:
			tmpPos = tmpPos + 14;
			break;

		default:
			break;
		}

		// Colours are copied only when the char colour table exists and reaches tmpPos; otherwise
		// the previous colours stay.
		if (SimpleIME.char_colorCodes != null && SimpleIME.char_colorCodes.length > tmpPos) {
			Utils.textColorCode = Utils.hintColorCode = SimpleIME.char_colorCodes[tmpPos];
			Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
			edit.putInt("textColorCode", SimpleIME.char_colorCodes[tmpPos]);
			edit.putInt("hintColorCode", SimpleIME.char_colorCodes[tmpPos]);
			edit.putInt("swipeColorCode", Utils.swipeColorCode);
		}
		// A non-static theme here would replace a custom portrait or landscape photo or background
		// colour, so the user is asked first; static themes, and cases with nothing custom, go to
		// the else branch.
		if (!isStatic && (Utils.isPhotoSet || Utils.isLandScapePhotoSet || Utils.ispotraitbgcolorchange || Utils.islandscapebgcolorchange)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setCancelable(false);
			// Yes replaces everything: key and top-bar opacity go back to 255, the full setPhoto
			// runs for tmpPos, and all four custom flags are cleared in memory and in prefs.
			builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					class SetThemeTask extends AsyncTask<Void, Void, Void> {

						@Override
						protected Void doInBackground(Void... params) {
							Utils.transparentKey = 255;
							Utils.transparentTopbg = 255;
							edit.putInt("KeyTrans", 255);
							edit.putInt("transparentTopbg", 255);
							Utils.setPhoto(getApplicationContext(), tmpPos);
							Utils.isPhotoSet = false;
							Utils.isLandScapePhotoSet = false;
							edit.putBoolean("isPhotoSet", false);
							edit.putBoolean("isLandScapePhotoSet", false);
							Utils.ispotraitbgcolorchange = false;
							edit.putBoolean("ispotraitbgcolorchange", false);
							Utils.islandscapebgcolorchange = false;
							edit.putBoolean("islandscapebgcolorchange", false);

							// apply writes to disk asynchronously, while commit blocks this
							// background thread until the write finishes.
							if (Utils.isUpHoneycomb)
								edit.apply();
							else
								edit.commit();

							return null;
						}
					}

					// On this branch the task runs on the shared thread pool; otherwise plain
					// execute is used.
					if (Utils.isUpHoneycomb)
						new SetThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new SetThemeTask().execute();

				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					class SetThemeTask extends AsyncTask<Void, Void, Void> {

						@Override
						protected Void doInBackground(Void... params) {

							// No keeps whatever is custom. With nothing custom the whole theme is
							// applied; else, if landscape is untouched, only landscape is
							// re-themed; else, if portrait is untouched, only portrait is. If both
							// orientations are custom, nothing is re-themed.
							if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet && !Utils.ispotraitbgcolorchange && !Utils.islandscapebgcolorchange) {
								Utils.setPhoto(getApplicationContext(), tmpPos);
								Utils.isPhotoSet = false;
								Utils.isLandScapePhotoSet = false;
								edit.putBoolean("isPhotoSet", false);
								edit.putBoolean("isLandScapePhotoSet", false);
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange", false);

							} else if (!Utils.isLandScapePhotoSet && !Utils.islandscapebgcolorchange) {
								Utils.isLandScapePhotoSet = false;
								edit.putBoolean("isLandScapePhotoSet", false);
								Utils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange", false);
							} else if (!Utils.isPhotoSet && !Utils.ispotraitbgcolorchange) {
								Utils.isPhotoSet = false;
								edit.putBoolean("isPhotoSet", false);
								Utils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
							}

							if (Utils.isUpHoneycomb)
								edit.apply();
							else
								edit.commit();

							return null;
						}
					}

					if (Utils.isUpHoneycomb)
						new SetThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new SetThemeTask().execute();
				}
			}).show();
		} else {
			class SetThemeTask extends AsyncTask<Void, Void, Void> {

				@Override
				protected Void doInBackground(Void... params) {

					// Non-static themes run the same orientation chain as the No answer, plus the
					// opacity reset. This branch is reached for them only when no custom flag was
					// set at click time.
					if (!isStatic) {
						Utils.transparentKey = 255;
						Utils.transparentTopbg = 255;
						edit.putInt("KeyTrans", 255);
						edit.putInt("transparentTopbg", 255);
						if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet && !Utils.ispotraitbgcolorchange && !Utils.islandscapebgcolorchange) {
							Utils.setPhoto(getApplicationContext(), tmpPos);
							Utils.isPhotoSet = false;
							Utils.isLandScapePhotoSet = false;
							edit.putBoolean("isPhotoSet", false);
							edit.putBoolean("isLandScapePhotoSet", false);
							Utils.ispotraitbgcolorchange = false;
							edit.putBoolean("ispotraitbgcolorchange", false);
							Utils.islandscapebgcolorchange = false;
							edit.putBoolean("islandscapebgcolorchange", false);

						} else if (!Utils.isLandScapePhotoSet && !Utils.islandscapebgcolorchange) {
							Utils.isLandScapePhotoSet = false;
							edit.putBoolean("isLandScapePhotoSet", false);
							Utils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
							Utils.islandscapebgcolorchange = false;
							edit.putBoolean("islandscapebgcolorchange", false);
						} else if (!Utils.isPhotoSet && !Utils.ispotraitbgcolorchange) {
							Utils.isPhotoSet = false;
							edit.putBoolean("isPhotoSet", false);
							Utils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
							Utils.ispotraitbgcolorchange = false;
							edit.putBoolean("ispotraitbgcolorchange", false);
						}

						if (Utils.isUpHoneycomb)
							edit.apply();
						else
							edit.commit();
					} else {
						// Static themes leave isPhotoSet and isLandScapePhotoSet unchanged, and
						// this branch issues no apply or commit itself; its edits sit in the
						// shared editor until the next flush.
						Utils.transparentKey = 255;
						Utils.transparentTopbg = 255;
						edit.putInt("KeyTrans", 255);
						edit.putInt("transparentTopbg", 255);
						if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet && !Utils.ispotraitbgcolorchange && !Utils.islandscapebgcolorchange) {
							Utils.setPhoto(getApplicationContext(), tmpPos);
							Utils.ispotraitbgcolorchange = false;
							edit.putBoolean("ispotraitbgcolorchange", false);
							Utils.islandscapebgcolorchange = false;
							edit.putBoolean("islandscapebgcolorchange", false);
						} else if (!Utils.isLandScapePhotoSet && !Utils.islandscapebgcolorchange) {
							Utils.isLandScapePhotoSet = false;
							Utils.islandscapebgcolorchange = false;
							edit.putBoolean("islandscapebgcolorchange", false);
							Utils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
						} else if (!Utils.isPhotoSet && !Utils.ispotraitbgcolorchange) {
							Utils.ispotraitbgcolorchange = false;
							edit.putBoolean("ispotraitbgcolorchange", false);
							Utils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
						}

					}
					return null;
				}
			}

			if (Utils.isUpHoneycomb)
				new SetThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new SetThemeTask().execute();
		}

		// These lines run right after the task starts or the dialog is shown, before the user
		// answers, so tmpPos and selectedThemeNo are stored whichever button is pressed.
		edit.putInt("tmpPos", tmpPos);
		Utils.selectedThemeNo = themeNo;
		// A single pick stops the alarm that the select-all tasks start.
		Utils.stopAlarm(getApplicationContext());

		if (Utils.isUpHoneycomb)
			edit.apply();
		else
			edit.commit();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// onlineThemeSelected is cleared even for the programmatic call from onItemClick;
		// everything else is skipped in that case.
		Utils.onlineThemeSelected = false;
		if (!isFromItemClick) {
			edit.putBoolean("isColorCodeChange", false);
			isSelectedAll = isChecked;
			edit.putBoolean("staticTheme", isStatic);
			Utils.isStatic = isStatic;
			// Checked: the folder's first row becomes the stored theme, every row is marked in the
			// adapter, and Utils.selectedThemeNo becomes 0.
			if (isSelectedAll) {

				edit.putBoolean("isSelectedAll", true);
				edit.putString("selectedTheme", gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
				edit.putString("folderName", folderName);
				edit.putInt("folderPosition", folderPosition);
				Utils.selectedThemeNo = 0;
				adapter.setAllSelected(true);
				tmpPos = 0; // the album's first theme, as selectedThemeNo
				// The less-than checks always pass because tmpPos is 0 here, so tmpPos becomes 0,
				// 7 or 14 for folders 0, 1 and 2.
				switch (folderPosition) {
				case 0:
					break;
				case 1:
					if (tmpPos < 7) {
						tmpPos = tmpPos + 7;
					}

					break;
				case 2:
					if (tmpPos < 14) {
						tmpPos = tmpPos + 14;
					}

					break;

				default:
					break;
				}
				// Uses the same confirmation rule as onItemClick, but every task in this path
				// starts the alarm after flushing prefs.
				if (!isStatic && (Utils.isPhotoSet || Utils.isLandScapePhotoSet || Utils.ispotraitbgcolorchange || Utils.islandscapebgcolorchange)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false);
					builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							class SetAllThemeTask extends AsyncTask<Void, Void, Void> {

								@Override
								protected Void doInBackground(Void... params) {

									Utils.transparentKey = 255;
									Utils.transparentTopbg = 255;
									edit.putInt("KeyTrans", 255);
									edit.putInt("transparentTopbg", 255);
									Utils.setPhoto(getApplicationContext(), tmpPos);
									Utils.isPhotoSet = false;
									Utils.isLandScapePhotoSet = false;
									edit.putBoolean("isPhotoSet", false);
									edit.putBoolean("isLandScapePhotoSet", false);
									// Yes stores isAllRepeat as true; the No answer stores it as
									// false.
									edit.putBoolean("isAllRepeat", true);
									Utils.ispotraitbgcolorchange = false;
									edit.putBoolean("ispotraitbgcolorchange", false);
									Utils.islandscapebgcolorchange = false;
									edit.putBoolean("islandscapebgcolorchange", false);

									if (Utils.isUpHoneycomb)
										edit.apply();
									else
										edit.commit();

									Utils.startAlarm(SubThemeActivity.this);

									return null;
								}
							}

							if (Utils.isUpHoneycomb)
								new SetAllThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else
								new SetAllThemeTask().execute();

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							class SetAllThemeTask extends AsyncTask<Void, Void, Void> {

								@Override
								protected Void doInBackground(Void... params) {
									// No still runs the orientation chain and starts the alarm,
									// with isAllRepeat set to false.
									edit.putBoolean("isAllRepeat", false);
									if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet && !Utils.ispotraitbgcolorchange && !Utils.islandscapebgcolorchange) {
										Utils.setPhoto(getApplicationContext(), tmpPos);
										Utils.isPhotoSet = false;
										Utils.isLandScapePhotoSet = false;
										edit.putBoolean("isPhotoSet", false);
										edit.putBoolean("isLandScapePhotoSet", false);
										Utils.ispotraitbgcolorchange = false;
										edit.putBoolean("ispotraitbgcolorchange", false);
										Utils.islandscapebgcolorchange = false;
										edit.putBoolean("islandscapebgcolorchange", false);

									} else if (!Utils.isLandScapePhotoSet && !Utils.islandscapebgcolorchange) {
										Utils.isLandScapePhotoSet = false;
										edit.putBoolean("isLandScapePhotoSet", false);
										Utils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
										Utils.islandscapebgcolorchange = false;
										edit.putBoolean("islandscapebgcolorchange", false);
									} else if (!Utils.isPhotoSet && !Utils.ispotraitbgcolorchange) {
										Utils.isPhotoSet = false;
										edit.putBoolean("isPhotoSet", false);
										Utils.ispotraitbgcolorchange = false;
										edit.putBoolean("ispotraitbgcolorchange", false);
										Utils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
									}
									if (Utils.isUpHoneycomb)
										edit.apply();
									else
										edit.commit();

									Utils.startAlarm(SubThemeActivity.this);

									return null;
								}
							}

							if (Utils.isUpHoneycomb)
								new SetAllThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else
								new SetAllThemeTask().execute();
						}
					}).show();
				} else {

					class SetAllThemeTask extends AsyncTask<Void, Void, Void> {

						@Override
						protected Void doInBackground(Void... params) {
							// Without a dialog, non-static themes reset opacity and run a chain
							// whose last branch is an unconditional portrait-only set; static
							// themes only set isAllRepeat and start the alarm, applying no photo.
							if (!isStatic) {
								Utils.transparentKey = 255;
								Utils.transparentTopbg = 255;
								edit.putInt("KeyTrans", 255);
								edit.putInt("transparentTopbg", 255);
								if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet && !Utils.ispotraitbgcolorchange && !Utils.islandscapebgcolorchange) {
									Utils.setPhoto(getApplicationContext(), tmpPos);
									Utils.isPhotoSet = false;
									Utils.isLandScapePhotoSet = false;
									edit.putBoolean("isPhotoSet", false);
									edit.putBoolean("isLandScapePhotoSet", false);
									Utils.ispotraitbgcolorchange = false;
									edit.putBoolean("ispotraitbgcolorchange", false);
									Utils.islandscapebgcolorchange = false;
									edit.putBoolean("islandscapebgcolorchange", false);

								} else if (!Utils.isLandScapePhotoSet) {
									Utils.isLandScapePhotoSet = false;
									edit.putBoolean("isLandScapePhotoSet", false);
									Utils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
									Utils.islandscapebgcolorchange = false;
									edit.putBoolean("islandscapebgcolorchange", false);
								} else {
									Utils.isPhotoSet = false;
									edit.putBoolean("isPhotoSet", false);
									Utils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
									Utils.ispotraitbgcolorchange = false;
									edit.putBoolean("ispotraitbgcolorchange", false);
								}
								edit.putBoolean("isAllRepeat", true);
								if (Utils.isUpHoneycomb)
									edit.apply();
								else
									edit.commit();

								Utils.startAlarm(SubThemeActivity.this);

							} else {
								edit.putBoolean("isAllRepeat", true);
								if (Utils.isUpHoneycomb)
									edit.apply();
								else
									edit.commit();

								Utils.startAlarm(SubThemeActivity.this);
							}

							return null;
						}
					}

					if (Utils.isUpHoneycomb)
						new SetAllThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new SetAllThemeTask().execute();
				}

				// Staged right after the task starts or the dialog is shown, before either one
				// finishes.
				edit.putInt("tmpPos", tmpPos);

				// Unlike onItemClick, a missing or too-short colour table falls back to black text
				// and hint colours.
				if (SimpleIME.char_colorCodes != null && SimpleIME.char_colorCodes.length > tmpPos) {
					edit.putInt("textColorCode", SimpleIME.char_colorCodes[tmpPos]);
					edit.putInt("hintColorCode", SimpleIME.char_colorCodes[tmpPos]);

				} else {
					edit.putInt("textColorCode", Color.BLACK);
					edit.putInt("hintColorCode", Color.BLACK);
				}
				Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
				edit.putInt("swipeColorCode", Utils.swipeColorCode);
				edit.putBoolean("onlineThemeSelected", false);
				edit.putString("packName", getPackageName());

				if (Utils.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				// Only the checked path sends KEYBOARD_THEME_CHANGED. It carries fromAlarm as true
				// and isOnline as false, because onlineThemeSelected was cleared at the top.
				Utils.isFromBoot = true;
				Intent changeThemeIntent = new Intent("KEYBOARD_THEME_CHANGED");
				changeThemeIntent.putExtra("fromAlarm", true);
				changeThemeIntent.putExtra("isOnline", Utils.onlineThemeSelected);
				sendBroadcast(changeThemeIntent);

			} else {
				// Unchecked: the selection falls back to the folder's first row as a single
				// choice, like onItemClick for theme 0, with the same seven-per-folder offset.
				isSelectedAll = false;
				adapter.setSelectedItem(gridArray.get(0).itemPath);
				edit.putInt("theme_no", 0);
				edit.putBoolean("isSelectedAll", false);
				edit.putString("selectedTheme", gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
				edit.putString("folderName", folderName);
				edit.putInt("folderPosition", folderPosition);
				edit.putBoolean("onlineThemeSelected", false);
				edit.putString("packName", getPackageName());
				Utils.onlineThemeSelected = false;
				tmpPos = 0;
				switch (folderPosition) {
				case 0:
					break;
				case 1:
					tmpPos = tmpPos + 7;

					break;
				case 2:
					tmpPos = tmpPos + 14;

					break;

				default:
					break;
				}

				if (SimpleIME.char_colorCodes != null && SimpleIME.char_colorCodes.length > tmpPos) {
					Utils.textColorCode = Utils.hintColorCode = SimpleIME.char_colorCodes[tmpPos];
					edit.putInt("textColorCode", SimpleIME.char_colorCodes[tmpPos]);
					edit.putInt("hintColorCode", SimpleIME.char_colorCodes[tmpPos]);
				}
				Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
				edit.putInt("swipeColorCode", Utils.swipeColorCode);

				// With no custom photo or colour the first theme is applied at once; otherwise the
				// user is asked, as in onItemClick. Tasks on this side stop the alarm rather than
				// start it.
				if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet && !Utils.ispotraitbgcolorchange && !Utils.islandscapebgcolorchange) {
					class SetAllThemeTask extends AsyncTask<Void, Void, Void> {

						@Override
						protected Void doInBackground(Void... params) {
							Utils.transparentKey = 255;
							Utils.transparentTopbg = 255;
							edit.putInt("KeyTrans", 255);
							edit.putInt("transparentTopbg", 255);
							// The flags are read again when the task runs; if they have changed
							// since the click, one of the orientation-only branches applies
							// instead.
							if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet && !Utils.ispotraitbgcolorchange && !Utils.islandscapebgcolorchange) {
								Utils.setPhoto(getApplicationContext(), tmpPos);
								Utils.isPhotoSet = false;
								Utils.isLandScapePhotoSet = false;
								edit.putBoolean("isPhotoSet", false);
								edit.putBoolean("isLandScapePhotoSet", false);
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange", false);

							} else if (!Utils.isLandScapePhotoSet && !Utils.islandscapebgcolorchange) {
								Utils.isLandScapePhotoSet = false;
								edit.putBoolean("isLandScapePhotoSet", false);
								Utils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
								Utils.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange", false);
							} else if (!Utils.isPhotoSet && !Utils.ispotraitbgcolorchange) {
								Utils.isPhotoSet = false;
								edit.putBoolean("isPhotoSet", false);
								Utils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
							}

							if (Utils.isUpHoneycomb)
								edit.apply();
							else
								edit.commit();

							Utils.stopAlarm(getApplicationContext());

							return null;
						}
					}

					if (Utils.isUpHoneycomb)
						new SetAllThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new SetAllThemeTask().execute();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(act);
					builder.setCancelable(false);
					builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							class SetAllThemeTask extends AsyncTask<Void, Void, Void> {

								@Override
								protected Void doInBackground(Void... params) {

									Utils.transparentKey = 255;
									Utils.transparentTopbg = 255;
									edit.putInt("KeyTrans", 255);
									edit.putInt("transparentTopbg", 255);
									Utils.setPhoto(getApplicationContext(), tmpPos);
									Utils.isPhotoSet = false;
									Utils.isLandScapePhotoSet = false;
									edit.putBoolean("isPhotoSet", false);
									edit.putBoolean("isLandScapePhotoSet", false);
									Utils.ispotraitbgcolorchange = false;
									edit.putBoolean("ispotraitbgcolorchange", false);
									Utils.islandscapebgcolorchange = false;
									edit.putBoolean("islandscapebgcolorchange", false);

									if (Utils.isUpHoneycomb)
										edit.apply();
									else
										edit.commit();

									Utils.stopAlarm(getApplicationContext());

									return null;
								}
							}

							if (Utils.isUpHoneycomb)
								new SetAllThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else
								new SetAllThemeTask().execute();

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							class SetAllThemeTask extends AsyncTask<Void, Void, Void> {

								@Override
								protected Void doInBackground(Void... params) {

									if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet && !Utils.ispotraitbgcolorchange && !Utils.islandscapebgcolorchange) {
										Utils.setPhoto(getApplicationContext(), tmpPos);
										Utils.isPhotoSet = false;
										Utils.isLandScapePhotoSet = false;
										edit.putBoolean("isPhotoSet", false);
										edit.putBoolean("isLandScapePhotoSet", false);
										Utils.ispotraitbgcolorchange = false;
										edit.putBoolean("ispotraitbgcolorchange", false);
										Utils.islandscapebgcolorchange = false;
										edit.putBoolean("islandscapebgcolorchange", false);

									} else if (!Utils.isLandScapePhotoSet && !Utils.islandscapebgcolorchange) {
										Utils.isLandScapePhotoSet = false;
										edit.putBoolean("isLandScapePhotoSet", false);
										Utils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
										Utils.islandscapebgcolorchange = false;
										edit.putBoolean("islandscapebgcolorchange", false);
									} else if (!Utils.isPhotoSet && !Utils.ispotraitbgcolorchange) {
										Utils.isPhotoSet = false;
										edit.putBoolean("isPhotoSet", false);
										Utils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);
										Utils.ispotraitbgcolorchange = false;
										edit.putBoolean("ispotraitbgcolorchange", false);
									}

									if (Utils.isUpHoneycomb)
										edit.apply();
									else
										edit.commit();

									Utils.stopAlarm(getApplicationContext());

									return null;
								}
							}

							if (Utils.isUpHoneycomb)
								new SetAllThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else
								new SetAllThemeTask().execute();
						}
					}).show();

				}

				// Swipe colour and tmpPos are staged again and flushed here, together with
				// selectedThemeNo 0, without waiting for the task or dialog started above.
				Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
				edit.putInt("swipeColorCode", Utils.swipeColorCode);
				edit.putInt("tmpPos", tmpPos);
				Utils.selectedThemeNo = 0;

				if (Utils.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
			}
		}
	}
}
