/*
 * A WorkManager worker that posts at most one holiday reminder notification per calendar day. It
 * compares today's yyyymmdd key with the holiday first day passed in its input data, then with the
 * last-sent day stored in the SharedPrefs2 preferences. It only builds and posts the notification
 * if both checks allow it, and then records the day. Every path returns success, so WorkManager
 * never retries a skipped run. HolidaysNotificationScheduler enqueues it and reads the same
 * last-sent key.
 */
package com.garvavo.modernage2.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.StartActivity;
import com.garvavo.modernage2.utils.KievanLog;

import java.util.Calendar;

public class HolidayNotificationWorker extends Worker {

    /**
     * Request code for the PendingIntent that opens StartActivity from the notification.
     */
    private static final int REQUEST_CODE_OPEN_APP = 10003;

    /**
     * Public so HolidaysNotificationScheduler can read the same last-sent day from SharedPrefs2.
     */
    public static final String PREF_LAST_SENT_DAY_KEY = "holiday_last_sent_day_key";

    public static final String KEY_HOLIDAY_TYPE = "holiday_type";

    public static final String KEY_HOLIDAY_FIRST_DAY_MS = "holiday_first_day_ms";

    private static final String PREF_LAST_SENT_TYPE_KEY = "holiday_last_sent_type_key";

    /**
     * A fixed id, so a new reminder replaces any earlier one still showing.
     */
    private static final int NOTIFICATION_ID = 10003;

    public HolidayNotificationWorker(@NonNull Context context,
                                     @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();

        // Calendar.MONTH is zero-based, hence the +1; for example, month index 11 and day 3
        // contribute 1203 to the key.
        Calendar nowCal = Calendar.getInstance();
        // Day key in the form yyyymmdd
        int todayKey = nowCal.get(Calendar.YEAR) * 10000 + (nowCal.get(Calendar.MONTH) + 1) * 100
                + nowCal.get(Calendar.DAY_OF_MONTH);

        SharedPreferences prefs = context.getSharedPreferences("SharedPrefs2", Context.MODE_PRIVATE);

        // -1 can never equal a real day key, so a first run is never treated as already sent.
        int lastSentDayKey = prefs.getInt(PREF_LAST_SENT_DAY_KEY, -1);

        Data input = getInputData();
        long plannedFirstDayMs = input.getLong(KEY_HOLIDAY_FIRST_DAY_MS, -1L);
        // The first-day check applies only when the input carries a positive timestamp; without
        // one, only the last-sent check below limits sending.
        if (plannedFirstDayMs > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(plannedFirstDayMs);
            int plannedKey = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
                    + cal.get(Calendar.DAY_OF_MONTH);
            // The delayed run fired on a different day from the holiday's first day, so nothing is
            // shown.
            if (plannedKey != todayKey) {
                KievanLog.log("HolidayNotificationWorker -> Skip: todayKey="
                        + todayKey + ", plannedKey=" + plannedKey);
                return Result.success();
            }
        }

        // This guards against duplicates when the work is enqueued again on the same day after a
        // reminder has already gone out.
        if (lastSentDayKey == todayKey) {
            KievanLog.log("HolidayNotificationWorker -> Skip: already sent today (" + todayKey + ")");
            return Result.success();
        }

        String title = context.getString(R.string.reminder_holiday_tittle);
        String message = context.getString(R.string.reminder_holiday_description);

        String holidayType = input.getString(KEY_HOLIDAY_TYPE);
        if (holidayType != null) {
            KievanLog.log("HolidayNotificationWorker -> Holiday type: " + holidayType);
        }

        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("notification", "openAppFromGetBackNotification");
        if (holidayType != null) {
            intent.putExtra(KEY_HOLIDAY_TYPE, holidayType);
        }
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK makes
        // StartActivity the root of a fresh task.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );

        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                REQUEST_CODE_OPEN_APP,
                intent,
                PendingIntent.FLAG_IMMUTABLE
        );

        Bitmap bigIcon = BitmapFactory.decodeResource(
                context.getResources(),
                R.mipmap.ic_launcher_round
        );

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(message);

        // This channel id must match the one created in
        // HolidaysNotificationScheduler.checkOrCreateChannel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context,
                "modern_age_3_holidays_notifications_channel"
        )
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_push_notification_holyday)
                .setLargeIcon(bigIcon)
                .setStyle(bigTextStyle)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager nothing is posted and the day is not recorded, so a later run the same
        // day can still send.
        if (notificationManager == null) {
            KievanLog.log("HolidayNotificationWorker -> NotificationManager is null");
            return Result.success();
        }

        notificationManager.notify(NOTIFICATION_ID, builder.build());

        // The day is recorded only after notify, so the dedupe key marks a reminder that was
        // actually posted; a null type is stored as an empty string.
        prefs.edit()
                .putInt(PREF_LAST_SENT_DAY_KEY, todayKey)
                .putString(PREF_LAST_SENT_TYPE_KEY, holidayType != null ? holidayType : "")
                .apply();

        KievanLog.log("HolidayNotificationWorker -> Sent notification, todayKey=" + todayKey);
        return Result.success();
    }
}
