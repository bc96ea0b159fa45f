/*
 * Declares one no-argument callback, ideologyUpdated, for implementers to provide.
 */
package com.garvavo.modernage2.updated;

public interface IdeologyUpdated {

    void ideologyUpdated();
}
