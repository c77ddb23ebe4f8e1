package com.qihoo.yunpan.config;

/** Whether the launcher shortcut has been added (kept in the app preferences as ADD_SHORTCUT). */
public final class ShortcutPrefs {
    public static boolean shortcutAdded;

    private ShortcutPrefs() {
    }
}
