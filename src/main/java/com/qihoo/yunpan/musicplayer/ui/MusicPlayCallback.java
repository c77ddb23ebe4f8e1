package com.qihoo.yunpan.musicplayer.ui;

/**
 * What a song list reports to its screen.
 */
public interface MusicPlayCallback {

    void onRefresh();

    void onLoadMore();

    void onScrollIdle();
}
