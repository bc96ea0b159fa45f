/*
 * Singleton holding battle progress: the current invasion id, the starting detachment counts per
 * object type, and positions for tree effects. The two save methods pass the current values to
 * UserSettingsController for storage. dispose wipes that stored save and resets the in-memory
 * state.
 */
package com.garvavo.modernage2.gdx3DBattle.controllers;

import com.badlogic.gdx.utils.Disposable;
import com.garvavo.modernage2.controllers.UserSettingsController;
import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;
import com.garvavo.modernage2.gdx3DBattle.model.EffectsData;

import java.util.ArrayList;
import java.util.EnumMap;

public class Save3DGameController implements Disposable {

    private static Save3DGameController save3DGameController;
    /**
     * -1 is both the starting value and the value dispose resets to.
     */
    public int invasionId = -1;
    public EnumMap<TypeObjects, Integer[]> countDetachmentsOnStart = new EnumMap<>(TypeObjects.class);
    public ArrayList<EffectsData> cellsForTreeEffectPosition = new ArrayList<>();


    public static Save3DGameController ourInstance() {
        if(save3DGameController == null) {
            save3DGameController = new Save3DGameController();
        }
        return save3DGameController;
    }

    private Save3DGameController() {}

    public void saveIdInvasion() {
        UserSettingsController.saveInvasionId(invasionId);
    }

    public void saveCountDetachmentsOnStart() {
        UserSettingsController.saveCountDetachmentsOnStart(countDetachmentsOnStart);
    }

    @Override
    public void dispose() {
        // Clears the stored save along with the singleton, so a disposed battle leaves nothing
        // behind to resume.
        UserSettingsController.clearSave();
        save3DGameController = null;
        invasionId = -1;
        if(cellsForTreeEffectPosition != null) {
            cellsForTreeEffectPosition.clear();
        }
    }
}
