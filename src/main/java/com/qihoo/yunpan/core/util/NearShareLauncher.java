package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens nearby sharing, the part of the app that sends files from phone to phone.
 */
public final class NearShareLauncher {
    private static final String ENTRY = "com.qihoo360.groupshare.main.EntryActivity";

    private NearShareLauncher() {
    }

    public static void launch(Context context) {
        Intent intent = new Intent().setClassName(context, ENTRY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
