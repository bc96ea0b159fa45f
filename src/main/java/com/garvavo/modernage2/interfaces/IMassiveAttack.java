/*
 * Steps of a mass attack: start at a cell, end, reset and resume.
 */
package com.garvavo.modernage2.interfaces;

import com.garvavo.modernage2.gdx3DBattle.model.Cell;

public interface IMassiveAttack {

    void initAttack(Cell cell);

    void endAttack();

    void reset();

    void resume();
}
