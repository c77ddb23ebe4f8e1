package com.qihoo.appupdate;

import android.content.Context;

/**
 * The download's progress for the status bar: a() when it starts (current, total), b() as bytes
 * arrive, and a(context, install, result) when it ends. result is AppUpdater.RESULT_OK (1) or an
 * error code; install is true when the package is complete and no progress screen is open, so
 * that this listener hands it on to the installer.
 */
public interface j {
    void a(Context context, long current, long total);

    void b(Context context, long current, long total);

    void a(Context context, boolean install, int result);
}
