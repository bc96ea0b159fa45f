package com.garvavo.modernage2.gdx3DBattle.interfaces;

import com.garvavo.modernage2.gdx3DBattle.enums.TypeObjects;

/**
 * The screen side of the artillery and bomber strikes bought with gold.
 */
public interface IMassiveAttackListener {

    void init(boolean isLockBomber, boolean isLockCannon);

    void runMassiveAttackAnimation(TypeObjects type);

    void stopMassiveAttackAnimation();

    void updateMassiveAttackCost(int countBomberAttack, int countArtilleryAttack);

    void enabledUIMassiveButtons();

    void disabledUIMassiveButtons();
}
