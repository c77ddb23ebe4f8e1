package com.qihoo.yunpan;

/**
 * Process-wide flags shared between screens.
 */
public final class AppGlobals {

    /**
     * True while the music player plays the list in random order.
     */
    public static boolean shuffleEnabled = false;

    private AppGlobals() {
    }
}
