/*
 * Pairs an int key with a list copied from the one passed in, so later changes to the caller's
 * list are not seen; a null list throws.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import java.util.ArrayList;

public class KeyValueClass<T> {

    private final int key;
    private final ArrayList<T> value;

    public int getKey() {
        return key;
    }

    public ArrayList<T> getValue() {
        return value;
    }

    public KeyValueClass(int key, ArrayList<T> val) {
        this.key = key;
        this.value = new ArrayList<>();
        this.value.addAll(val);
    }

}
