/*
 * Single callback with no arguments that refreshes avatar information.
 */
package com.garvavo.modernage2.interfaces;

public interface AvatarListener {

    void updateAvatarInfo();
}
