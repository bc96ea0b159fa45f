/*
 * Compares an old item of type T with a new one and returns a boolean.
 */
package com.garvavo.modernage2.interfaces;

public interface DiffUtilComparator<T> {

    boolean compare(T oldItem, T newItem);
}
