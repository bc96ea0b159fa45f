/*
 * Base class that holds an int save id, with a getter, a setter, and protected access for
 * subclasses.
 */
package com.garvavo.modernage2.interfaces;

public abstract class IdSave {

    protected int idSave;

    public int getIdSave() {
        return idSave;
    }

    public void setIdSave(int idSave) {
        this.idSave = idSave;
    }
}
