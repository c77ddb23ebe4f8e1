/*
 * Runs the favorites screen's background work. Each public post method queues an action name and
 * its arguments on this instance's own cached thread pool, and performAction routes the name to a
 * loader. Each loader calls the cloud API or the local database and hands its result to a small
 * Runnable task posted through the dispatcher's handler. Results are dropped once the manager is
 * stopped, and release() clears the host, so actions must not be posted after release.
 */
package com.qihoo.yunpan.favorite;

import android.app.Application;
import android.database.Cursor;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.CloudApi;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.TaskResult;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.db.SelectableList;
import com.qihoo.yunpan.core.db.WrappedCursor;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.cache.ItemFactory;
import com.qihoo.yunpan.core.manager.task.PoolThreadFactory;
import com.qihoo.yunpan.core.manager.util.ActionTask;
import com.qihoo.yunpan.core.manager.util.AsyncActionDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.PhoneAppState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager extends AsyncActionDispatcher {
    private static final String TAG = "FavoriteManager";

    private String workerKey;
    private PhoneAppState mHost;

    /**
     * Built once from a string resource: when the resource is "Name" and the separator is "/", the
     * path is "/Name/".
     */
    final String browserDirPath;

    /**
     * Category codes accepted by postLoadBrowserFavorite; only IMAGE and LINK select a category
     * filter.
     */
    public static final int CATEGORY_NOTE = 1, CATEGORY_IMAGE = 2,
            CATEGORY_DOCUMENT = 3, CATEGORY_LINK = 4;

    public FavoriteManager(Application host, PhoneAppState state) {
        mHost = state;

        // The timestamp suffix keeps the key distinct between instances, so each instance
        // registers, uses and later shuts down its own pool.
        workerKey = "pool-worker-high-priority-" + System.currentTimeMillis();
        // A cached pool reuses idle threads and creates new ones as needed, so queued actions can
        // run in parallel and finish in any order.
        executor.registerExecutor(workerKey, Executors
                .newCachedThreadPool(new PoolThreadFactory(workerKey)));
        browserDirPath = File.separator
                + host.getString(R.string.df_browser) + File.separator;
    }

    @Override
    protected void performAction(String action, Object... params) {
        // The action names and argument order here must match what the post methods pass to
        // ActionTask; a wrong type fails with ClassCastException on the worker thread.
        if ("load-text-node-content".equals(action)) {
            loadTextNodeContent((CategoryItem) params[0],
                    (ResultCallback) params[1]);
        } else if ("load-browser-favorite".equals(action)) {
            loadBrowserFavorite((FileNode) params[0], (Integer) params[1],
                    (ResultCallback) params[2]);

        } else if ("load-browser-favorite-image".equals(action)) {
            loadBrowserFavoriteImage((FileNode) params[0],
                    (ResultCallback) params[1]);

        } else if ("load-favorite-reward".equals(action)) {
            loadFavoriteReward((ResultCallback) params[0]);

        } else if ("load-text-node-content".equals(action)) {
            loadTextNodeContent((CategoryItem) params[0],
                    (ResultCallback) params[1]);

        } else if ("delete-text-node".equals(action)) {
            deleteTextNode((List<Long>) params[0], (ResultCallback) params[1]);

        } else if ("delete-text-node".equals(action)) {
            deleteTextNode((List<Long>) params[0], (ResultCallback) params[1]);

        } else if ("load-text-node".equals(action)) {
            loadTextNode((String) params[0], (Integer) params[1], (ResultCallback) params[2]);

        } else if ("load-inc-text-node".equals(action)) {
            loadIncTextNode((String) params[0], (Integer) params[1], (ResultCallback) params[2]);

        } else if ("load-browser-node".equals(action)) {
            loadBrowserNode((ResultCallback) params[0]);

        }
    }

    /**
     * 加载收藏文本节点
     * 
     * @param callback
     */
    public void postLoadTextNode(final String maxNid, final int count,
            final ResultCallback callback) {
        // maxNid and count are passed unchanged to CloudApi.getCategoryList.
        executor.execute(workerKey, new ActionTask(this,
                "load-text-node", maxNid, count, callback));
    }

    private void loadTextNode(final String maxNid, final int count,
            final ResultCallback callback) {
        Logger.debug(TAG, "Received request to load text node, maxNid=" + maxNid
                + ", count=" + count);

        try {
            ArrayList<CategoryItem> data = CloudApi.getCategoryList(maxNid,
                    count, mHost.user);

            // Success and failure both go through postToMainThread, so neither reaches the
            // callback after stop().
            postToMainThread(new TextNodeResultTask(this, callback, data));
        } catch (final ApiException e) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The raw ApiException is passed on, unlike the content and reward loaders,
                    // which wrap their errors through SessionManager.
                    callback.onFailure(e);
                }
            });
        }
    }

    /**
     * 加载最新收藏文本节点
     * 
     * @param callback
     */
    public void postLoadIncTextNode(final String maxNid, final int count,
            final ResultCallback callback) {
        // Takes the same arguments as postLoadTextNode but is served by CloudApi.getIncList and
        // answered by the Inc result and error tasks.
        executor.execute(workerKey, new ActionTask(this,
                "load-inc-text-node", maxNid, count, callback));
    }

    private void loadIncTextNode(final String maxNid, final int count,
            final ResultCallback callback) {
        Logger.debug(TAG, "Received request to load inc text node, maxNid=" + maxNid
                + ", count=" + count);

        try {
            ArrayList<CategoryItem> data = CloudApi.getIncList(maxNid, count,
                    mHost.user);

            postToMainThread(new IncTextNodeResultTask(this, callback, data));
        } catch (ApiException e) {
            e.printStackTrace();
            postToMainThread(new IncTextNodeErrorTask(this, callback, e));
        }
    }

    // 通知收藏目录加载完成
    void notifyBrowserFavorite(final ResultCallback callback,
            final FileNode favorite) {
        // Also called from BrowserNodeCallback after the root's children have loaded; favorite may
        // be null.
        postToMainThread(new BrowserFavoriteResultTask(this, callback, favorite));
    }

    /**
     * 加载收藏目录
     * 
     * @param callback
     */
    private void loadBrowserNode(final ResultCallback callback) {
        // The local cache is checked first. Only when the folder is absent are the root's children
        // loaded, and BrowserNodeCallback then repeats the lookup.
        CacheNamer query = new CacheNamer(mHost);
        final FileNode favorite = query.findByPath(browserDirPath);
        if (favorite == null) {
            // load nodes
            ResultCallback result = new BrowserNodeCallback(this, query,
                    callback);
            // On failure, BrowserNodeCallback passes the error straight to callback without going
            // through postToMainThread.
            CoreManager.getInstance().getNodeManager()
                    .loadChildren(result, FileNode.ROOT_NODE, false, true);
        } else {
            notifyBrowserFavorite(callback, favorite);
        }
    }

    /**
     * 加载收藏图片目录文件
     * 
     * @param callback
     */
    public void postLoadBrowserFavoriteImage(final FileNode favorite,
            final ResultCallback callback) {
        executor.execute(
                workerKey,
                new ActionTask(this, "load-browser-favorite-image", favorite,
                        callback));
    }

    /**
     * A null folder gives onSuccess(null), on the main thread like every result, so callers must
     * accept a null result.
     */
    private void loadBrowserFavoriteImage(final FileNode favorite,
            final ResultCallback callback) {
        if (favorite == null) {
            postToMainThread(new BrowserImageResultTask(this, callback, null));
        } else {
            // The category input {1} is mapped through ViewUtils.mapCategories before the folder's
            // rows are filtered.
            Cursor cursor = CursorMapper.query(favorite,
                    mHost.manager.getReadableDb(),
                    ViewUtils.mapCategories(new int[] { 1 }));
            Logger.debug(TAG,
                    "Received request to load borwser favorite image, result cursor count is: "
                            + cursor.getCount());

            // The cursor's row count sets the list size, and the list is wrapped so the callback
            // receives a WrappedCursor rather than the raw cursor.
            SelectableList list = new SelectableList<>(
                    cursor, new ItemFactory(8,
                            true), cursor.getCount());
            final WrappedCursor result = new WrappedCursor(list);
            postToMainThread(new BrowserImageResultTask(this, callback, result));
        }
    }

    /**
     * 加载收藏"图片、链接"目录文件
     * 
     * @param callback
     */
    public void postLoadBrowserFavorite(final FileNode favorite,
            final int category, final ResultCallback callback) {
        executor.execute(
                workerKey,
                new ActionTask(this, "load-browser-favorite", favorite,
                        category, callback));
    }

    private void loadBrowserFavorite(final FileNode favorite,
            final int category, final ResultCallback callback) {
        int[] categoryArray = null;
        // CATEGORY_IMAGE and CATEGORY_LINK each map their own input array; NOTE, DOCUMENT and any
        // other value leave categoryArray null, and that null is passed to CursorMapper.query.
        if (category == CATEGORY_IMAGE) {
            categoryArray = ViewUtils
                    .mapCategories(new int[] { 4 });
        } else if (category == CATEGORY_LINK) {
            categoryArray = ViewUtils.mapCategories(new int[] { 0, 2, 3 });
        }

        if (favorite == null) {
            // A null folder is reported as onSuccess(null) without touching the database.
            postToMainThread(new BrowserFavoriteResultTask(this, callback, null));
        } else {
            Cursor result = CursorMapper.query(favorite,
                    mHost.manager.getReadableDb(), categoryArray);

            Logger.debug(TAG,
                    "Received request to load borwser favorite, category list is: "
                            + category + ", result cursor count is: "
                            + result.getCount());

            // The raw cursor goes to the callback; nothing here closes it.
            postToMainThread(new BrowserFavoriteCursorTask(this, callback,
                    result));
        }
    }

    /**
     * 加载收藏节点文本内容
     * 
     * @param callback
     */
    public void postLoadTextNodeContent(final CategoryItem item,
            final ResultCallback callback) {
        executor.execute(workerKey, new ActionTask(this,
                "load-text-node-content", item, callback));
    }

    private void loadTextNodeContent(final CategoryItem item,
            final ResultCallback callback) {
        try {
            // Fetches the response for the request that CloudApi.getRs builds from the item's id;
            // the two numeric arguments are passed through as given.
            String response = CloudApi.fetchJson(
                    CloudApi.getRs(Long.toString(item.id), mHost.user),
                    0, 50000, mHost.user);

            try {
                JSONObject json = new JSONObject(response);
                // errno is read as an int and compared as text, so only errno 0 succeeds; errno 7,
                // for example, throws JSONException("errno 7").
                if ("0".equals(String.valueOf(json.getInt("errno")))) {
                    String data = json.getJSONObject("data")
                            .getString("content");
                    postToMainThread(new TextNodeContentResultTask(this,
                            callback, data));
                } else {
                    throw new JSONException("errno " + json.getInt("errno"));
                }
            } catch (JSONException e) {
                // Every JSON problem, including a missing data or content key and a non-zero
                // errno, becomes an ApiException, and the outer catch turns it into a
                // TextNodeContentErrorTask.
                ApiException api = new ApiException(e);

                throw api;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Because the outer catch takes every Throwable, network and parse failures alike
            // reach onFailure after SessionManager.wrapError.
            postToMainThread(new TextNodeContentErrorTask(this, callback, e));
        }
    }

    /**
     * 调用收藏奖励接口
     * 
     * @param callback
     */
    public void postLoadFavoriteReward(final ResultCallback callback) {
        executor.execute(workerKey, new ActionTask(this,
                "load-favorite-reward", callback));
    }

    /**
     * Public and synchronous: a direct call runs the request on the caller's thread, while
     * postLoadFavoriteReward runs it on the worker pool.
     */
    public void loadFavoriteReward(final ResultCallback callback) {
        try {
            final TaskResult result = CloudApi.getTaskReward(mHost.user);

            postToMainThread(new RewardResultTask(this, callback, result));

        } catch (Throwable e) {
            e.printStackTrace();
            postToMainThread(new RewardErrorTask(this, callback, e));
        }
    }

    /**
     * 删除收藏节点
     * 
     * @param callback
     */
    public void postDeleteTextNode(final List<Long> ids,
            final ResultCallback callback) {
        executor.execute(workerKey, new ActionTask(this,
                "delete-text-node", ids, callback));
    }

    public void postLoadBrowserNode(final ResultCallback callback) {
        executor.execute(workerKey, new ActionTask(this,
                "load-browser-node", callback));
    }

    private void deleteTextNode(List<Long> list, ResultCallback callback) {
        // Only the boolean returned by CloudApi.deleteByIds decides the outcome reported to the
        // callback.
        final boolean result = CloudApi.deleteByIds(list, mHost.user);

        postToMainThread(new DeleteResultTask(this, result, callback));
    }

    /**
     * Once the dispatcher is stopped, results are dropped without notice, so callbacks may never
     * be called.
     */
    private void postToMainThread(Runnable runnable) {
        if (!isStopped()) {
            handler.post(runnable);
        }
    }

    @Override
    public void stop() {
        super.stop();
        // The pool is looked up by workerKey, so stop() must run before release() clears the key.
        executor.shutdownExecutor(workerKey);
    }

    @Override
    public void release() {
        super.release();
        // After this, workerKey and mHost are null, so no post method or loader may run again.
        workerKey = null;
        mHost = null;
    }
}
