/*
 * Plays a single sound file through one shared instance. playVoice stops and releases any player
 * already running, then prepares a new MediaPlayer synchronously and keeps it only once it has
 * started. When a non-looping sound ends, the player is released and the registered listener is
 * called. stop and isPlaying tolerate a player in an invalid state.
 */
package com.brarilin.te.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one sound file at a time (the ring and the connecting tone).
 */
public class MediaPlayTools {

    public interface OnVoicePlayCompletionListener {
        void OnVoicePlayCompletion();
    }

    private static MediaPlayTools instance;

    private MediaPlayer mediaPlayer;
    private OnVoicePlayCompletionListener completionListener;

    /**
     * The constructor is private, so callers must use getInstance and share one player state.
     */
    private MediaPlayTools() {
    }

    public static synchronized MediaPlayTools getInstance() {
        if (instance == null) {
            instance = new MediaPlayTools();
        }
        return instance;
    }

    /**
     * Stops what plays and plays the file at path, over and over when loop.
     */
    public void playVoice(String path, boolean loop) {
        // Stopping first keeps at most one sound playing at a time.
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setLooping(loop);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion is ignored for a player that has since been replaced. A looping
                    // player never reaches this branch.
                    if (mp == mediaPlayer && !mp.isLooping()) {
                        release();
                        if (completionListener != null) {
                            completionListener.OnVoicePlayCompletion();
                        }
                    }
                }
            });
            player.prepare();
            player.start();
            // The field is set only after a successful start, so a failed attempt leaves
            // mediaPlayer null.
            mediaPlayer = player;
        } catch (Exception e) {
            TLog.error("play " + path + " failed: " + e);
            player.release();
        }
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            release();
        }
    }

    /**
     * Setting the field to null lets stop and isPlaying treat the player as gone.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
        completionListener = listener;
    }
}
