/*
 * Declares one no-argument callback, militaryActionsUpdated, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface MilitaryActionsUpdated {

    void militaryActionsUpdated();
}
