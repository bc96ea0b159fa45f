/*
 * Plans the one-time holiday reminder work run by HolidayNotificationWorker. It asks
 * CalendarController for the next holiday's first day and targets 12:20 on that day. It keeps the
 * planned time, day key and type in its own preferences. Work is enqueued under one unique name
 * with REPLACE, so at most one reminder is pending. Repeated calls leave an identical pending plan
 * alone, or re-enqueue today's plan with the time still remaining.
 */
package com.garvavo.modernage2.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class HolidaysNotificationScheduler {

    /**
     * Local time of day at which the reminder fires on the holiday's first day.
     */
    public static final int NOTIFICATION_HOUR = 12;
    public static final int NOTIFICATION_MINUTE = 20;

    public static final String HOLIDAY_NOTIFICATION_WORK_ID = "HOLIDAY_NOTIFICATION_WORK";
    /**
     * Holds the last enqueued plan, separate from the SharedPrefs2 file where the worker records
     * what was actually sent.
     */
    private static final String PREFS = "holiday_notify_prefs";
    private static final String KEY_SCHEDULED_TIME_MS = "scheduled_time_ms";
    private static final String KEY_SCHEDULED_DAY     = "scheduled_day_key";
    private static final String KEY_SCHEDULED_TYPE    = "scheduled_type";

    /**
     * This call runs in two stages. It first re-enqueues today's plan if it is still pending, then
     * falls back to asking CalendarController for the next holiday and enqueues only when the
     * target or type has changed.
     */
    public static void scheduleHolidaySet(@NonNull Context context) {
        Calendar now = Calendar.getInstance();
        long nowMs = now.getTimeInMillis();
        // Day key in the form yyyymmdd
        int nowDayKey = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100
                + now.get(Calendar.DAY_OF_MONTH);

        SharedPreferences prefsDb = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long savedMs  = prefsDb.getLong(KEY_SCHEDULED_TIME_MS, -1L);
        int savedDay  = prefsDb.getInt(KEY_SCHEDULED_DAY, -1);

        // This is the worker's last-sent key, read so that a reminder already shown today is not
        // planned again.
        int lastSentKey = context
                .getSharedPreferences("SharedPrefs2", Context.MODE_PRIVATE)
                .getInt(HolidayNotificationWorker.PREF_LAST_SENT_DAY_KEY, -1);

        // The fast path runs only when today is the planned day, nothing was sent yet and the
        // planned time lies ahead. For example, planned 12:20 and now 11:50 gives a delay of 30
        // minutes.
        if (savedDay == nowDayKey && lastSentKey != nowDayKey && savedMs - nowMs > 0) {
            long delay = savedMs - nowMs;
            KievanLog.log("HolidayScheduler -> Today scheduled, recalculating delay. remainingMs=" + delay);
            String type = prefsDb.getString(KEY_SCHEDULED_TYPE, "");
            // Today's midnight is passed as the first day, so the worker's day-key check matches
            // today.
            Data data = new Data.Builder()
                    .putString(HolidayNotificationWorker.KEY_HOLIDAY_TYPE, type)
                    .putLong(HolidayNotificationWorker.KEY_HOLIDAY_FIRST_DAY_MS,
                            stripToMidnightMs(now))
                    .build();
            OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(HolidayNotificationWorker.class)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .setInputData(data)
                    .build();
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(HOLIDAY_NOTIFICATION_WORK_ID, ExistingWorkPolicy.REPLACE, req);
            return;
        }

        // checkRegion is called before querying the next holiday.
        CalendarController.checkRegion();
        CalendarController.NextHolidayResult nextResult =
                CalendarController.getNextHolidayFirstDay(90);

        // With no upcoming holiday, nothing is enqueued and the saved plan is left as it was.
        if (nextResult == null) {
            return;
        }

        // The clone is changed rather than firstDay itself, whose unmodified value is sent to the
        // worker below.
        Calendar targetCal = (Calendar) nextResult.firstDay.clone();
        targetCal.set(Calendar.HOUR_OF_DAY, NOTIFICATION_HOUR);
        targetCal.set(Calendar.MINUTE, NOTIFICATION_MINUTE);
        targetCal.set(Calendar.SECOND, 0);
        targetCal.set(Calendar.MILLISECOND, 0);

        long targetMs = targetCal.getTimeInMillis();
        int targetDay = targetCal.get(Calendar.YEAR) * 10000 + (targetCal.get(Calendar.MONTH) + 1) * 100
                + targetCal.get(Calendar.DAY_OF_MONTH);
        String type = nextResult.type.name();

        String savedType = prefsDb.getString(KEY_SCHEDULED_TYPE, "");
        // An identical plan that is still in the future is already queued, so it is not replaced
        // and its timer is not restarted.
        if (savedMs == targetMs && savedDay == targetDay && type.equals(savedType)
                && savedMs > nowMs) {
            KievanLog.log("HolidayScheduler -> Already scheduled OK for " + type);
            return;
        }

        long initialDelayMs = targetMs - nowMs;
        // A target already passed, such as a first day of today after 12:20, runs one minute from
        // now instead of with a negative delay.
        if (initialDelayMs < 0) {
            initialDelayMs = TimeUnit.MINUTES.toMillis(1); // fallback
        }

        Data inputData = new Data.Builder()
                .putString(HolidayNotificationWorker.KEY_HOLIDAY_TYPE, type)
                .putLong(HolidayNotificationWorker.KEY_HOLIDAY_FIRST_DAY_MS,
                        nextResult.firstDay.getTimeInMillis())
                .build();

        OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(HolidayNotificationWorker.class)
                .setInitialDelay(initialDelayMs, TimeUnit.MILLISECONDS)
                .setInputData(inputData)
                .build();

        // REPLACE drops any pending holiday work under this name in favour of the new request.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(HOLIDAY_NOTIFICATION_WORK_ID, ExistingWorkPolicy.REPLACE, req);

        // The plan is stored only after enqueueing; the fast path above reuses the stored type
        // without rewriting these values.
        prefsDb.edit()
                .putLong(KEY_SCHEDULED_TIME_MS, targetMs)
                .putInt(KEY_SCHEDULED_DAY, targetDay)
                .putString(KEY_SCHEDULED_TYPE, type)
                .apply();
    }

    /**
     * Only the pending work is cancelled; the plan saved in PREFS stays as it was.
     */
    public static void scheduleCancelNotification(@NonNull Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(HOLIDAY_NOTIFICATION_WORK_ID);
    }

    /**
     * Keeps the same date with the time set to 00:00:00.000.
     */
    private static long stripToMidnightMs(Calendar cal) {
        Calendar midnight = (Calendar) cal.clone();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis();
    }

    /**
     * Channels exist only from Android O; the channel is created once, with high importance, and
     * later calls see it and do nothing.
     */
    public static void checkOrCreateChannel(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel("modern_age_3_holidays_notifications_channel") == null) {
                NotificationChannel channel = new NotificationChannel(
                        "modern_age_3_holidays_notifications_channel",
                        "Modern Age 3 holidays channel",
                        NotificationManager.IMPORTANCE_HIGH
                );
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
