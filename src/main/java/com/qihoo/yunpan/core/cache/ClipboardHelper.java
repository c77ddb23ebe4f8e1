/*
 * Copies a string to the system clipboard as plain text.
 */
package com.qihoo.yunpan.core.cache;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the phone's clipboard.
 */
public final class ClipboardHelper {
    private ClipboardHelper() {
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text serves as both the clip's label and its content, and replaces whatever primary
        // clip was there before.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
