/*
 * Handles a theme-change broadcast by copying the intent's extras into the THEME_PREFS shared
 * preferences and into static fields on Utils, which keyboard code such as SimpleIME shares. Two
 * flags choose one of four paths: isOnline separates built-in themes from theme packs named by
 * folderName, and isSelectAll decides whether Utils.startAlarm or Utils.stopAlarm runs. Each path
 * sets the text, hint and swipe colours. It then picks a background photo call that leaves alone
 * any orientation that already has a user photo, and flushes the editor. tmpPos is assigned only
 * on the built-in path, but the online select-all path also reads it.
 */
package com.rentavan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;

import com.evvoro.myphotokeyboard.urdukeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.urdukeyboard.Utils;

public class OutThemeChangeReceiver extends BroadcastReceiver {
	/**
	 * Every put in onReceive goes into this one editor, so nothing reaches the prefs file until
	 * one of its apply or commit calls runs.
	 */
	Editor edit;
	SharedPreferences prefs;
	/**
	 * mContext and context both get the Context passed to onReceive; the Utils calls use mContext.
	 */
	Context mContext;
	/**
	 * Palette index made from position plus a folder offset, also saved under the tmpPos key; the
	 * online paths do not assign it.
	 */
	int tmpPos;
	boolean isOnline, isStatic;
	/**
	 * Copy of tmpPos passed to the position-taking Utils.setPhoto calls for built-in themes.
	 */
	int positionTheme;
	Context context;

