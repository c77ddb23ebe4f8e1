package com.qihoo.yunpan.musicplayer.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * MediaPlayer that remembers the source it was given, so the service can tell whether a song is
 * already loaded. setUrl("") marks the player as holding nothing.
 */
public class AudioPlayer extends MediaPlayer {

    private String url = "";

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        url = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
