/*
 * Runs as a started service that checks, every two seconds on a Timer thread, whether this app's
 * input method is both enabled and the current default. Once it is, it posts a notification that
 * opens ChoosePhotoActivity and vibrates. It then re-arms an AlarmManager alarm to start this
 * service again a day later and records that time in shared preferences. Finally it stops both
 * itself and the timer. The timer is the only state the methods share: it is created in onCreate
 * and cancelled after posting or in onDestroy.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowNotification extends Service {
    private Timer mTimer;
    private static final String TAG = "ShowNotification";

    /**
     * Runs on the Timer's background thread, so PhotoNotification and everything it calls execute
     * off the main thread.
     */
    TimerTask timerTask = new TimerTask() {
        public void run() {

            PhotoNotification();

            Log.e("Log", "Running");
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();


        mTimer = new Timer();
        // First check after 2000 ms, then every 2000 ms until the timer is cancelled.
        mTimer.schedule(timerTask, 2000, 2000);

    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void PhotoNotification() {

        // If either check fails the tick does nothing, and the next tick retries two seconds
        // later.
        if (KeyboardIsEnabled() && KeyboardIsSet()) {
            Intent mainIntent = new Intent(this, ChoosePhotoActivity.class);
            mainIntent.putExtra("NotificationFlg", true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setContentIntent(
                            PendingIntent.getActivity(this, 0, mainIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.photosetNotificationText))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(getResources().getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis()).build();

            // The fixed id makes a new post replace an earlier notification with the same id
            // instead of adding another.
            notificationManager.notify(Utils.Noti_ID, notification);


            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(400);


            Intent inAlarm = new Intent(getApplicationContext(), ShowNotification.class);

            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, inAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
            SharedPreferences prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Alarm cancellation matches on an equal intent for this service with request code 0.
            // This clears any earlier alarm for it, including one set at boot, so only the new one
            // below remains.
            alarmManager.cancel(pendingIntent);
            // The first start is one Utils.onDayMilisecond after now, then every
            // AlarmManager.INTERVAL_DAY. The static keeps this moment for later rescheduling.
            Utils.iferaseNoficationThenCallMilliSecond = System.currentTimeMillis()
                    + Utils.onDayMilisecond;
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Utils.iferaseNoficationThenCallMilliSecond,
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent);
            // Recomputed from a fresh clock read, so it can differ by a few milliseconds from the
            // alarm time above.
            editor.putLong("tomorrowMili",
                    System.currentTimeMillis() + Utils.onDayMilisecond);
            editor.putBoolean("fiveMinNoti", true);
            // On the Honeycomb-and-up path the edits are applied and then also committed;
            // otherwise only commit writes them.
            if (Utils.isUpHoneycomb)
                editor.apply();
            editor.commit();
            Utils.setStaticVariables(getApplicationContext());

            stopService(new Intent(getApplicationContext(),
                    ShowNotification.class));

            // The timer is cancelled here as well, because this code is running on the timer
            // thread and onDestroy comes later.
            mTimer.cancel();

            Log.i(TAG, "Notification created");

        }
    }

    public void unsetAlarm() {
        Intent showNotification = new Intent(getApplicationContext(), ShowNotification.class);
        PendingIntent schedule = PendingIntent.getService(getApplicationContext(), 0, showNotification, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(schedule);
        Log.v("StopAlaram", "cancelling notification");
    }

    private boolean KeyboardIsEnabled() {
        //Check whether your IME is enabled
        InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> l = input.getEnabledInputMethodList();
        // Matches by searching for the package name in the printed form of the enabled list.
        if (l.toString().contains(getApplicationContext().getPackageName()))
            return true;
        else
            return false;

    }

    private boolean KeyboardIsSet() {
        //Check whether your IME is the current one
        String settingValue = Settings.Secure.getString(
                getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName componentName = ComponentName.unflattenFromString(settingValue);
        ComponentName cn = new ComponentName(getApplicationContext(), SimpleIME.class);
        // True only when the default input method setting names exactly SimpleIME in this package.
        if (cn.equals(componentName))
            return true;
        else
            return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
