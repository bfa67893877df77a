/*
 * Tests ShowNotification's reminder check and StartBootActivity's alarm setup, reading results
 * from Robolectric's shadows of the notification, vibrator and alarm services and from the
 * THEME_PREFS preferences. timerRun enables this keyboard and sets the default input method, then
 * starts the service. It then cancels the service's own Timer and calls PhotoNotification on the
 * test thread, so the results can be checked at once. A reminder is posted and a daily alarm armed
 * when the default input method is SimpleIME, and when another keyboard is the default, nothing is
 * posted or armed. At boot, the alarm's first trigger comes from the photo-set time or, once a
 * reminder has been shown, from the stored tomorrowMili.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

// the "set your photo" reminder (ShowNotification) and its alarm armed at boot (StartBootActivity)
@RunWith(RobolectricTestRunner.class)
public class ShowNotificationTest {
    Context ctx = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = ctx.getSharedPreferences(Utils.THEME_PREFS, 0);
    NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Every alarm checked here must start this service again.
     */
    ComponentName service = new ComponentName(ctx, ShowNotification.class);

    // this keyboard enabled, `chosen` the current input method; one run of the service's timer task
    void timerRun(String chosen) {
        shadowOf((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Arrays.asList(new InputMethodInfo(ctx.getPackageName(), SimpleIME.class.getName(), "Urdu", null)));
        // The string given here decides whether the service treats this keyboard as the one in
        // use.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, chosen);
        ShowNotification reminder = Robolectric.setupService(ShowNotification.class);
        ((Timer) ReflectionHelpers.getField(reminder, "mTimer")).cancel(); // run here, not on the timer's thread
        reminder.PhotoNotification();
    }

    List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void withThisKeyboardChosenTheReminderIsPostedAndRescheduled() {
        // This value is taken before the run, so any next-day time computed during the run is at
        // least this large.
        long tomorrow = System.currentTimeMillis() + Utils.onDayMilisecond;
        // flattenToString produces the same package/class form that DEFAULT_INPUT_METHOD holds,
        // which makes this keyboard the chosen one.
        timerRun(new ComponentName(ctx, SimpleIME.class).flattenToString());

        Notification notification = shadowOf(nm).getNotification(Utils.Noti_ID);
        assertEquals(ctx.getString(R.string.photosetNotificationText),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must open ChoosePhotoActivity with NotificationFlg set to true.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(ctx, ChoosePhotoActivity.class), tap.getComponent());
        assertTrue(tap.getBooleanExtra("NotificationFlg", false));
        // Posting the reminder also vibrates for 400 ms.
        assertEquals(400, shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(service, shadowOf(alarm.operation).getSavedIntent().getComponent());
        // An interval of 86400000 ms is one day, and the first trigger falls no earlier than a day
        // after the run.
        assertTrue(alarm.triggerAtTime >= tomorrow && alarm.interval == 86400000L);
        // The flag and the next-day time are stored so that a later boot can rearm from them, as
        // the boot test checks.
        assertTrue(prefs.getBoolean("fiveMinNoti", false) && prefs.getLong("tomorrowMili", 0) >= tomorrow);
    }

    @Test
    public void withAnotherKeyboardChosenNothingIsPosted() {
        timerRun("com.example.other/.OtherIME");
        assertEquals(0, shadowOf(nm).size());
        assertEquals(0, alarms().size());
    }

    @Test
    public void bootWithAPhotoSetArmsTheReminder() {
        // photo set on 1 March 18:30: seven days later at 10:00, then daily
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 1, 18, 30, 0);
        day.set(Calendar.MILLISECOND, 0);
        // commit writes synchronously, so StartBootActivity reads these values when it is built on
        // the next line.
        prefs.edit().putBoolean("isPhotoSet", true).putLong("CurrentMiliSeconds", day.getTimeInMillis()).commit();
        Robolectric.buildActivity(StartBootActivity.class).setup();
        day.set(2026, Calendar.MARCH, 8, 10, 0, 0);
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(service, shadowOf(alarm.operation).getSavedIntent().getComponent());
        // A photo set at 18:30 gives a first trigger at exactly 10:00 on the seventh day after,
        // down to the millisecond.
        assertTrue(alarm.triggerAtTime == day.getTimeInMillis() && alarm.interval == 86400000L);

        // once a reminder was shown: at the stored tomorrowMili instead
        prefs.edit().putBoolean("fiveMinNoti", true).putLong("tomorrowMili", 1234567L).commit();
        Robolectric.buildActivity(StartBootActivity.class).setup();
        // The second boot's alarm replaces the first, so exactly one remains, now set to the
        // stored time.
        assertEquals(1, alarms().size());
        assertEquals(1234567L, alarms().get(0).triggerAtTime);
        assertEquals(86400000L, alarms().get(0).interval);
    }
}
