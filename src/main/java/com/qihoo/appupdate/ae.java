package com.qihoo.appupdate;

import android.content.Context;

import java.net.URL;

/**
 * The process's AppUpdater, under the short names the update screens call: a(context) the
 * instance, a(url) the update server, a(d) check, c() whether the found version still has to be
 * downloaded, a(aa) download it, a(j) the status-bar progress listener, b() install it.
 */
public final class ae extends AppUpdater {
    private static ae instance;

    private ae(Context context) {
        super(context);
    }

    public static synchronized ae a(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ae(app != null ? app : context);
        }
        return instance;
    }

    public final void a(URL url) {
        setUpdateUrl(url.toString());
    }

    public final void a(d callback) {
        check(callback);
    }

    public final boolean c() {
        return needsDownload();
    }

    public final void a(aa callback) {
        download(callback);
    }

    public final void a(j listener) {
        setProgressListener(listener);
    }

    public final void b() {
        doInstall(context);
    }
}
