/*
 * Declares two no-argument callbacks, changeLocalization and changeRestart, for implementers.
 */
package com.garvavo.modernage2.updated;

public interface ChangeLocalizationRestart {

    void changeLocalization();

    void changeRestart();
}
