/*
 * Checks off the main thread whether the running 3D battle has ended with both sides' detachment
 * dead, and if so tears down the 3D map state on the main thread. Only the boolean result crosses
 * to the main-thread post, where the shared static references are changed.
 */
package com.garvavo.modernage2.utils;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.fragments.Map3DFragment;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;

public class MapResetHelper {

    public void queryDatabaseOffMainThreadAndReset3dMap() {
        TimerController.execute(() -> {
            try {
                boolean is3dMapShouldBeReset = is3dMapShouldBeReset();
                TimerController.postMain(() -> {
                    if (is3dMapShouldBeReset) {
                        reset3dMap();
                    }
                });
            } catch (Exception e) {
                KievanLog.error("queryDatabaseOffMainThreadAndReset3dMap() " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    private boolean is3dMapShouldBeReset() {
        // The null check comes first, so the repository is queried only while a GameController
        // instance exists; both the player and the bot checks must report true.
        return GameController.ourInstance() != null &&
                GameEngineController.getSave3DRepository().isPlayerDetachmentOneAndDead() &&
                GameEngineController.getSave3DRepository().isBotDetachmentOneAndDead();
    }

    private void reset3dMap() {
        // Mark the battle as ended and drop the references to the game controller and the game view
        GameController gameController = GameController.ourInstance();
        if (gameController != null) {
            gameController.isEndGame = true;
        }
        if (Map3DFragment.myGdxGame != null) {
            Map3DFragment.myGdxGame.setToNullGameController();
            Map3DFragment.myGdxGame = null;
        }
    }
}
