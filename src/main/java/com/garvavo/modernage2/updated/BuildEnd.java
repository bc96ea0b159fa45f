/*
 * Declares one no-argument callback, updateInterface, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface BuildEnd {

    void updateInterface();
}
