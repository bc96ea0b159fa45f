/*
 * Exposes an int id and a name string through getNameTrans.
 */
package com.garvavo.modernage2.interfaces;

public interface Territory {

    int getId();

    String getNameTrans();
}
