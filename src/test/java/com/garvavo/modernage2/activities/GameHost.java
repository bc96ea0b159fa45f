package com.garvavo.modernage2.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CalendarController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for a run of the game under Robolectric: starts the launcher as Android
 * would, runs the main looper while the game's own timer threads work, and taps what a player
 * taps. The libGDX map has no OpenGL device here (see ShadowAndroidFragmentApplication), so the
 * host sends the map's "loaded" signal that GdxMap sends when its load completes.
 */
public class GameHost {

    private static final List<Class<? extends Activity>> SCREENS =
            List.of(MapActivity.class, Map3DActivity.class, AfterBattleActivity.class);
    private static ActivityController<? extends Activity> current;
    private static boolean mapLoading;

    /**
     * A validated network; given a socket, the game's internet check answers there, on loopback.
     */
    public static NetworkCapabilities online(Context context, ServerSocket internet) {
        if (internet != null) {
            System.setProperty("internetCheck.host", "127.0.0.1");
            System.setProperty("internetCheck.port", String.valueOf(internet.getLocalPort()));
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        return capabilities;
    }

    public static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /**
     * Android's part when the game starts one of its screens (the launcher's MapActivity, the game
     * restarting its screen, the 3D battle's Map3DActivity and the AfterBattleActivity that leads
     * back to the map): the old activity pauses, the new one comes up, the old one stops and,
     * finished, is destroyed. An intent without a component (a store or web page) is left to the
     * other app. The application locale is applied (see applyApplicationLocale). Once a new map
     * screen's game model is loaded, its map sends the "loaded" signal.
     */
    private static void follow() {
        Intent next = shadowOf(current.get()).getNextStartedActivity();
        Class<? extends Activity> screen = next == null || next.getComponent() == null ? null : SCREENS.stream()
                .filter(c -> c.getName().equals(next.getComponent().getClassName())).findFirst().orElse(null);
        if (screen != null) {
            ActivityController<? extends Activity> old = current;
            old.pause();
            current = Robolectric.buildActivity(screen, next).setup();
            old.stop().destroy();
            mapLoading = true;
        }
        applyApplicationLocale();
        if (mapLoading && current.get() instanceof MapActivity && GdxMapRender.isLoadModelGame() && mapShown()) {
            mapLoading = false;
            UpdatesListener.update(RestartLoadingListener.class);
        }
    }

    /**
     * Android's part after AppCompatDelegate.setApplicationLocales: the stored application locale
     * becomes the running activity's configuration, as a configuration change that keeps to the
     * manifest's configChanges (MapActivity takes it in onConfigurationChanged).
     */
    private static void applyApplicationLocale() {
        LocaleList locales = (LocaleList) AppCompatDelegate.getApplicationLocales().unwrap();
        Configuration configuration = new Configuration(current.get().getResources().getConfiguration());
        if (!locales.isEmpty() && !locales.equals(configuration.getLocales())) {
            configuration.setLocales(locales);
            current.configurationChange(configuration);
        }
    }

    private static boolean mapShown() {
        Fragment fragment = map().getSupportFragmentManager().findFragmentById(R.id.mapContainer);
        return fragment != null && fragment.getView() != null;
    }

    /**
     * The MapActivity the game is on now.
     */
    public static MapActivity map() {
        return (MapActivity) current.get();
    }

    public static void run(int seconds) throws InterruptedException {
        runUntil(() -> false, seconds);
    }

    /**
     * Launches StartActivity and the MapActivity it opens, and waits until the game model has
     * loaded and the map has signalled that it is ready.
     */
    public static MapActivity start() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The device's id, as every device has one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e8d7b6a41");
        current = Robolectric.buildActivity(StartActivity.class).setup();
        runUntil(() -> current.get() instanceof MapActivity && !mapLoading, 60);
        run(3);
        return map();
    }

    /**
     * The game's restart is done: the libGDX map, research and space screens answer it as their
     * changeRestart does, and the map reports itself loaded.
     */
    public static void mapLoaded() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            GdxMapRender.endIterationChangeLocale();
        }
        UpdatesListener.update(RestartLoadingListener.class);
        run(3);
    }

    /**
     * A first start asks for a country: the player takes the one offered and the game restarts
     * with it (mapLoaded). Returns whether it was asked.
     */
    public static boolean pickCountry() throws InterruptedException {
        boolean asked = false;
        for (int i = 0; i < 2 && tap(UpdatesListener.getBase(BaseDialogType.DIALOG), R.id.countryStartButton); i++) {
            asked = true;
            run(3);
        }
        if (asked) {
            mapLoaded();
        }
        return asked;
    }

    /**
     * Picks the country where a first start asks for one (pickCountry), then closes the first
     * tutorial's hints and confirms. Returns the MapActivity now shown.
     */
    public static MapActivity pickCountryIfAsked() throws InterruptedException {
        if (pickCountry() && InteractiveController.getStep() > 0) {
            map().findViewById(R.id.hintCloseButton).performClick();
            run(1);
            tap(UpdatesListener.getBase(BaseDialogType.TUTORIAL), R.id.yesButton);
            run(1);
        }
        return map();
    }

    public static void pressPlay(MapActivity map) throws InterruptedException {
        run(1);
        map.findViewById(R.id.tbPlay).performClick();
    }

    /**
     * Presses Play, waits until the next day has passed and its changes are done, and pauses.
     */
    public static boolean playOneDay(MapActivity map) throws InterruptedException {
        long day = ModelController.getCurrentDate().getTimeInMillis();
        pressPlay(map);
        boolean passed = runUntil(() -> ModelController.getCurrentDate().getTimeInMillis() > day
                && !CalendarController.isChangeDate(), 60);
        pause(map);
        return passed;
    }

    public static void pause(MapActivity map) throws InterruptedException {
        map.findViewById(R.id.tbPause).performClick();
        run(1);
    }

    /**
     * Opens a dialog as the game does (GameEngineController.onEvent) and returns it as shown.
     */
    public static BaseDialog open(BaseDialog dialog, Bundle bundle) throws InterruptedException {
        GameEngineController.onEvent(dialog, bundle);
        run(2);
        BaseDialog shown = UpdatesListener.getDialogByType(dialog.getClass());
        assertNotNull(screen(map()), shown);
        return shown;
    }

    /**
     * A finger put down at (x, y) and lifted at (x, toY), dispatched through the window's decor
     * view, so it reaches whatever lies on top there: a tap where toY is y, else a drag.
     */
    public static void touch(Activity screen, int x, int y, int toY) {
        press(screen.getWindow().getDecorView(), x, y, toY);
    }

    /**
     * A finger's tap at the view's centre, dispatched through its window's decor view.
     */
    public static void touch(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        press(view.getRootView(), at[0] + view.getWidth() / 2f, y, y);
        run(2);
    }

    private static void press(View decor, float x, float y, float toY) {
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && toY != y; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10f, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static boolean tap(BaseDialog dialog, int id) {
        View button = dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(id);
        return button != null && button.performClick();
    }

    /**
     * What the screen shows: its texts (the date, the toolbar's resources) and the open dialogs.
     */
    public static String screen(MapActivity map) {
        StringBuilder sb = new StringBuilder("screen:");
        texts(map.findViewById(android.R.id.content), sb);
        sb.append("\ndialogs:");
        for (BaseDialogType type : BaseDialogType.values()) {
            BaseDialog dialog = UpdatesListener.getBase(type);
            if (dialog != null) {
                sb.append(' ').append(dialog.getClass().getSimpleName());
            }
        }
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
