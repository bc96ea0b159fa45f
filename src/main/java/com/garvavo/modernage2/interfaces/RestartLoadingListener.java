/*
 * Reports loading progress as an int and signals when the game has loaded.
 */
package com.garvavo.modernage2.interfaces;

public interface RestartLoadingListener {

    void gameLoaded();

    void changeLoadingProgress(int progress);
}
