/*
 * Single callback with no arguments that asks the implementer to choose an image.
 */
package com.garvavo.modernage2.interfaces;

public interface ChooseImageListener {

    void chooseImage();
}
