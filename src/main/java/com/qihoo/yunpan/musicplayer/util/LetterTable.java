package com.qihoo.yunpan.musicplayer.util;

/**
 * The A-Z index of the song lists, and the account the cloud list is loaded for.
 */
public final class LetterTable {

    /** Sections of the list index: '#' for names that start with no letter, then A to Z. */
    public static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /** What the side bar shows, 19 entries: every other letter gives way to a dot. */
    public static final char[] letters = "#A\u25cfD\u25cfG\u25cfJ\u25cfM\u25cfP\u25cfS\u25cfV\u25cfYZ".toCharArray();

    /** Set before the cloud list loader starts; it reads them on its own thread. */
    public static volatile String accountName = "";
    public static volatile String accountToken = "";

    private LetterTable() {
    }
}
