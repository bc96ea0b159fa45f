/*
 * Declares one no-argument callback, infoPowerUpdated, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface AttackDialogUpdated {

    void infoPowerUpdated();
}
