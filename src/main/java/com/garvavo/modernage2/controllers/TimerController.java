/*
 * Centralizes the game's threading and timing: a main-looper handler, three HandlerThreads
 * (secondary, music, movement), a four-thread pool, and a single daemon thread for HTTP time
 * requests. createHandlerSecondary must run before anything that posts to the secondary handler.
 * startEverySecondTimer then starts a self-reposting one-second loop on that thread, which drives
 * the periodic tasks registered once in initGameLoopTasks. Several start/cancel pairs use a
 * boolean flag or removeCallbacks so each repeating or delayed runnable is pending only once.
 * Network time comes from TrustedTime with an HTTP Date-header fallback, and saveNetworkTime
 * stores the time, its offset from the device clock and the sync flags.
 */
package com.garvavo.modernage2.controllers;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.time.TrustedTime;
import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.enums.ScreenMap;
import com.garvavo.modernage2.interfaces.ConfirmPositive;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.updated.HighscoreDisconnect;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.PowerManagerUtils;
import com.garvavo.modernage2.utils.RandomHelper;
import com.garvavo.modernage2.utils.Shared;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TimerController {

    /**
     * Null until createHandlerSecondary runs. postDelayed and postMusic check for that, while
     * post, removeCallbacks and the start methods assume the handlers exist.
     */
    private static Handler handlerSecondary;
    private static Handler handlerMusic;
    private static Handler handlerMovement;
    /**
     * Bound to the main looper, so postMain, postMainDelayed and the mission and ads loops run
     * their runnables on the UI thread.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());
    private final static HandlerThread mHandlerSecondaryThread = new HandlerThread("handlerSecondary");
    private final static HandlerThread mHandlerMusicThread = new HandlerThread("handlerMusic");
    private final static HandlerThread mHandlerMovementThread = new HandlerThread("handlerMovement");
    /**
     * Backs execute: at most four runnables run at once, and the rest wait in the pool's queue.
     */
    private final static ExecutorService service = Executors.newFixedThreadPool(4);

    private static int saveGameCountdown = 0;
    /**
     * Set on the first startEverySecondTimer call, so the one-second loop is posted only once.
     */
    public static boolean firstUpdateEveryTenSecond = false;
    /**
     * When true, the one-second task also refreshes the map's timer text on each tick.
     */
    public static boolean isUpdateSecond = false;
    /**
     * Filled once by initGameLoopTasks and walked in registration order by schedulerTick on the
     * secondary thread.
     */
    private static final List<ScheduledTask> schedulerTasks = new ArrayList<>();
    private static boolean schedulerInitialized = false;

    /**
     * interval is the period in milliseconds. lastRun starts at 0 and is compared with
     * SystemClock.elapsedRealtime, which counts from boot and ignores wall-clock changes.
     */
    private static class ScheduledTask {
        final long interval;
        final Runnable runnable;
        long lastRun;

        ScheduledTask(int everySeconds, Runnable runnable) {
            this.interval = everySeconds * 1000L;
            this.runnable = runnable;
        }
    }

    /**
     * Reposts itself every 1000 ms on the secondary thread. While SellOutInfoController.turnGame
     * is true, the scheduler tick is skipped but the loop keeps going. The delay counts from the
     * end of each run, so ticks land slightly more than a second apart.
     */
    private static final Runnable adsRepeatAnimation = new Runnable() {
        @Override
        public void run() {
            if (!SellOutInfoController.turnGame) {
                schedulerTick();
            }
            handlerSecondary.postDelayed(this, 1000);
        }
    };

    private static Animation scienceWarningFadeIn;
    private static Animation scienceWarningFadeOut;

    /**
     * Requires createHandlerSecondary first. Registers the tasks and starts the loop only on the
     * first call.
     */
    public static void startEverySecondTimer() {
        if (!firstUpdateEveryTenSecond) {
            firstUpdateEveryTenSecond = true;
            initGameLoopTasks();
            handlerSecondary.postDelayed(adsRepeatAnimation, 1000);
        }
    }

    /**
     * Loads the two fade animations used by the four-second task, then registers five tasks. The
     * guard keeps a second call from adding duplicates.
     */
    private static void initGameLoopTasks() {
        if (schedulerInitialized) return;
        schedulerInitialized = true;

        scienceWarningFadeIn = AnimationUtils.loadAnimation(GameEngineController.getContext(), R.anim.fade_in);
        scienceWarningFadeOut = AnimationUtils.loadAnimation(GameEngineController.getContext(), R.anim.fade_out);


        // Acts only while the current activity is a MapActivity. It refreshes subscription and
        // purchase state, then restarts the shop shine on the UI thread unless map quality is
        // VERY_LOW or GdxMapRender.fixAnimationOff is set.
        registerTask(10, () -> {
            final BaseActivity baseMap = GameEngineController.getBase();
            if (baseMap instanceof MapActivity) {
                final MapActivity mapActivity = (MapActivity) baseMap;
                SellOutInfoController.showRateGame();
                SellOutInfoController.showSellOutDialog();
                InAppShopController.updateSubscription(InAppPurchaseType.GOLD_SUBSCRIPTION);
                InAppShopController.updateSubscription(InAppPurchaseType.GEMS_SUBSCRIPTION);
                InAppShopController.updateSubscription(InAppPurchaseType.PREMIUM_ACCOUNT);
                InAppShopController.updatePurchases();
                GameEngineController.isStartTenMinutesPremium();
                if (GdxMapRender.mapQualityType != MapQualityType.VERY_LOW && !GdxMapRender.fixAnimationOff) {
                    GameEngineController.runOnUiThread(() -> {
                        mapActivity.tbShopAnimation.setImageResource(R.drawable.animate_shop_shine);
                        AnimationDrawable actionDrawable = (AnimationDrawable) mapActivity.tbShopAnimation.getDrawable();
                        actionDrawable.start();
                    });
                }
            }
        });

        registerTask(60, () -> {
            BaseActivity baseMap = GameEngineController.getBase();
            if (baseMap instanceof MapActivity) {
                MapActivity mapActivity = (MapActivity) baseMap;
                if (mapActivity.countTrimMemoryCritical > 0) {
                    mapActivity.countTrimMemoryCritical = 0;
                    Shared.putBoolean("TrimMemoryCriticalChange", false);
                }
                // The thermal flags move in two steps. A raised status sets triggerThermalMinute,
                // and if both are still set a minute later, both are cleared. For example, status
                // true with minute false becomes minute true, and the next tick with both true
                // clears them.
                if (PowerManagerUtils.triggerThermalMinute && PowerManagerUtils.triggerThermalStatus) {
                    PowerManagerUtils.triggerThermalMinute = false;
                    PowerManagerUtils.triggerThermalStatus = false;
                }
                if (PowerManagerUtils.triggerThermalStatus) {
                    PowerManagerUtils.triggerThermalMinute = true;
                }

                // updateButtons runs on the secondary thread, while the timer text is posted to
                // the UI thread. The game is then saved and the offline premium time recorded,
                // once per minute.
                mapActivity.updateButtons();

                GameEngineController.runOnUiThread(mapActivity::updateTimerText);
                DBSave.saveGame(true);
                PremiumOfflineController.saveTime();
            }
        });

        // Every four seconds on the map or space screen, fades the science warning in, fades it
        // out 570 ms later, and clears its image 500 ms after that, all on the main thread.
        registerTask(4, () -> {
            BaseActivity baseMap = GameEngineController.getBase();
            if (baseMap instanceof MapActivity) {
                MapActivity mapActivity = (MapActivity) baseMap;

                if ((GdxMapRender.screenMap == ScreenMap.MAP || GdxMapRender.screenMap == ScreenMap.SPACE)
                        && !mapActivity.isAnimationStopped
                        && GdxMapRender.mapQualityType != MapQualityType.VERY_LOW && !GdxMapRender.fixAnimationOff) {
                    GameEngineController.runOnUiThread(() -> {
                        mapActivity.tbScienceWarning.setImageResource(R.drawable.animate_science_warning);
                        mapActivity.tbScienceWarning.startAnimation(scienceWarningFadeIn);
                        postMainDelayed(() -> {
                            mapActivity.tbScienceWarning.startAnimation(scienceWarningFadeOut);
                            postMainDelayed(() -> mapActivity.tbScienceWarning.setImageResource(0), 500);
                        }, 570);
                    });
                }
            }
        });

        registerTask(5, () -> {
            BaseActivity baseMap = GameEngineController.getBase();
            if (baseMap instanceof MapActivity) {
                MapActivity mapActivity = (MapActivity) baseMap;
                if (GdxMapRender.screenMap == ScreenMap.MAP) {
                    long startTime = Shared.getLong("StartTimeGetGiftAvatar", 0);
                    long now = System.currentTimeMillis();
                    // The marker shows when no start time was stored (0) or when more than
                    // 86400000 ms, one day, has passed since it.
                    long odds = startTime + 86400000;
                    if ((startTime == 0 || odds < now)
                            && AvatarController.isNotMaxLevelAvatar()
                            && GdxMapRender.mapQualityType != MapQualityType.VERY_LOW && !GdxMapRender.fixAnimationOff) {
                        GameEngineController.runOnUiThread(() -> {
                            mapActivity.greenAvatarMarker.setImageResource(R.drawable.animate_vip_dot);
                            AnimationDrawable actionDrawable = (AnimationDrawable) mapActivity.greenAvatarMarker.getDrawable();
                            actionDrawable.start();
                        });
                    }
                }
            }
        });

        // On each tick on the map or space screen, updates the sale timer and, unless a game is
        // loading, the toolbar message.
        registerTask(1, () -> {
            BaseActivity baseMap = GameEngineController.getBase();
            if (baseMap instanceof MapActivity) {
                MapActivity mapActivity = (MapActivity) baseMap;

                if (GdxMapRender.screenMap == ScreenMap.MAP || GdxMapRender.screenMap == ScreenMap.SPACE) {
                    if (isUpdateSecond) {
                        GameEngineController.runOnUiThread(mapActivity::updateTimerText);
                    }
                    mapActivity.updateTimerSale();

                    if (!ModelController.isProcessLoadGame()) {
                        mapActivity.updateToolbarMessage();
                    }
                }
            }
        });

    }

    private static void registerTask(int everySeconds, Runnable runnable) {
        schedulerTasks.add(new ScheduledTask(everySeconds, runnable));
    }

    /**
     * A task runs once at least its interval has passed since its last run. lastRun is set before
     * running, so a task that throws still waits a full interval. Example: with interval 4000 and
     * lastRun 10000, a tick at 13999 skips the task and a tick at 14050 runs it. Exceptions are
     * logged per task, so the remaining tasks still run.
     */
    private static void schedulerTick() {
        long nowMillis = SystemClock.elapsedRealtime();

        for (ScheduledTask task : schedulerTasks) {
            if (nowMillis - task.lastRun >= task.interval) {
                task.lastRun = nowMillis;
                try {
                    task.runnable.run();
                } catch (Exception e) {
                    KievanLog.error("Scheduler task error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Runs the runnable on the calling thread and returns the elapsed milliseconds from the
     * monotonic clock.
     */
    public static long measureTime(Runnable runnable) {
        long start = SystemClock.elapsedRealtime();
        runnable.run();
        return SystemClock.elapsedRealtime() - start;
    }

    /**
     * A thread can be started only once, so a second call throws IllegalThreadStateException from
     * Thread.start. getLooper waits until each thread's looper is ready.
     */
    public static void createHandlerSecondary() {
        mHandlerSecondaryThread.start();
        handlerSecondary = new Handler(mHandlerSecondaryThread.getLooper());

        mHandlerMusicThread.start();
        handlerMusic = new Handler(mHandlerMusicThread.getLooper());

        mHandlerMovementThread.start();
        handlerMovement = new Handler(mHandlerMovementThread.getLooper());
    }

    public static void postMainDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public static void postMain(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Drops the runnable without posting it if the secondary handler has not been created yet.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        if (handlerSecondary == null) return;
        handlerSecondary.postDelayed(runnable, delay);
    }

    public static void post(Runnable runnable) {
        handlerSecondary.post(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        handlerSecondary.removeCallbacks(runnable);
    }

    public static void removeMainCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * Drops the runnable if createHandlerSecondary has not run yet.
     */
    public static void postMusic(Runnable runnable) {
        if (handlerMusic != null) {
            handlerMusic.post(runnable);
        }
    }

    public static Handler getHandlerMusic() {
        return handlerMusic;
    }

    public static Handler getHandlerMovement() {
        return handlerMovement;
    }

    public static void execute(Runnable runnable) {
        service.execute(runnable);
    }

    private static boolean showAnimateSuccessMission = false;
    /**
     * Replaced on every start call, so the running loop always invokes the most recently requested
     * mission callback.
     */
    static ConfirmPositive showAnimation;

    /**
     * The loop is posted only on the first call; later calls while it runs just swap
     * showAnimation.
     */
    public static void startTimerAnimationSuccessMission(int missionId) {
        showAnimation = StorageListener.get(missionId);
        if (!showAnimateSuccessMission) {
            showAnimateSuccessMission = true;
            handler.postDelayed(updateMissionAnimation, 500);
        }
    }

    /**
     * Runs every 500 ms on the main thread until cancelShowAnimateSuccessMission removes it.
     */
    static final Runnable updateMissionAnimation = new Runnable() {
        @Override
        public void run() {
            showAnimation.onPositive();
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Clearing the flag lets a later start post the loop again.
     */
    public static void cancelShowAnimateSuccessMission() {
        showAnimateSuccessMission = false;
        handler.removeCallbacks(updateMissionAnimation);
    }

    private static boolean isRobbersNotificationShow = false;

    public static boolean isRobbersNotificationShow() {
        return isRobbersNotificationShow;
    }

    public static void setRobbersNotificationShow(boolean isRobbersNotificationShow) {
        TimerController.isRobbersNotificationShow = isRobbersNotificationShow;
    }

    /**
     * Cancels the notification 10 seconds later on the secondary thread. Nothing resets the flag
     * when that runs, so further starts do nothing until setRobbersNotificationShow(false) is
     * called.
     */
    public static void startBanditNotification() {
        if (!isRobbersNotificationShow) {
            handlerSecondary.postDelayed(banditNotification, 10000);
            isRobbersNotificationShow = true;
        }
    }

    private static final Runnable banditNotification = UpdatesListener::cancelNotification;

    private static boolean loading = false;
    /**
     * Every 500 ms while loading is true, sends a RestartLoadingListener update with a value from
     * RandomHelper.randomBetween(1, 7). The flag check also stops a run that was already dequeued
     * when cancel was called.
     */
    private static final Runnable loadingDialog = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                UpdatesListener.update(RestartLoadingListener.class, RandomHelper.randomBetween(1, 7));
                handlerSecondary.postDelayed(this, 500);
            }
        }
    };

    /**
     * Removing pending callbacks before posting keeps repeated starts from running two loops.
     */
    public static void startLoadingDialog() {
        loading = true;
        handlerSecondary.removeCallbacks(loadingDialog);
        handlerSecondary.postDelayed(loadingDialog, 500);
    }

    public static void cancelLoadingDialog() {
        loading = false;
        handlerSecondary.removeCallbacks(loadingDialog);
    }

    private static boolean highscoreEnable = false;
    /**
     * Clears its own flag when it fires, so startHighscoreDisconnect can arm it again only after
     * the 90-second delay has passed.
     */
    private static final Runnable highscoreDisconnect = () -> {
        highscoreEnable = false;
        UpdatesListener.close(HighscoreDisconnect.class);
    };

    public static void startHighscoreDisconnect() {
        if (!highscoreEnable) {
            highscoreEnable = true;
            handlerSecondary.postDelayed(highscoreDisconnect, 90 * 1000);
        }
    }

    private static boolean adsEnable = false;
    private static ConfirmPositive ads;

    /**
     * Works like the mission loop: ads is replaced on each call, but the 500 ms main-thread loop
     * is posted only once.
     */
    public static void startUpdateAds(int missionId) {
        ads = StorageListener.get(missionId);
        if (!adsEnable) {
            adsEnable = true;
            handler.postDelayed(updateAds, 500);
        }
    }

    /**
     * Calls the current callback if one is set. Once adsEnable is false, it stops reposting and
     * drops the callback.
     */
    private static final Runnable updateAds = new Runnable() {
        @Override
        public void run() {
            if (ads != null) {
                ads.onPositive();
            }
            if (adsEnable) {
                handler.postDelayed(this, 500);
            } else {
                ads = null;
            }
        }
    };

    public static void cancelUpdateAds() {
        adsEnable = false;
        handler.removeCallbacks(updateAds);
        ads = null;
    }

    /**
     * Set by saveNetworkTime; updateSynchronizedChangeSettingTime does nothing until a first sync
     * has succeeded.
     */
    public static boolean firstUpdateTime = false;

    /**
     * Uses one daemon thread named HttpTimeSync, so HTTP time requests run one after another off
     * the main thread.
     */
    private static final ExecutorService HTTP_TIME_EXECUTOR =
            Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, "HttpTimeSync");
                thread.setDaemon(true);
                return thread;
    });

    /**
     * After a successful first sync, refreshes the stored time and offset from TrustedTime. Unlike
     * saveNetworkTime, this success path leaves the BaseActivity sync flags unchanged. A failed or
     * null result falls back to fetchTimeFromHttp, which goes through saveNetworkTime.
     */
    public static void updateSynchronizedChangeSettingTime() {
        if (!firstUpdateTime) return;

        TrustedTime.createClient(GameEngineController.getBase())
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        Long currentTime = task.getResult().computeCurrentUnixEpochMillis();
                        if (currentTime == null) {
                            KievanLog.error("TrustedTime update returned null, fallback to HTTP");
                            fetchTimeFromHttp();
                            return;
                        }

                        long offset = currentTime - System.currentTimeMillis();
                        Shared.putLong("CurrentTimeAndroid", currentTime);
                        Shared.putLong("BeforeTimeAndroid", 0L);
                        Shared.putLong("OffsetTime", offset);
                    } else {
                        KievanLog.error("TrustedTime update unavailable, fallback to HTTP");
                        fetchTimeFromHttp();
                    }
                });
    }

    /**
     * Both flags are cleared first, so they stay false when there is no internet or every source
     * fails. Play Games on PC goes straight to HTTP; everywhere else TrustedTime is tried first.
     */
    public static void firstSynchronizedTime() {
        BaseActivity.updateSynchronizedTime = false;
        BaseActivity.isTimeSynchronized = false;

        if (!GameEngineController.isInternetAvailable()) return;

        if (GameEngineController.isGooglePlayGamesOnPC()) {
            fetchTimeFromHttp();
            return;
        }

        fetchTimeFromTrustedTime();
    }

    /**
     * A failed or null result falls back to HTTP; a successful one is stored through
     * saveNetworkTime.
     */
    private static void fetchTimeFromTrustedTime() {
        TrustedTime.createClient(GameEngineController.getContext())
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        Long currentTime = task.getResult().computeCurrentUnixEpochMillis();
                        if (currentTime == null) {
                            KievanLog.error("TrustedTime returned null");
                            fetchTimeFromHttp();
                            return;
                        }

                        saveNetworkTime(currentTime);
                    } else {
                        KievanLog.error("TrustedTime unavailable");
                        fetchTimeFromHttp();
                    }
                });
    }

    /**
     * Tries each source in order with a HEAD request and 5-second connect and read timeouts, using
     * the first response's Date header. getDate returns 0 when that header is absent, which moves
     * on to the next source. If every source fails, only an error is logged and no time is stored.
     */
    private static void fetchTimeFromHttp() {
        HTTP_TIME_EXECUTOR.execute(() -> {
            String[] sources = {
                    "https://www.google.com",
                    "https://www.cloudflare.com"
            };

            for (String src : sources) {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(src);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestMethod("HEAD");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setUseCaches(false);
                    connection.connect();

                    long networkTime = connection.getDate();
                    if (networkTime <= 0) {
                        KievanLog.error("HTTP Date header missing for: " + src);
                        continue;
                    }

                    saveNetworkTime(networkTime);
                    return;
                } catch (Exception e) {
                    KievanLog.error("HTTP time failed for " + src + ": " + e.getMessage());
                } finally {
                    // Runs on every path, including after continue and return, so each connection
                    // is released.
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            KievanLog.error("HTTP time failed for all sources");
        });
    }


    /**
     * The offset is network time minus device time. With device 1,000,000 and network 1,120,000,
     * the offset is 120,000 ms, which is within 300,000 ms (five minutes), so the clock counts as
     * synchronized. A 400,000 ms gap would not.
     */
    private static void saveNetworkTime(long networkTime) {
        long currentTime = System.currentTimeMillis();

        Shared.putLong("CurrentTimeAndroid", networkTime);
        Shared.putLong("OffsetTime", networkTime - currentTime);
        Shared.putLong("BeforeTimeAndroid", 0L);

        BaseActivity.isTimeSynchronized = Math.abs(currentTime - networkTime) <= 5 * 60 * 1000;
        BaseActivity.updateSynchronizedTime = true;
        firstUpdateTime = true;

        // Reached from the HTTP thread or a TrustedTime callback, so the timer text refresh is
        // posted to the UI thread.
        GameEngineController.runOnUiThread(() -> {
            BaseActivity baseMap = GameEngineController.getBase();
            baseMap.updateTimerText();
        });
    }

    public static boolean blockBackPressed = false;

    /**
     * Sets blockBackPressed for one second; the reset runs on the secondary thread.
     */
    public static void setBlockBackPressedSecond() {
        blockBackPressed = true;
        handlerSecondary.postDelayed(() -> blockBackPressed = false, 1000);
    }
}
