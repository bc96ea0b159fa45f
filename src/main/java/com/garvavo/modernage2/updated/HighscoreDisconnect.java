/*
 * Declares one no-argument callback, highscoreDisconnect, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface HighscoreDisconnect {

    void highscoreDisconnect();
}
