/*
 * Checks two ways through loading a game. The first plays one day, records the player's country
 * id, resource stocks and date, saves, and restarts the game from storage on the timer's executor.
 * It then expects a new player object carrying the same values. The second feeds the map screen a
 * saved game from the Play Games list that cannot be opened offline, confirms the warning, and
 * expects the game still running with no restart pending and the screen unblocked.
 */
package com.garvavo.modernage2.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.GameHost;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.activities.ShadowAndroidFragmentApplication;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.models.GameTime;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidFragmentApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SaveLoadGameTest {

    @Test
    public void aSavedGameLoadsBackAfterADay() throws Exception {
        // The game needs one played day before saving, and playOneDay must report that the day
        // passed.
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();
        assertTrue(GameHost.playOneDay(map));

        PlayerCountry player = ModelController.getPlayer();
        int country = player.getId();
        Map<Enum<?>, BigDecimal> resources = new HashMap<>();
        // Stocks are copied into a map now because the same player object may change or be
        // replaced once the game is reloaded.
        IndustryType.allResource.forEach(type -> resources.put(type, player.getResourcesByType(type)));
        GameTime time = ModelController.getTime();
        int year = time.getYear(), month = time.getMonth(), date = time.getDay();

        DBSave.saveGame(true);
        // Reading the stored time back until its day equals the recorded day shows the save has
        // reached storage; runUntil must report success within its limit of 10.
        assertTrue(GameHost.runUntil(() -> new GameTimeRepository().load().getDay() == date, 10));
        GameHost.run(1);

        AtomicBoolean loaded = new AtomicBoolean();
        // The reload runs on TimerController's executor, and the flag is set only after startGame
        // returns, so runUntil below waits for the whole reload.
        TimerController.execute(() -> {
            // The restart flag is set around the call and cleared after it, so a later check sees
            // no restart still in process.
            GameEngineController.setRestartInProcess(true);
            GameEngineController.startGame(false, false);
            GameEngineController.setRestartInProcess(false);
            loaded.set(true);
        });
        assertTrue(GameHost.runUntil(loaded::get, 60));

        // A new player instance proves the values below come from the loaded data and not from the
        // object that was in memory.
        assertNotSame(player, ModelController.getPlayer());
        assertEquals(country, ModelController.getPlayer().getId());
        resources.forEach((type, amount) ->
                assertEquals(type.name(), 0, amount.compareTo(ModelController.getPlayer().getResourcesByType(type))));
        assertEquals(year, ModelController.getTime().getYear());
        assertEquals(month, ModelController.getTime().getMonth());
        assertEquals(date, ModelController.getTime().getDay());
    }

    @Test
    public void aCloudLoadThatFailsLeavesTheGamePlayable() throws Exception {
        GameHost.start();
        MapActivity map = GameHost.pickCountryIfAsked();

        // A saved game picked from the Play Games list, and the warning confirmed; offline, the
        // snapshot does not open.
        shadowOf(map).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new CloudSave()));
        GameHost.run(1);
        UpdatesListener.getDialogByType(BasePersonageDialog.class).getView().findViewById(R.id.yesButton).performClick();
        GameHost.run(3);

        // On failure, the message is the dump of the map screen from GameHost.screen.
        assertFalse(GameHost.screen(map), GameEngineController.isRestartInProcess());
        // The blocking layer must end hidden, so the failed load leaves the map free to touch.
        assertEquals(View.GONE, map.findViewById(R.id.blocking_layer).getVisibility());
    }

    /**
     * A saved game as the Play Games list returns it.
     */
    private static class CloudSave implements SnapshotMetadata {
        @Override
        public String getUniqueName() {
            return "KievanRusSave1700000000";
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public long getLastModifiedTimestamp() {
            return 1700000000000L;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
