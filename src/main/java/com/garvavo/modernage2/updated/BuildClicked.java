/*
 * Declares one callback, onBuildClicked, that receives an integer id.
 */
package com.garvavo.modernage2.updated;

public interface BuildClicked {

    void onBuildClicked(int id);
}
