/*
 * Declares one no-argument callback, signInUpdated, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface SignInUpdated {

    void signInUpdated();
}
