/*
 * Declares one callback, onBuildCancelClicked, that receives an integer id.
 */
package com.garvavo.modernage2.updated;

public interface BuildCancelClicked {

    void onBuildCancelClicked(int id);
}
