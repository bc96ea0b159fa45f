/*
 * Declares one callback, onBuildInstantClicked, that receives an integer id.
 */
package com.garvavo.modernage2.updated;

public interface BuildInstantClicked {

    void onBuildInstantClicked(int id);
}
