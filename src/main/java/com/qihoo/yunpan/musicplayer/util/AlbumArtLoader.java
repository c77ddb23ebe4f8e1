package com.qihoo.yunpan.musicplayer.util;

import android.content.Context;

import java.util.Locale;

/**
 * Holds the application context for the player's helpers (the app sets it at start) and formats
 * song lengths.
 */
public final class AlbumArtLoader {

    public static Context context = null;

    private AlbumArtLoader() {
    }

    /**
     * Milliseconds as m:ss, with hours in front when there are any: 185000 gives "3:05".
     */
    public static String formatDuration(int milliseconds) {
        int seconds = milliseconds / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
