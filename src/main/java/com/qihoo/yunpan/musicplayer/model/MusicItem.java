package com.qihoo.yunpan.musicplayer.model;

/**
 * A song in a play list, with its play state. state is 6 while the song is the active one and 4
 * after it was left; controlState 2 while it plays and 3 once stopped; status 4 marks a song that
 * only keeps its progress when it ends.
 */
public class MusicItem extends BaseMusicItem {

    private static final long serialVersionUID = 1L;

    private int state = 4;
    private int controlState = 3;
    private int status = 0;
    private int progress = 0;
    private boolean playing = false;
    private boolean looping = false;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setControlState(int controlState) {
        this.controlState = controlState;
    }

    public int getStatus() {
        return status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isLooping() {
        return looping;
    }
}
