/*
 * Single callback with no arguments, fired when a rotation ends.
 */
package com.garvavo.modernage2.interfaces;

public interface RotateListener {

    void rotateEnd();
}
