/*
 * Declares one no-argument callback, highscoreLoaded, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface OnHighscoreLoadedListener {

    void highscoreLoaded();
}
