/*
 * Declares two no-argument callbacks, closeMissionsAnimation and startAnimationSuccessMission, for
 * implementers.
 */
package com.garvavo.modernage2.updated;

public interface MissionsUpdateAnimation {

    void closeMissionsAnimation();

    void startAnimationSuccessMission();
}
