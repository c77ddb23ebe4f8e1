package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.db.CoreService;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.AppLifecycle;

import java.util.ArrayList;

/**
 * Owns what lives as long as one user's session: the user's database and the managers working
 * for the user. pause and release reach all of them.
 */
public class SessionManager implements AppLifecycle {
    private final CoreService database;
    private final ArrayList<AppLifecycle> parts = new ArrayList<AppLifecycle>();

    public SessionManager(CoreService database) {
        this.database = database;
    }

    /** A manager that is paused and released with the session. */
    public synchronized void add(AppLifecycle part) {
        parts.add(part);
    }

    @Override
    public synchronized void pause() {
        for (AppLifecycle part : parts) {
            part.pause();
        }
    }

    @Override
    public synchronized void release() {
        for (AppLifecycle part : parts) {
            part.release();
        }
        parts.clear();
        database.close();
    }

    /** The error as an ApiException, as the callbacks of the session's jobs expect it. */
    public static ApiException wrapError(Throwable error) {
        return error instanceof ApiException ? (ApiException) error : new ApiException(error);
    }
}
