/*
 * Runs invisibly at startup and finishes within its own onCreate. It refreshes Utils values and
 * restarts the alarm when "isSelectedAll" is set. It reschedules the ShowNotification alarm if a
 * photo is set. It gathers words from contacts and the user dictionary into Utils.SuggestionWords,
 * and launches background tasks that load the selected language's dictionary file and append its
 * backup file. All exceptions in the word and dictionary step are swallowed, so finish still runs.
 * The static initImageLoader configures the shared image loader for callers.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.asynctasks.AppendDictionary;
import com.asynctasks.DictionaryLoad;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.Calendar;

public class StartBootActivity extends Activity {
    public static StartBootActivity act;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before the dictionary tasks below are launched.
        Utils.dictionaryisLoad = false;
        // Static reference to the latest instance; it remains set after finish.
        act = this;
        // Runs before any of the Utils values below are read.
        Utils.setStaticVariables(this);
        SharedPreferences prefs = getSharedPreferences(
                Utils.THEME_PREFS, MODE_PRIVATE);
        if (prefs.getBoolean("isSelectedAll", false)) {
            Utils.isFromBoot = true;
            Utils.startAlarm(this);
        }
        NotificationSet();
        try {
            getMobileData();

            try {
                String lang = Utils.langueges.get(Utils.selectedLang);
                // The file name is the entry cut at its first "(", or else at its first ".". For
                // example, "Urdu(ur)" and "Urdu.txt" both give "Urdu". With neither character,
                // substring gets -1 and throws, and the outer catch absorbs it.
                if (lang.contains(("("))) {
                    lang = lang.substring(0, lang.indexOf("(", 0));
                } else {
                    lang = lang.substring(0, lang.indexOf(".", 0));
                }
                File f = new File(Utils.rootPath + "/dictionaries/" + lang
                        + ".txt");
                Log.d("main", "file exist? " + f.exists()
                        + "  FilePAth: " + f.getAbsolutePath());
                if (f.exists()) {
                    // The thread pool keeps the two tasks from queuing one behind the other on the
                    // default serial executor.
                    if (Utils.isUpHoneycomb) {
                        new DictionaryLoad(getApplicationContext())
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, f);
                    } else {
                        new DictionaryLoad(
                                getApplicationContext()).execute(f);
                    }

                }
                // The backup file sits directly under backupPath, with no "/dictionaries/"
                // segment.
                f = new File(Utils.backupPath + lang + ".txt");
                if (f.exists()) {
                    if (Utils.isUpHoneycomb) {
                        new AppendDictionary(
                                getApplicationContext())
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, f);
                    } else {
                        new AppendDictionary(
                                getApplicationContext()).execute(f);
                    }

                }
            } catch (NumberFormatException ex) {
                Log.d("main", "Numberformat exception");
            }
        } catch (Exception ex) {

        }
        // Reached in every case, since both catch blocks swallow their exceptions.
        finish();
    }

    /**
     * Each source has its own try block, so a failed contacts query does not stop the user
     * dictionary read. Entries are split on single spaces and only words not yet present are
     * added. For example, "Ann Lee" adds "Ann" and "Lee" unless already listed.
     */
    public void getMobileData() {
        try {
            Cursor cursor = getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String contactName = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (contactName.contains(" ")) {
                        String data[] = contactName.split(" ");
                        for (int i = 0; i < data.length; i++) {
                            if (!Utils.SuggestionWords.contains(data[i])) {
                                Utils.SuggestionWords.add(data[i]);
                            }
                        }
                    } else {
                        if (!Utils.SuggestionWords.contains(contactName)) {
                            Utils.SuggestionWords.add(contactName);
                        }
                    }
                }
            }
            cursor.close();
        } catch (Exception ex) {

        }
        try {
            Uri userDictionaryUri = UserDictionary.Words.CONTENT_URI;

            Cursor cursor = getContentResolver().query(userDictionaryUri, null, null, null, null);
            while (cursor.moveToNext()) {
                String word = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));
                if (word.contains(" ")) {
                    String data[] = word.split(" ");
                    for (int i = 0; i < data.length; i++) {
                        if (!Utils.SuggestionWords.contains(data[i])) {
                            Utils.SuggestionWords.add(data[i]);
                        }
                    }
                } else {
                    if (!Utils.SuggestionWords.contains(word)) {
                        Utils.SuggestionWords.add(word);
                    }
                }
            }
            cursor.close();
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    public static void initImageLoader(Context context) {
        // Loader threads run two steps below normal priority. Requests are served
        // last-in-first-out, so the newest ones load first. Only one size per image is cached in
        // memory, and disk cache files are named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void NotificationSet() {
        Log.v("SetAlaram", "Set notification");
        boolean isPhotoSet = Utils.isPhotoSet;
        boolean isLandScapePhotoSet = Utils.isLandScapePhotoSet;
        // Nothing is scheduled unless a portrait or landscape photo is set.
        if (isPhotoSet || isLandScapePhotoSet) {
            if (Utils.fiveminNofication) {
                Utils.isComeFromBootingActivity = false;
                Log.v("FiveMin", "Set notification");
                Intent inAlarm = new Intent(getApplicationContext(), ShowNotification.class);
                PendingIntent pendingIntent = PendingIntent.getService(
                        getApplicationContext(), 0, inAlarm,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                // Cancelling first leaves a single repeating alarm for this service.
                alarmManager.cancel(pendingIntent);
                // Starts at the moment ShowNotification stored for its next run.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        Utils.iferaseNoficationThenCallMilliSecond,
                        AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                Log.v("SevenDay", "Set notification");
                Utils.isComeFromBootingActivity = false;
                Intent inAlarm = new Intent(getApplicationContext(), ShowNotification.class);
                PendingIntent pendingIntent = PendingIntent.getService(
                        getApplicationContext(), 0, inAlarm,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);

                Calendar reminderTime = Calendar.getInstance();
                // Takes the stored day plus sevendayMillisecond, then replaces its time of day
                // with the Utils hour, minute and second. A start time already past makes the
                // alarm fire right away.
                reminderTime.setTimeInMillis(Utils.afterthisdayShowNotificationForPotrait + Utils.sevendayMillisecond);
                reminderTime.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);

                reminderTime.set(Calendar.MINUTE, Utils.MinuteNotification);
                reminderTime.set(Calendar.SECOND, Utils.SecondNotification);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, reminderTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            }

        }

    }
}
