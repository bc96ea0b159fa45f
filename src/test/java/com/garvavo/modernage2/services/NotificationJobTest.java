/*
 * Checks the daily reminder from scheduling to tap. After the game starts and notification
 * permission is granted, the periodic notification work must be enqueued. The test backdates the
 * last app start, builds the worker from its stored spec through WorkManager's own factory and
 * runs it on this thread. It then expects one posted notification with a channel, filled text and
 * a tap intent for StartActivity. Starting that activity with the intent must forward to
 * MapActivity with the notification extra.
 */
package com.garvavo.modernage2.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.startup.InitializationProvider;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.garvavo.modernage2.Constants;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.activities.StartActivity;
import com.garvavo.modernage2.utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class NotificationJobTest {

    @Test
    public void dailyReminderIsPostedAndOpensTheGameWithItsExtra() throws Exception {
        // Android creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(InitializationProvider.class);
        MapActivity map = GameHost.start();
        // Granting the permission alone does not reach the activity, so the result callback is
        // called as the system would after the permission prompt.
        shadowOf(map.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        map.onRequestPermissionsResult(Constants.REQUEST_POST_NOTIFICATIONS,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});

        Context context = map.getApplicationContext();
        // The first get waits for the query's future; the test expects at least one work entry
        // under the unique name.
        WorkInfo info = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork(Constants.PERIODIC_NOTIFICATION_WORK_ID).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());

        // The player has not come back for two days when the work is due.
        context.getSharedPreferences(Shared.SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putLong(Shared.LAST_APP_START_TIME, System.currentTimeMillis() - 2 * 86400000L).commit();
        // WorkManager runs it as its WorkerWrapper does: the stored class and input, its worker factory.
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        // The spec is read on its own thread, and get waits for it.
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() ->
                workManager.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())).get();
        // Runnable::run as the background executor runs the worker's work on the calling thread,
        // and the spec's stored input is passed as the worker's input.
        WorkerParameters params = new WorkerParameters(info.getId(), spec.input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, workManager.getWorkTaskExecutor(),
                workManager.getConfiguration().getWorkerFactory(), null, null);
        // The configured factory is used first, falling back to creating the class named in the
        // spec.
        ListenableWorker worker = workManager.getConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(context, spec.workerClassName, params);
        // get waits for the worker to finish, and it must report success.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's channel must have been created.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // A % left in the text would mean a format placeholder was not filled.
        assertFalse(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("%"));
        // The PendingIntent's saved intent is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());

        // setup runs the activity through create, start and resume, where it starts the next
        // activity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), opened.getComponent().getClassName());
        // The forwarded intent must carry the gift-open value under the notification extra.
        assertEquals(Constants.NOTIFICATION_GIFT_OPEN, opened.getStringExtra("notification"));
    }
}
