/*
 * Single callback with no arguments, run on a positive confirmation.
 */
package com.garvavo.modernage2.interfaces;

public interface ConfirmPositive {

    void onPositive();
}
