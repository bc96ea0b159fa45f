/*
 * Declares one callback, onBuildDismissClicked, that receives an integer id.
 */
package com.garvavo.modernage2.updated;

public interface BuildDismissClicked {

    void onBuildDismissClicked(int id);
}
