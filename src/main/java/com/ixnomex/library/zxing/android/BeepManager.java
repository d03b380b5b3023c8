/*
 * Plays a raw sound resource after a scan. updatePrefs() creates the MediaPlayer only when the
 * ringer is in normal mode or AudioManager is unavailable, and releases it otherwise.
 * playBeepSound() rewinds and plays the player when one exists, and close() releases it. All three
 * methods are synchronized on the instance.
 */
package com.ixnomex.library.zxing.android;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 扫码成功的提示音: 手机处于正常铃声模式时播放给定的 raw 资源
 */
public final class BeepManager {

    private final Activity mActivity;
    private final int mRawResId;
    private MediaPlayer mMediaPlayer;

    public BeepManager(Activity activity, int rawResId) {
        this.mActivity = activity;
        this.mRawResId = rawResId;
    }

    /** 按当前铃声模式准备(或释放)提示音 */
    public synchronized void updatePrefs() {
        // Makes the Activity's volume keys adjust the music stream.
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        boolean shouldBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (shouldBeep && mMediaPlayer == null) {
            // 资源无法播放时 create 返回 null, 此时不响
            mMediaPlayer = MediaPlayer.create(mActivity, mRawResId);
        } else if (!shouldBeep) {
            close();
        }
    }

    public synchronized void playBeepSound() {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
        }
    }

    public synchronized void close() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
