/*
 * Declares the playback and display operations that PlayerDispatcher calls on every registered
 * player.
 */
package com.drarinex.musciextract.player;

/**
 * 约定播放器的基础操作接口。
 */
public interface PlayerControl {
    void start();

    void pause();

    void release();

    boolean isPlaying();

    void seekTo(int index);

    void setFlip(String flip);

    void setRotate(int rotate);

    void setSpeed(float speed);

    void setVolume(float volume);
}
