/*
 * Declares one no-argument callback, updateHighScore, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface CountryHighScore {

    void updateHighScore();
}
