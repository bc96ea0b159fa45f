/*
 * Runs as a WorkManager job: it reads the game's shared preferences and stops early when the last
 * recorded start is under a day old. Otherwise it posts a high-priority notification whose tap
 * reopens StartActivity, then raises the gift notification counter in the same preferences. Every
 * path returns Result.success, including the one where no notification service is available.
 */
package com.garvavo.modernage2.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.StartActivity;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.Shared;

/**
 * The daily reminder that NotificationScheduler runs: a player who has not started the game for a
 * day is reminded of the daily gift. Opening it starts the game with the gift notification extra.
 */
public class PeriodicNotification extends Worker {

    private static final int REQUEST_CODE_OPEN_APP = 10001;
    private static final int NOTIFICATION_ID = 10001;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the L suffix keeps the whole product in long
     * arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public PeriodicNotification(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(Shared.SHARED_PREFS, Context.MODE_PRIVATE);
        // With no start time stored, the default 0 makes the gap the whole current epoch time, so
        // a notification is posted; a start 10 hours ago gives 36,000,000 < 86,400,000 and skips.
        if (System.currentTimeMillis() - prefs.getLong(Shared.LAST_APP_START_TIME, 0) < DAY_MS) {
            KievanLog.log("PeriodicNotification -> Skip: the game was started today");
            return Result.success();
        }

        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("notification", Constants.NOTIFICATION_GIFT_OPEN);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // removes the existing task so StartActivity becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_OPEN_APP,
                intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationScheduler.checkOrCreateChannel(context);
        // Math.max shows day 1 when the stored gift day is missing or 0; a stored 3 shows day 3.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.CHANNEL_NOTIFICATION_ID)
                .setContentTitle(context.getString(R.string.free_everyday_gift_title))
                .setContentText(context.getString(R.string.free_everyday_gift_day,
                        Math.max(1, prefs.getInt(Shared.FREE_EVERYDAY_GIFT_CURRENT_DAY, 0))))
                .setSmallIcon(R.drawable.ic_push_notification_holyday)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the service nothing is posted and the counter is left untouched.
        if (notificationManager == null) {
            return Result.success();
        }
        // The fixed id makes a newer post replace an earlier one that is still shown.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        // A missing counter reads as 1, so the first post stores 2.
        prefs.edit().putInt(Shared.PUSH_UP_GIFT_NOTIFICATION_COUNTER,
                prefs.getInt(Shared.PUSH_UP_GIFT_NOTIFICATION_COUNTER, 1) + 1).apply();
        return Result.success();
    }
}
