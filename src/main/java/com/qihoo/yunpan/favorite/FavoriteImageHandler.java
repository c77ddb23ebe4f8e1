/*
 * Singleton message manager that forwards a filtered favorite-image cursor to its listeners.
 * queryFavoriteImage queues a request and drops any pending one; handleMessage notifies listeners
 * with the cursor, or with an ApiException if anything throws. The volatile querying flag is true
 * only while a message is being handled.
 */
package com.qihoo.yunpan.favorite;

import android.os.Message;

import com.qihoo.yunpan.core.manager.BaseMessageManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.helper.adapter.FilteredCursor;

public class FavoriteImageHandler extends BaseMessageManager {
    private static final String LOG_TAG = "FavoriteManager";
    private static final int MSG_QUERY_FAVORITE_IMAGE = 1001;
    /**
     * Created eagerly, so start() in the constructor runs as soon as the class is initialised.
     */
    private static FavoriteImageHandler INSTANCE = new FavoriteImageHandler();
    private volatile boolean querying;

    private FavoriteImageHandler() {
        super("favorite-manager");
        start();
    }

    public static FavoriteImageHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Becomes true only when handling throws, and is returned to BaseMessageManager.
        boolean rethrow = false;
        Object[] args = (Object[]) msg.obj;

        try {
            switch (msg.what) {
            case MSG_QUERY_FAVORITE_IMAGE:
                querying = true;
                FilteredCursor result = (FilteredCursor) args[0];
                // The finally block resets querying, so a request that arrives after this message
                // finishes is accepted again.
                notifyListeners(262144002, result);
                break;
            }
        } catch (Throwable e) {
            rethrow = true;
            // Other throwables are wrapped, so listeners of this event id always receive an
            // ApiException.
            if (e instanceof ApiException) {
                notifyListeners(65994753, e);

            } else {
                notifyListeners(65994753, new ApiException(e));
            }

        } finally {
            querying = false;
        }

        return rethrow;
    }

    @Override
    public void release() {
        super.release();
    }

    public boolean isQuerying() {
        return querying;
    }

    public void queryFavoriteImage(FilteredCursor result) {
        // A request made while a message is being handled is dropped, not queued.
        if (querying) {
            Logger.debug(LOG_TAG, "asyncFavoriteImage is in querying");
            return;
        }

        if (handler != null) {
            // When the handler exists, pending queries are removed first, so only the newest
            // cursor stays queued.
            handler.removeMessages(MSG_QUERY_FAVORITE_IMAGE);
        }

        postMessage(MSG_QUERY_FAVORITE_IMAGE, new Object[] { result, });
    }
}
