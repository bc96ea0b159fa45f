package com.garvavo.modernage2.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.InteractiveController;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.enums.BaseDialogType;
import com.garvavo.modernage2.interfaces.RestartLoadingListener;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;
import com.garvavo.modernage2.utils.UpdatesListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for a run of the game under Robolectric: starts the launcher as Android
 * would, runs the main looper while the game's own timer threads work, and taps what a player
 * taps. The libGDX map has no OpenGL device here (see ShadowAndroidFragmentApplication), so the
 * host sends the map's "loaded" signal that GdxMap sends when its load completes.
 */
public class GameHost {

    public static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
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
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, next).setup().get();
        runUntil(GdxMapRender::isLoadModelGame, 60);
        mapLoaded();
        return map;
    }

    public static void mapLoaded() throws InterruptedException {
        UpdatesListener.update(RestartLoadingListener.class);
        run(3);
    }

    /**
     * A first start asks for a country: the player takes the one offered and the game restarts
     * with it, then taps through the first tutorial's hints.
     */
    public static void pickCountryIfAsked(MapActivity map) throws InterruptedException {
        boolean asked = false;
        for (int i = 0; i < 2 && tap(UpdatesListener.getBase(BaseDialogType.DIALOG), R.id.countryStartButton); i++) {
            asked = true;
            run(3);
        }
        if (!asked) {
            return;
        }
        mapLoaded();
        for (int i = 0; i < 50 && InteractiveController.getStep() > 0; i++) {
            map.findViewById(R.id.hintNextButton).performClick();
            run(1);
        }
    }

    public static void pressPlay(MapActivity map) throws InterruptedException {
        run(1);
        map.findViewById(R.id.tbPlay).performClick();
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
