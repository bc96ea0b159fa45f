package com.garvavo.modernage2.gdx3DBattle.interfaces;

/**
 * Called once the Bullet collision world of the battlefield exists.
 */
public interface BulletInitComplete {

    void completed();
}
