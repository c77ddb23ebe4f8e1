package com.qihoo.yunpan.musicplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved settings: play mode (0 in order, 1 list repeat, 2 random, 3 song repeat),
 * shuffle, and the index last played.
 */
public class PlaySettings {

    private final SharedPreferences prefs;

    public PlaySettings(Context context) {
        prefs = context.getSharedPreferences("music_settings", Context.MODE_PRIVATE);
    }

    public int getPlayMode() {
        return prefs.getInt("play_mode", 0);
    }

    public void setPlayMode(int mode) {
        prefs.edit().putInt("play_mode", mode).apply();
    }

    public boolean isShuffle() {
        return prefs.getBoolean("shuffle", false);
    }

    public void setShuffle(boolean shuffle) {
        prefs.edit().putBoolean("shuffle", shuffle).apply();
    }

    public void setLastIndex(int index) {
        prefs.edit().putInt("last_index", index).apply();
    }
}
