/*
 * Schedules a daily PeriodicNotification worker first fired at the next day's 05:00. It also
 * cancels two other named works and creates the general notification channel on Android O and
 * above. Cancellation clears all three work names.
 */
package com.garvavo.modernage2.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NotificationScheduler {

    public static final int PERIODIC_NOTIFICATION_HOUR = 5;


    public static void schedulePeriodicNotification(@NonNull Context context) {
        Calendar now = Calendar.getInstance();

        // The time is set to 05:00:00 today, then moved forward one day, so the first run is
        // always tomorrow. Running at 03:00 waits about 26 hours; running at 22:00 waits about 7.
        Calendar next5am = Calendar.getInstance();
        next5am.set(Calendar.HOUR_OF_DAY, PERIODIC_NOTIFICATION_HOUR);
        next5am.set(Calendar.MINUTE, 0);
        next5am.set(Calendar.SECOND, 0);
        next5am.add(Calendar.DAY_OF_MONTH, 1);

        long initialDelayMs = next5am.getTimeInMillis() - now.getTimeInMillis();

        // The first run happens after the initial delay, then repeats once a day.
        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(
                PeriodicNotification.class,
                1, TimeUnit.DAYS
        )
                .setInitialDelay(initialDelayMs, TimeUnit.MILLISECONDS)
                .build();

        WorkManager workManager = WorkManager.getInstance(context);

        // CANCEL_AND_REENQUEUE replaces any existing periodic work under this name, so each call
        // restarts the schedule from the new delay.
        workManager.enqueueUniquePeriodicWork(
                "periodicNotificationWorkMA3",
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                periodicRequest
        );

        // These two named works are cancelled whenever the periodic one is scheduled.
        workManager.cancelUniqueWork("getGiftNotificationWorkMA3");
        workManager.cancelUniqueWork("getBackNotificationWorkMA3");
    }

    public static void scheduleCancelNotification(@NonNull Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelUniqueWork("getBackNotificationWorkMA3");
        workManager.cancelUniqueWork("getGiftNotificationWorkMA3");
        workManager.cancelUniqueWork("periodicNotificationWorkMA3");
    }

    /**
     * Created only if missing and only from Android O, when channels were introduced.
     */
    public static void checkOrCreateChannel(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getNotificationChannel("modern_age_3_notifications_channel") == null) {
                NotificationChannel channel = new NotificationChannel(
                        "modern_age_3_notifications_channel",
                        "Modern Age 3 channel",
                        NotificationManager.IMPORTANCE_HIGH
                );
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
