/*
 * Keeps one MediaPlayer at a time for the current source and tracks two flags: whether the player
 * has finished preparing and whether it should be playing. Preparation is asynchronous, so pause,
 * resume and toggle before it completes only change the wish to play, which onPrepared then
 * honours.
 */
package com.ralvador.library.tools.sound;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plays one sound (a URL or file path) in a loop on a MediaPlayer: play prepares and starts it,
 * pause/resume hold and continue it, toggle flips between the two, release frees the player.
 */
public class SoundPlayer {

    private static final String TAG = "SoundPlayer";

    private MediaPlayer mPlayer;
    private String mSource;
    private boolean mPrepared;
    /**
     * The wish to play, kept apart from the player's own state.
     */
    private boolean mPlayWhenPrepared;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;

    public void setSource(String source) {
        mSource = source;
    }

    public void play() {
        if (TextUtils.isEmpty(mSource)) {
            return;
        }
        // Each play starts a new player from the beginning of the source.
        releasePlayer();
        mPlayWhenPrepared = true;
        MediaPlayer player = new MediaPlayer();
        // Stored before the try so that releasePlayer can free it if setup fails.
        mPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setLooping(true);
            player.setVolume(mLeftVolume, mRightVolume);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    if (mPlayWhenPrepared) {
                        mp.start();
                    }
                }
            });
            player.setDataSource(mSource);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + mSource, e);
            releasePlayer();
        }
    }

    public void pause() {
        mPlayWhenPrepared = false;
        // pause and isPlaying are called only on a prepared player.
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPlayer == null) {
            return;
        }
        mPlayWhenPrepared = true;
        // Before preparation this only sets the wish; onPrepared then starts the sound.
        if (mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /** Pauses a playing sound, resumes a paused one. */
    public void toggle() {
        if (mPlayer == null) {
            return;
        }
        // Decided by the wish rather than isPlaying, so a toggle during preparation cancels or
        // restores the pending start.
        if (mPlayWhenPrepared) {
            pause();
        } else {
            resume();
        }
    }

    public void setVolume(float left, float right) {
        // Kept so that the next play applies the same volume.
        mLeftVolume = left;
        mRightVolume = right;
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    public void release() {
        mPlayWhenPrepared = false;
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
