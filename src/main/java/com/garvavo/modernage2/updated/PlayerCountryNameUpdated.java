/*
 * Declares one no-argument callback, playerCountryNameUpdated, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface PlayerCountryNameUpdated {

    void playerCountryNameUpdated();
}