	/**
	 * The annotation covers Editor.apply, which exists only from Gingerbread; the
	 * Utils.isUpHoneycomb checks pick apply or commit at run time.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onReceive(Context context, Intent intent) {

		this.context=context;
		prefs = context.getSharedPreferences(Utils.THEME_PREFS, Activity.MODE_PRIVATE);
		edit = prefs.edit();
		// Written false on every broadcast, whichever path follows.
		edit.putBoolean("isColorCodeChange", false);
		this.mContext = context;

		PendingIntent.getBroadcast(context, 0,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK);

		// Missing boolean extras read as false and missing int extras as 0, so a bare intent takes
		// the built-in, single-theme path with position 0 in folder 0.
		isOnline=intent.getBooleanExtra("isOnline", false);
		isStatic=intent.getBooleanExtra("staticTheme", false);
		boolean isSelectAll = intent.getBooleanExtra("isSelectAll", false);
		int position = intent.getIntExtra("position", 0);
		String selectedTheme = intent.getStringExtra("selectedTheme");
		String folderName = intent.getStringExtra("folderName");
		int folderPosition = intent.getIntExtra("folderPosition", 0);
		// Kept both in prefs and in Utils.isStatic so readers of either see the same value.
		edit.putBoolean("staticTheme", isStatic);
		Utils.isStatic = isStatic;

		if (!isOnline) {

			if (!isSelectAll) {
				// scenario if change default themes and is not select all
				edit.putInt("theme_no", position);
				// For a single built-in theme the raw position is stored as theme_no, and packName
				// is set to this app's own package name.
				edit.putBoolean("isSelectedAll", false);
				edit.putBoolean("isOnline", false);
				edit.putString("selectedTheme", selectedTheme);
				edit.putString("folderName", folderName);

				edit.putInt("folderPosition", folderPosition);
				edit.putBoolean("onlineThemeSelected", false);
				edit.putString("packName", context.getPackageName());
				
				// A single chosen theme stops the alarm; the select-all branch below starts it
				// instead.
				Utils.stopAlarm(mContext);
			} else {
				// scenario if change default themes and is select all

				edit.putInt("theme_no", 0);
				// Select-all stores theme_no 0 and leaves packName as it was in prefs.
				edit.putBoolean("isSelectedAll", true);

				edit.putBoolean("isOnline", false);
				edit.putString("selectedTheme", selectedTheme);
				edit.putString("folderName", folderName);
				edit.putInt("folderPosition", folderPosition);
				edit.putBoolean("onlineThemeSelected", false);
				Utils.startAlarm(mContext);
			}
			
			Utils.onlineThemeSelected = false;
			tmpPos = position;
			// Folder 1 adds 7 and folder 2 adds 14, so all folders index one flat palette; any
			// other folder adds nothing. Example: position 3 in folder 2 gives tmpPos 17.
			switch (folderPosition) {

			case 1:
				tmpPos += 7;
				break;
			case 2:
				tmpPos += 14;
				break;
			default:
				break;
			}
			// A null or too-short palette skips this, leaving Utils.textColorCode and the stored
			// text and hint colours as they were; tmpPos 17 needs at least 18 entries.
			if (tmpPos >= 0 && SimpleIME.char_colorCodes != null
					&& SimpleIME.char_colorCodes.length > tmpPos) {

				Utils.textColorCode = SimpleIME.char_colorCodes[tmpPos];
				Utils.hintColorCode = Utils.textColorCode;

				edit.putInt("textColorCode", SimpleIME.char_colorCodes[tmpPos]);
				edit.putInt("hintColorCode", SimpleIME.char_colorCodes[tmpPos]);
			}

			if (tmpPos >= 0 && Utils.swipe_colorCodes != null
					&& Utils.swipe_colorCodes.length > tmpPos) {
				// Same bounds rule as the text palette, applied to the swipe colours.
				Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
			}

			// Written even when the lookup was skipped, so prefs then get the swipe colour Utils
			// already held.
			edit.putInt("swipeColorCode", Utils.swipeColorCode);
			edit.putInt("tmpPos", tmpPos);

			positionTheme = tmpPos;
			// photochange and photochange1 are saved as sent; both branches below make the same
			// photo choice.
			boolean photoChange = intent.getBooleanExtra("photochange", false);
			edit.putBoolean("photochange", photoChange);
			boolean photochangelandscape=intent.getBooleanExtra("photochange1",false);
			edit.putBoolean("photochange1", photochangelandscape);
 
			if (photoChange ||photochangelandscape) {

				// Three-way choice that keeps user photos: with neither orientation set, the theme
				// photo goes to both and both bg-colour-change flags are cleared; with only
				// portrait set, only landscape is replaced; with only landscape set, only portrait
				// is replaced; with both set, no photo changes.
				if (!Utils.isPhotoSet  && !Utils.isLandScapePhotoSet) {
					Utils.setPhoto(mContext, positionTheme);
					edit.putBoolean("isPhotoSet", false);
					
					edit.putBoolean("isLandScapePhotoSet", false);
					
					Utils.ispotraitbgcolorchange = false;
					edit.putBoolean("ispotraitbgcolorchange", false);
					Utils.islandscapebgcolorchange = false;
					edit.putBoolean("islandscapebgcolorchange", false);
				} else {
					if (!Utils.isLandScapePhotoSet) {

						Utils.setPhotoLandscapeOnly(mContext, positionTheme);
						
						edit.putBoolean("isLandScapePhotoSet", false);
						
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					}
					else
					{
						if (!Utils.isPhotoSet) {

							Utils.setPhotoPortraitOnly(mContext, positionTheme);
							edit.putBoolean("isPhotoSet", false);
							
							Utils.ispotraitbgcolorchange = false;
							edit.putBoolean("ispotraitbgcolorchange", false);
						}
					}
				}
				// apply queues the write and returns at once, while commit writes before
				// returning.
				if(Utils.isUpHoneycomb)
				{
					edit.apply();
				}
				else
				{
					
					edit.commit();
				}
			} else {
				if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet) {
					Utils.setPhoto(mContext, positionTheme);
					edit.putBoolean("isPhotoSet", false);
					
					edit.putBoolean("isLandScapePhotoSet", false);
					
					Utils.ispotraitbgcolorchange = false;
					edit.putBoolean("ispotraitbgcolorchange", false);
					Utils.islandscapebgcolorchange = false;
					edit.putBoolean("islandscapebgcolorchange", false);
				} else {


					if (!Utils.isLandScapePhotoSet) {

						Utils.setPhotoLandscapeOnly(mContext, positionTheme);
						
						edit.putBoolean("isLandScapePhotoSet", false);
						
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					}
					else
					{
					

						if (!Utils.isPhotoSet) {

							Utils.setPhotoPortraitOnly(mContext, positionTheme);
							edit.putBoolean("isPhotoSet", false);
							
							Utils.ispotraitbgcolorchange = false;
							edit.putBoolean("ispotraitbgcolorchange", false);
						}
					}
				}
				if(Utils.isUpHoneycomb)
				{
					edit.apply();
				}
				else
				{
					
					edit.commit();
				}

			}

			// Stores the raw position, not tmpPos, so position 3 in folder 2 leaves
			// selectedThemeNo at 3.
			Utils.selectedThemeNo = position;
			
		} else {
			
			// scenario if change online themes and is not select all


			if (!isSelectAll) {
				// Both the isSelectAll and isSelectedAll keys get false here, and folderName fills
				// packName, folderName and the online package name.
				edit.putBoolean("onlineThemeSelected", true);
				edit.putBoolean("isSelectAll", isSelectAll);
				edit.putBoolean("isSelectedAll", isSelectAll);
				edit.putString("packName", folderName);
				edit.putString("folderName", folderName);
				Utils.onlineSelectedThemePackageName = folderName;
				edit.putString("selectedTheme", selectedTheme);
				// Colours come from the sender; a missing swipe colour becomes Color.WHITE, and
				// hint always copies text.
				Utils.swipeColorCode = intent.getIntExtra("swipeColorCode",
						Color.WHITE);
				Utils.textColorCode = intent.getIntExtra("textColorCode",
						0x0ffffff);
				Utils.hintColorCode = Utils.textColorCode;
				Utils.onlineThemeSelected = true;
				Utils.selectedOnlineThemeNo = position;
				edit.putInt("swipeColorCode", Utils.swipeColorCode);
				edit.putInt("textColorCode", Utils.textColorCode);
				edit.putInt("hintColorCode", Utils.textColorCode);
				edit.putInt("onlineSelectedThemeNo", Utils.selectedOnlineThemeNo);
				// theme_no takes the online position here, the same key the built-in path fills
				// with its own position.
				edit.putInt("theme_no", Utils.selectedOnlineThemeNo);
				edit.putString("onlineSelectedThemePackageName",
						Utils.onlineSelectedThemePackageName);
				boolean photoChange = intent.getBooleanExtra("photochange",
						false);
				edit.putBoolean("photochange", photoChange);
				// Same three-way photo choice as the built-in path, but through the online-theme
				// setters, which take no position.
				if (photoChange) {

					if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet) {
						Utils.setPhotoFromOnlineTheme(mContext);
						edit.putBoolean("isPhotoSet", false);
						
						edit.putBoolean("isLandScapePhotoSet", false);
						
						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					}
					else {

						if (!Utils.isLandScapePhotoSet) {

							Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
							
							edit.putBoolean("isLandScapePhotoSet", false);
							
							Utils.islandscapebgcolorchange = false;
							edit.putBoolean("islandscapebgcolorchange", false);
						}
						else
						{
							if (!Utils.isPhotoSet) {

								Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
								edit.putBoolean("isPhotoSet", false);
								
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
							}
						}
					}
					if(Utils.isUpHoneycomb)
					{
						edit.apply();
					}
					else
					{
						
						edit.commit();
					}
				} else {
					if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet) {
						Utils.setPhotoFromOnlineTheme(mContext);
						edit.putBoolean("isPhotoSet", false);
						
						edit.putBoolean("isLandScapePhotoSet", false);
						
						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					}
					else {

						if (!Utils.isLandScapePhotoSet) {

							Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
							
							edit.putBoolean("isLandScapePhotoSet", false);
							
							Utils.islandscapebgcolorchange = false;
							edit.putBoolean("islandscapebgcolorchange", false);
						}

						else
						{
							if (!Utils.isPhotoSet) {

								Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
								edit.putBoolean("isPhotoSet", false);
								
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
							}

						}
					}
					if(Utils.isUpHoneycomb)
					{
						edit.apply();
					}
					else
					{
						
						edit.commit();
					}

				}
			
				// A single online theme stops the alarm, as a single built-in theme does.
				Utils.stopAlarm(mContext);
			} else {
		
				// scenario if change online themes and is select all
				Utils.swipeColorCode = intent.getIntExtra("swipeColorCode",
						Color.WHITE);
				// A missing text colour falls back to Color.WHITE here, not to the single-theme
				// default.
				Utils.textColorCode = intent.getIntExtra("textColorCode",
						Color.WHITE);
				Utils.hintColorCode =Utils.textColorCode;

				edit.putInt("swipeColorCode", Utils.swipeColorCode);
				edit.putInt("textColorCode", Utils.textColorCode);
				edit.putInt("hintColorCode", Utils.hintColorCode);

				edit.putBoolean("isSelectedAll", true);
				edit.putBoolean("onlineThemeSelected", true);
				edit.putString("packName", folderName);
				edit.putString("selectedTheme", selectedTheme);
				edit.putString("folderName", folderName);
				// The online package name gets selectedTheme on this path, while packName and
				// folderName get folderName.
				edit.putString("onlineSelectedThemePackageName",
						selectedTheme);

				// Defaults to 5 when the sender omits the count; stored in prefs and in
				// Utils.totalOnlineThemes.
				int totalOnlineThemes = intent.getIntExtra(
						"totalOnlineThemes", 5);
				edit.putInt("totalOnlineThemes", totalOnlineThemes);
				Utils.onlineSelectedThemePackageName = selectedTheme;
				// Reset to 0 rather than set to position.
				Utils.selectedThemeNo = 0;
				Utils.totalOnlineThemes = totalOnlineThemes;
				Utils.onlineThemeSelected = true;
				// the palette only where the theme app sent no colours
				if (tmpPos >= 0 && !intent.hasExtra("textColorCode") && SimpleIME.char_colorCodes != null
						&& SimpleIME.char_colorCodes.length > tmpPos) {
					Utils.textColorCode = SimpleIME.char_colorCodes[tmpPos];
					Utils.hintColorCode = Utils.textColorCode;
					edit.putInt("textColorCode",
							SimpleIME.char_colorCodes[tmpPos]);
					edit.putInt("hintColorCode",
							SimpleIME.char_colorCodes[tmpPos]);
				}

				if (tmpPos >= 0 && !intent.hasExtra("swipeColorCode") && Utils.swipe_colorCodes != null
						&& Utils.swipe_colorCodes.length > tmpPos) {
					Utils.swipeColorCode = Utils.swipe_colorCodes[tmpPos];
				}

				// Saved again after any palette fallback so prefs hold the final swipe colour.
				edit.putInt("swipeColorCode", Utils.swipeColorCode);
				edit.putInt("tmpPos", tmpPos);

				positionTheme = tmpPos;
				// isAllRepeat is only stored; both branches below make the same three-way photo
				// choice.
				boolean isAllRepeat = intent.getBooleanExtra("isAllRepeat",
						false);
			
				edit.putBoolean("isAllRepeat", isAllRepeat);
				if (isAllRepeat) {
				
					if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet)
					{

						Utils.setPhotoFromOnlineTheme(mContext);
						edit.putBoolean("isPhotoSet", false);
						
						edit.putBoolean("isLandScapePhotoSet", false);
						
						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					}
					else {

						if (!Utils.isLandScapePhotoSet) {

							Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
							
							edit.putBoolean("isLandScapePhotoSet", false);
							
							Utils.islandscapebgcolorchange = false;
							edit.putBoolean("islandscapebgcolorchange", false);
						}
						else
						{
							if (!Utils.isPhotoSet) {

								Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
								edit.putBoolean("isPhotoSet", false);
								
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
							}
						}
					}
					
					if(Utils.isUpHoneycomb)
					{
						edit.apply();
					}
					else
					{
						
						edit.commit();
					}
				}	
				else {
					if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet) {
						Utils.setPhotoFromOnlineTheme(mContext);
						edit.putBoolean("isPhotoSet", false);
						
						edit.putBoolean("isLandScapePhotoSet", false);
						
						Utils.ispotraitbgcolorchange = false;
						edit.putBoolean("ispotraitbgcolorchange", false);
						Utils.islandscapebgcolorchange = false;
						edit.putBoolean("islandscapebgcolorchange", false);
					}
					else {

						if (!Utils.isLandScapePhotoSet) {

							Utils.setPhotoFromOnlineThemeLandscapeOnly(mContext);
							
							edit.putBoolean("isLandScapePhotoSet", false);
							
							Utils.islandscapebgcolorchange = false;
							edit.putBoolean("islandscapebgcolorchange", false);
						}
						else
						{

							if (!Utils.isPhotoSet) {

								Utils.setPhotoFromOnlineThemePortraitOnly(mContext);
								edit.putBoolean("isPhotoSet", false);
								
								Utils.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
							}
						}
					}
					if(Utils.isUpHoneycomb)
					{
						edit.apply();
					}
					else
					{
						
						edit.commit();
					}
				}
			
				// Select-all starts the alarm, as the built-in select-all branch does.
				Utils.startAlarm(mContext);

			}
		}
		
		
		// Every path reaches this, so the editor is flushed once more after the flush inside its
		// branch.
		if(Utils.isUpHoneycomb)
		{
			edit.apply();
		}
		else
		{
			
			edit.commit();
		}
	}
}
