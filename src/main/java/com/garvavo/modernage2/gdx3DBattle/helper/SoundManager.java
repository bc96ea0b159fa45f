/*
 * Plays the battle sound effects through a shared instance that is created on first use. init must
 * run before any play or stop call, because it loads the six clips, applies the saved effects
 * volume and creates the task queue. Each play method picks the normal clip or its X2 twin from
 * GameController's isSpeedActive flag and restarts it from the beginning. dispose releases the
 * clips and clears the static instance, so the next ourInstance call builds a new instance that
 * needs init again.
 */
package com.garvavo.modernage2.gdx3DBattle.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Queue;
import com.badlogic.gdx.utils.Timer;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.utils.Shared;

public class SoundManager implements Disposable {

    private static SoundManager soundManager;
    private Music attack;
    private Music attackX2;
    private Music bang;
    private Music bangX2;
    private Music panzer;
    private Music panzerX2;
    /**
     * Holds timer tasks that stopAll cancels together; this class only cancels and clears them.
     */
    private Queue<Timer.Task> taskQueue;

    public static SoundManager ourInstance() {
        if (soundManager == null) {
            soundManager = new SoundManager();
        }
        return soundManager;
    }

    public void init() {
        attack = Gdx.audio.newMusic(Gdx.files.internal("3dBattle/soundEffect/shoot.wav"));
        attackX2 = Gdx.audio.newMusic(Gdx.files.internal("3dBattle/soundEffect/shootX2.wav"));
        panzer = Gdx.audio.newMusic(Gdx.files.internal("3dBattle/soundEffect/panzer.mp3"));
        bang = Gdx.audio.newMusic(Gdx.files.internal("3dBattle/soundEffect/bang.mp3"));
        panzerX2 = Gdx.audio.newMusic(Gdx.files.internal("3dBattle/soundEffect/panzerX2.mp3"));
        bangX2 = Gdx.audio.newMusic(Gdx.files.internal("3dBattle/soundEffect/bangX2.mp3"));

        float volume = Shared.getSoundEffectsVolume();
        attack.setVolume(volume);
        attackX2.setVolume(volume);
        bang.setVolume(volume);
        panzer.setVolume(volume);
        panzerX2.setVolume(volume);
        bangX2.setVolume(volume);
        taskQueue = new Queue<>();
    }

    public void playBang() {
        if (!GameController.ourInstance().isSpeedActive) {
            // Stopping before play restarts the clip from the start even if it is already
            // sounding.
            bang.stop();
            bang.setLooping(false);
            bang.play();
        } else {
            bangX2.stop();
            bangX2.setLooping(false);
            bangX2.play();
        }
    }

    public void playMelee(boolean loop) {
        if (!GameController.ourInstance().isSpeedActive) {
            attack.stop();
            // The loop flag goes to whichever clip is chosen; stopAttack ends a looping attack.
            attack.setLooping(loop);
            attack.play();
        } else {
            attackX2.stop();
            attackX2.setLooping(loop);
            attackX2.play();
        }
    }

    public void stopAttack() {
        // If the normal clip is not playing, the X2 clip is stopped instead, so either speed mode
        // is covered.
        if (attack.isPlaying()) {
            attack.stop();
        } else {
            attackX2.stop();
        }
    }

    public void playPanzer() {
        if (!GameController.ourInstance().isSpeedActive) {
            // Looping is left as the clip already has it.
            panzer.stop();
            panzer.play();
        } else {
            panzerX2.stop();
            panzerX2.play();
        }
    }

    public boolean isPlaying() {
        // True while any of the six clips is sounding.
        return (panzer.isPlaying() || bang.isPlaying() || attack.isPlaying() || panzerX2.isPlaying() || bangX2.isPlaying() || attackX2.isPlaying());
    }

    public void stopAll() {
        // Each queued task is cancelled before the queue is emptied, so none of them runs later.
        for (Timer.Task task : taskQueue) {
            task.cancel();
        }
        taskQueue.clear();
    }

    @Override
    public void dispose() {
        soundManager = null;
        attack.dispose();
        attackX2.dispose();
        panzer.dispose();
        bang.dispose();
        taskQueue.clear();
        panzerX2.dispose();
        bangX2.dispose();
    }
}
