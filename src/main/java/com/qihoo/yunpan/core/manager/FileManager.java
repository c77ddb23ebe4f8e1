package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;

import java.util.ArrayList;
import java.util.List;

/**
 * What the cloud drive screens ask for: it hands their requests to the NodeManager and passes the
 * NodeManager's events on to the screens registered with it. A change to a folder's content
 * (a folder made, files deleted, renamed or moved) also goes out as 66256897 with its code.
 */
public class FileManager extends BaseManager {
    private final NodeManager nodes;
    private final QuotaManager quota;

    public FileManager(NodeManager nodes, QuotaManager quota) {
        this.nodes = nodes;
        this.quota = quota;
        nodes.addListener(this);
    }

    public void addListener(com.qihoo.yunpan.core.manager.util.ActionListener listener) {
        register(listener);
    }

    /** Registers listener for the given actions only. */
    public void addListener(com.qihoo.yunpan.core.manager.util.ActionListener listener, int... types) {
        if (helper != null) {
            helper.addListener(listener, types);
        }
    }

    public void removeListener(com.qihoo.yunpan.core.manager.util.ActionListener listener) {
        unregister(listener);
    }

    @Override
    public Object actionPerformed(int what, Object... params) {
        dispatch(what, params);
        return super.actionPerformed(what, params);
    }

    /** Sends an action to the screens registered here. */
    public void dispatch(int what, Object... params) {
        if (helper != null && !isDisposed()) {
            helper.dispatchAction(what, params);
        }
    }

    /** One page (count results from offset) of the files whose names hold keyword. */
    public void search(ResultCallback callback, String keyword, int offset, int count) {
        nodes.searchResult(callback, keyword, offset, count);
    }

    public void createFolder(FileNode parent, String name, ResultCallback callback) {
        nodes.newDir(parent, name, callback);
    }

    /** Counts the files and folders that a delete of nodes takes, before it is made. */
    public void prepareDelete(DownloadTaskCallback callback, CancelToken cancelToken, ArrayList<FileNode> nodes, int fileType) {
        this.nodes.getDownloadInfo(callback, cancelToken, nodes, fileType);
    }

    public void deleteFiles(List<FileNode> nodes, ResultCallback callback, CancelToken cancelToken, int fileType) {
        this.nodes.deleteNodes(nodes, callback, cancelToken, fileType);
    }

    /** Makes a share link of nodes; with passwordLink the link gets a password. */
    public void share(List<FileNode> nodes, ResultCallback callback, boolean passwordLink) {
        this.nodes.shareNodes(nodes, callback, passwordLink);
    }

    /** Reads the user's used and total space; the screens get 131072016 (total, free) in MB. */
    public void requestQuota() {
        nodes.loadUserInfo(new QuotaCallback(this));
    }

    void onQuotaLoaded(User user) {
        quota.setQuota(user.userDetail.usedSize, user.userDetail.totalSize);
        dispatch(131072016, Integer.valueOf((int) (user.userDetail.totalSize >> 20)),
                Integer.valueOf((int) ((user.userDetail.totalSize - user.userDetail.usedSize) >> 20)));
    }

    /** Counts the files that came in over the last days (65732621). */
    public void checkNewFiles() {
        nodes.loadRecentlyNodes(0, 101, null, null);
    }

    /** Reports the tasks that a stop left paused, so that they can be taken up again. */
    public void resumeTasks() {
        nodes.loadAutoPaused();
    }

    /** Reports the finished downloads again (65732622). */
    public void refreshStatus() {
        nodes.loadRecentlyDownload(null, null);
    }

    /** Reads the folder again from the server. */
    public void refreshFolder(FileNode folder) {
        nodes.loadChildren(null, folder, false, true);
    }

    /** Reads the user's details again from the server. */
    public void refreshAccount() {
        nodes.loadUserInfo(null);
    }

    /** Reads the user's total space again; callback gets it in bytes, as a Long. */
    public void queryCapacity(ResultCallback callback) {
        nodes.loadUserInfo(new CapacityCallback(callback));
    }

    /** Reads the addresses links were last mailed to (196608001). */
    public void loadUserContacts() {
        nodes.loadRecentlyEmails();
    }

    public NodeManager getNodeManager() {
        return nodes;
    }

    // ---- the cloud album ----

    /**
     * Reads count of the photos taken lately, from start ("0" the newest), from the server into
     * the kept list; callback hears when they are kept. refresh starts the list again.
     */
    public void loadTimeAlbum(String start, String count, boolean refresh, ResultCallback callback) {
        nodes.loadRecentlyPhotos(start, count, !refresh, callback);
    }

    /**
     * Sends the kept photos, grouped by day, to the screens: 65994754 with the list, networkError
     * and showGuide (show the backup guide when there are none).
     */
    public void setRefreshState(boolean networkError, boolean showGuide) {
        nodes.loadRecentlyPhotosGroupCursor(networkError, showGuide);
    }

    /** One page (count from offset) of the user's albums, from the server. */
    public void loadAlbumPage(ResultCallback callback, int offset, int count) {
        nodes.loadCloudAlbum(callback, offset, count);
    }

    /** The albums kept from the last first page, shown until the server answers. */
    public void refreshAlbum(ResultCallback callback) {
        nodes.loadCloudAlbumDb(callback);
    }

    /** One page of the files of a category (2 documents, 3 music, 4 video...), from the server. */
    public void loadCategoryPage(ResultCallback callback, String category, int offset, int count) {
        nodes.loadCategoryNodes(callback, category, offset, count);
    }

    /** The files of a category kept from its last first page. */
    public void loadCategoryInfo(ResultCallback callback, String category) {
        nodes.loadCategoryByTypeDb(callback, category);
    }
}
