/*
 * Single callback, onChanged, that receives the new int level each time.
 */
package com.garvavo.modernage2.interfaces;

public interface SeekbarMinistriesListener {

    void onChanged(int level);
}
