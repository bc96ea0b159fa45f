/*
 * Declares one no-argument callback, updateDots, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface DotsProgressBarUpdated {

    void updateDots();
}
