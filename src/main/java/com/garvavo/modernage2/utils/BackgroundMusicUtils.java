/*
 * Plays background music from a static MediaPlayer, moving through ten tracks in random order.
 * Player creation, loading, and volume changes run as tasks given to TimerController.postMusic.
 * playSong creates the player on first use and then loads the track at songPos. Loading takes a
 * low-quality ogg from the app assets when map quality is low or no average-assets path is set,
 * and otherwise an mp3 from that path. Preparation is asynchronous: the prepared listener starts
 * playback, and the completion listener picks another track and calls playSong again.
 */
package com.garvavo.modernage2.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.enums.MapQualityType;
import com.garvavo.modernage2.libgdx.model.GdxMapRender;

import java.io.FileInputStream;
import java.util.List;

public class BackgroundMusicUtils {
    /**
     * Stays true until playSong posts the create task or createMusic runs; playSong checks it to
     * create the player on first use.
     */
    public static boolean destroyService = true;
    private static MediaPlayer player;
    /**
     * songPos indexes both this list and lowQualitySongs, so the two lists must keep the same
     * length and order.
     */
    private static final List<String> songs = List.of(
            "average_assets/music/track_1.mp3",
            "average_assets/music/track_2.mp3",
            "average_assets/music/track_3.mp3",
            "average_assets/music/track_4.mp3",
            "average_assets/music/track_5.mp3",
            "average_assets/music/track_6.mp3",
            "average_assets/music/track_7.mp3",
            "average_assets/music/track_8.mp3",
            "average_assets/music/track_9.mp3",
            "average_assets/music/track_10.mp3"
    );
    private static final List<String> lowQualitySongs = List.of(
            "music/track_1_low.ogg",
            "music/track_2_low.ogg",
            "music/track_3_low.ogg",
            "music/track_4_low.ogg",
            "music/track_5_low.ogg",
            "music/track_6_low.ogg",
            "music/track_7_low.ogg",
            "music/track_8_low.ogg",
            "music/track_9_low.ogg",
            "music/track_10_low.ogg"
    );

    /**
     * -1 means no track has been played before the current one.
     */
    private static int prevSongPos = -1;
    private static int songPos = getRandomSongPosition();

    private static int getRandomSongPosition() {
        return RandomHelper.randomInWideRange(songs.size());
    }

    public static void createMusic() {
        // The player is built on the music thread, the same thread that later loads tracks and
        // sets volume.
        TimerController.postMusic(() -> {
            try {
                destroyService = false;
                player = new MediaPlayer();
                player.setOnPreparedListener(mp -> {
                    // Playback begins only after the prepareAsync started by playSong has
                    // finished.
                    mp.start();
                });
                player.setOnCompletionListener(mp -> {
                    // Moves to the next track only if the player reports a position past zero.
                    if (player.getCurrentPosition() > 0) {
                        int nextSongPos = getNextSongPosition();
                        // The current track becomes the previous one before songPos moves, so the
                        // next pick avoids both of them.
                        prevSongPos = songPos;
                        songPos = nextSongPos;
                        playSong();
                    }
                });

                // The stored music volume runs from 0 to 100; for example, 75 becomes 0.75f on
                // both channels.
                float volume = Shared.getVolumeMusic() / 100f;
                player.setVolume(volume, volume);
            } catch (IllegalArgumentException | IllegalStateException e) {
                KievanLog.error("BackgroundMusicUtils error -> " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    /**
     * Retries recursively until the pick differs from both the current and the previous track.
     * With ten tracks, at least eight are valid picks.
     */
    private static int getNextSongPosition() {
        int pos = getRandomSongPosition();
        if (pos == songPos || pos == prevSongPos) {
            return getNextSongPosition();
        } else {
            return pos;
        }
    }

    public static void playSong() {
        // The creation task is posted ahead of the load task below, on the same postMusic queue.
        if (BackgroundMusicUtils.destroyService) {
            BackgroundMusicUtils.destroyService = false;
            BackgroundMusicUtils.createMusic();
        }

        TimerController.postMusic(() -> {
            if (player != null) {
                try {
                    // reset puts the player back into the idle state, so a new data source can be
                    // set even while a track is playing.
                    player.reset();
                    if (Shared.getMaxMapQuality() == MapQualityType.LOW || Shared.getMaxMapQuality() == MapQualityType.VERY_LOW || GdxMapRender.pathAverageAssets == null) {
                        AssetFileDescriptor afd = GameEngineController.getContext().getAssets().openFd(lowQualitySongs.get(songPos));
                        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                    } else {
                        if (GdxMapRender.pathAverageAssets == null) {
                            AssetFileDescriptor afd = GameEngineController.getContext().getAssets().openFd(songs.get(songPos));
                            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                        } else {
                            // For example, songPos 2 reads pathAverageAssets +
                            // "/average_assets/music/track_3.mp3".
                            FileInputStream songStream = new FileInputStream(GdxMapRender.pathAverageAssets + "/" + songs.get(songPos));
                            player.setDataSource(songStream.getFD());
                            songStream.close();
                        }
                    }
                    // Preparation is asynchronous, and the prepared listener starts playback.
                    player.prepareAsync();
                } catch (Exception e) {
                    KievanLog.error("BackgroundMusicUtils error -> " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    public static void updatePlayMusic() {
        try {
            // Starts music when there is no player yet or the current one is not playing.
            if (player == null || !player.isPlaying()) {
                playSong();
            }
        } catch (Exception e) {
            KievanLog.error("BackgroundMusicUtils error -> " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Has no effect while no player exists; a player created later takes its volume from Shared in
     * createMusic.
     */
    public static void setVolumeMusic(float volume) {
        TimerController.postMusic(() -> {
            try {
                if (player != null) {
                    player.setVolume(volume, volume);
                }
            } catch (Exception e) {
                KievanLog.error("BackgroundMusicUtils error -> " + e.getMessage());
                e.printStackTrace();
            }
        });
    }

}
