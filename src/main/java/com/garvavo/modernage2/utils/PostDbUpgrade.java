/*
 * Applies one-off data migrations after the database version changes, keyed by a version number
 * stored through Shared under LastUpdateDBVersion. commitUpgrades walks each step from the stored
 * version up to the current one and runs the migrations for steps 1 and 4. It then saves the game
 * and records the new version, so each step runs once. With no stored value (-1) nothing runs and
 * no version is written by this method.
 */
package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.CountryDistances;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MenuProgressController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.Ideology;
import com.garvavo.modernage2.models.Religion;
import com.garvavo.modernage2.repository.DBSave;
import com.garvavo.modernage2.repository.DatabaseHelper;
import com.garvavo.modernage2.repository.MessagesRepository;

import java.util.ArrayList;

public class PostDbUpgrade {

    public static void commitUpgrades() {
        int lastUpdate = Shared.getInt(
                "LastUpdateDBVersion", -1);
        int newDbVersion = DatabaseHelper.getDataBaseVersion(GameEngineController.getContext());
        // -1 means no recorded version; an equal version means there is nothing to migrate.
        if (lastUpdate != -1 && lastUpdate != newDbVersion) {
            // The loop index is the old version being left: stored 1 and current 5 give i = 1, 2,
            // 3, 4, running case 1 and case 4, while stored 2 runs only case 4. Other steps have
            // no migration.
            for (int i = lastUpdate; i < newDbVersion; i++) {
                switch (i) {
                    case 1:
                        update1();
                        MenuProgressController.updateEveryDayPosition();
                        break;
                    case 4:
                        setMessageHelpWarObsolete();
                        MenuProgressController.addHashMapAfterUpdate();
                        break;
                }
            }
            // The migrated data is saved before the new version is recorded.
            DBSave.saveGameThread(false);
            Shared.putInt(
                    "LastUpdateDBVersion", newDbVersion);
        }
    }

    public static void update1() {
        // DB version 1
        ArrayList<Ideology> ideologies = ModelController.getIdeologyList();
        Ideology playerIdeology = ModelController.getIdeology();
        // The player's own ideology gets a fixed 365-day path.
        playerIdeology.setAllDaysPath(365);

        for (Ideology ideology : ideologies) {
            if (ideology != playerIdeology) {
                ideology.setAllDaysPath(
                        CountryDistances.getDistancePlayer(1.0, false,
                                ideology.getCountryId()));
                // Other ideologies get a distance-based path that never falls below their days to
                // change: a distance of 120 with 200 days to change becomes 200.
                if (ideology.getAllDaysPath() < ideology.getDaysToIdeologyChange()) {
                    ideology.setAllDaysPath(ideology.getDaysToIdeologyChange());
                }
            }
        }

        ArrayList<Religion> religions = ModelController.getReligionList();
        Religion playerReligion = ModelController.getReligion();
        playerReligion.setAllDaysPath(365);

        for (Religion religion : religions) {
            if (religion != playerReligion) {
                religion.setAllDaysPath(
                        CountryDistances.getDistancePlayer(1.0, false,
                                religion.getCountryId()));
                // Same lower bound as for ideologies, using days to religion change.
                if (religion.getAllDaysPath() < religion.getDaysToReligionChange()) {
                    religion.setAllDaysPath(religion.getDaysToReligionChange());
                }
            }
        }
    }

    public static void setMessageHelpWarObsolete() {
        // DB version 4
        for (Message message : ModelController.getMessage()) {
            if (message.getType().equals(MessageType.HELP_WAR)) {
                // Each HELP_WAR message is flagged in memory and written back one at a time
                // through the repository.
                message.obsolete = true;
                MessagesRepository.update(message);
            }
        }
    }
}
