/*
 * Drives the file list screen: it keeps the breadcrumb path and the current folder, turns menu
 * action ids into operations on the selected nodes, and routes transfer events to a progress view.
 * navigateTo is the hub: it trims or extends pathStack, updates the location bar and the adapter
 * keyword, then asks the node manager to load children. That reply arrives through requestCallback
 * in FileListChildrenCallback. Operation callbacks created per action put the fragment back in
 * mode 0 when they finish. The pending byte counts are static, so both transfer handlers and every
 * controller instance read and write the same values.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.NodeManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.core.manager.transfer.JobStatus;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.TransferActivity;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.fragment.delete.CreateFolderTask;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.DownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.delete.GroupDownloadDialog;
import com.qihoo.yunpan.phone.fragment.delete.MoveOperation;
import com.qihoo.yunpan.phone.fragment.delete.RenameOperation;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.LocationBarContainer;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpan.phone.widget.biz.TransferProgressView;
import com.qihoo.yunpan.safebox.NodeMove2SafeBoxOperation;
import com.qihoo.yunpan.search.SearchDialog;

import java.util.ArrayList;

/**
 * Also serves as the list's scroll listener, so reaching the last row when scrolling stops asks
 * the fragment for more items.
 */
public class FileListController implements AbsListView.OnScrollListener {
    /**
     * Passed to RenameOperation; not assigned in this class.
     */
    DownloadStatusHolder statusHolder;
    private Activity activity;
    static final String TAG = "FileListFragment";
    /**
     * Breadcrumb from the root down; after any navigateTo call its last entry is currentFolder.
     */
    ArrayList<FileNode> pathStack = new ArrayList<FileNode>();
    FileNode currentFolder = FileNode.ROOT_NODE;
    FileListFragment fragment;
    /**
     * Last mode picked in the sort dialog; SortOrderClickListener reloads only when a new pick
     * differs from it. Starts at 1 rather than at the stored sort mode.
     */
    int sortOrder = 1;
    /**
     * Created on each sort action and dismissed by SortOrderClickListener.
     */
    Dialog sortDialog;
    private int pageSize = 24;

    private View.OnClickListener sortClickListener = new SortOrderClickListener(this);

    /**
     * Used by every loadChildren call in navigateTo; it compares each reply's folder with
     * currentFolder, so replies for folders already left are ignored.
     */
    ResultCallback requestCallback = new FileListChildrenCallback(this);
    /**
     * Last reported byte counts per transfer category; the upload event checks all four together
     * to decide whether nothing is pending.
     */
    private static long pendingUploadBytes = 0L;
    private static long pendingDownloadBytes = 0L;
    private static long pendingBackupBytes = 0L;
    private static long pendingSyncBytes = 0L;

    FileListController(FileListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Updates the MainView's transfer bar for seven known event codes and returns true for them,
     * or NOT_HANDLED for any other code. The bar is created lazily on the first event that needs
     * it. parameters[0] must be a JobStatus for the first three codes and a Long byte count for
     * the rest, or the cast throws.
     */
    public static Object handleMainViewTransferEvent(final MainView location, final Context context, final ActionListener handlerTransfer,
                                                     final int eventCode, Object... parameters) {
        switch (eventCode) {
            case 163840003:
            case 163840004:
            case 163840005: {
                JobStatus tsc = (JobStatus) parameters[0];
                Logger.debug("test1", "tsc.inProgress == " + tsc.inProgress);
                // The first event creates the bar; an existing bar has its message cleared first.
                if (location.transferBar == null) {
                    location.setTransferBar(new TransferProgressView(context, handlerTransfer));
                } else {
                    location.transferBar.clearMessage();
                    if (location.transferBar == null)
                        return true;
                }

                // A finished job always updates the bar; a job still in progress updates it only
                // while the bar is visible.
                if (tsc.inProgress == false) {
                    location.transferBar.onFileTransfered(tsc);
                } else {
                    if (location.transferBar.visible) {

                        location.transferBar.onFileTransfered(tsc);
                    }
                }
            }
            return true;

            case 163840007: {
                // While the transfer display is suppressed, the stored upload count is not
                // updated, so the check below uses the previous value.
                if (!CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                    pendingUploadBytes = (Long) parameters[0];
                    if (pendingUploadBytes > 0) {
                        if (location.transferBar == null) {
                            location.setTransferBar(new TransferProgressView(context, handlerTransfer));
                        }
                        // A count of zero or less neither creates nor updates the bar.
                        location.transferBar.showPausedZone(pendingUploadBytes);
                    }
                }
                if (location.transferBar == null)
                    return true;
                else {
                    // nothing is pending any more
                    if (pendingUploadBytes <= 0 && pendingDownloadBytes <= 0 && pendingBackupBytes <= 0 && pendingSyncBytes <= 0
                            && pendingUploadBytes == 0 && pendingDownloadBytes == 0 && pendingBackupBytes == 0 && pendingSyncBytes == 0) {
                        // Example: an upload event with 0 bytes while the other three counts are 0
                        // clears the bar and, unless the finished zone is showing, sends
                        // 399769601, the code handleFileEvent handles by hiding the status view.
                        location.transferBar.clearMessage();
                        // With OK text present, the hide action is sent only if display isn't
                        // suppressed, the finished zone is hidden and the text lacks the failure
                        // marker string, so a failed result stays on screen.
                        if (!TextUtils.isEmpty(location.transferBar.getOkViewText())) {
                            if (!CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                                if (location.transferBar.finishedOkZone.getVisibility() != View.VISIBLE) {
                                    if (!location.transferBar.getOkViewText().contains(context.getString(R.string.file_list_transfer_finished_failed_judge))) {
                                        handlerTransfer.actionPerformed(399769601);
                                    }
                                }
                            }
                        } else {
                            // Without OK text, the hide action is sent when a listener exists,
                            // display isn't suppressed and the finished zone is hidden.
                            if (handlerTransfer != null && !CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                                if (!(location.transferBar.finishedOkZone.getVisibility() == View.VISIBLE)) {
                                    handlerTransfer.actionPerformed(399769601);
                                }
                            }
                        }
                    }
                }
            }
            return true;

            case 163840008: {
                // The download count is stored even while the display is suppressed; only the bar
                // update is skipped. The backup case below works the same way.
                pendingDownloadBytes = (Long) parameters[0];
                if (!CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                    if (pendingDownloadBytes > 0) {
                        if (location.transferBar == null) {
                            location.setTransferBar(new TransferProgressView(context, handlerTransfer));
                        }
                        location.transferBar.showWaitingNetworkPause(pendingDownloadBytes);
                    }
                }
            }
            return true;

            case 163840006: {
                pendingBackupBytes = (Long) parameters[0];
                if (!CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                    if (pendingBackupBytes > 0) {
                        if (location.transferBar == null) {
                            location.setTransferBar(new TransferProgressView(context, handlerTransfer));
                        }
                        location.transferBar.showMobileNetworkPause(pendingBackupBytes);
                    }
                }
            }
            return true;

            case 163840009: {
                // Sync is the only category whose bar update ignores display suppression.
                pendingSyncBytes = (Long) parameters[0];
                if (pendingSyncBytes > 0) {
                    if (location.transferBar == null) {
                        location.setTransferBar(new TransferProgressView(context, handlerTransfer));
                    }
                    location.transferBar.showDirtyZone(pendingSyncBytes);
                }
            }
            return true;

            default:
                return ResultCodes.NOT_HANDLED;
        }
    }

    /**
     * Same handling as handleMainViewTransferEvent, but it targets the LocationBarContainer's
     * banner and writes into the same static pending counts.
     */
    public static Object handleTransferBarEvent(final LocationBarContainer location, final Context context, final ActionListener handlerTransfer,
                                                final int eventCode, Object... parameters) {
        switch (eventCode) {
            case 163840003:
            case 163840004:
            case 163840005: {
                JobStatus tsc = (JobStatus) parameters[0];
                Logger.debug("test1", "tsc.inProgress == " + tsc.inProgress);

                if (location.banner == null) {
                    location.setBanner(new TransferProgressView(context, handlerTransfer));
                } else {
                    location.banner.clearMessage();
                    if (location.banner == null)
                        return true;
                }

                if (tsc.inProgress == false) {
                    location.banner.onFileTransfered(tsc);
                } else {
                    if (location.banner.visible) {
                        location.banner.onFileTransfered(tsc);
                    }
                }
            }
            return true;

            case 163840007: {
                if (!CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                    pendingUploadBytes = (Long) parameters[0];
                    if (pendingUploadBytes > 0) {
                        if (location.banner == null) {
                            location.setBanner(new TransferProgressView(context, handlerTransfer));
                        }
                        location.banner.showPausedZone(pendingUploadBytes);
                    }
                }
                if (location.banner == null)
                    return true;
                else {
                    // nothing is pending any more
                    if (pendingUploadBytes <= 0 && pendingDownloadBytes <= 0 && pendingBackupBytes <= 0 && pendingSyncBytes <= 0
                            && pendingUploadBytes == 0 && pendingDownloadBytes == 0 && pendingBackupBytes == 0 && pendingSyncBytes == 0) {
                        location.banner.clearMessage();
                        if (!TextUtils.isEmpty(location.banner.getOkViewText())) {
                            if (!CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                                if (location.banner.finishedOkZone.getVisibility() != View.VISIBLE) {
                                    if (!location.banner.getOkViewText().contains(context.getString(R.string.file_list_transfer_finished_failed_judge))) {
                                        handlerTransfer.actionPerformed(399769601);
                                    }
                                }
                            }
                        } else {
                            if (handlerTransfer != null && !CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                                if (!(location.banner.finishedOkZone.getVisibility() == View.VISIBLE)) {
                                    handlerTransfer.actionPerformed(399769601);
                                }
                            }
                        }
                    }
                }
            }
            return true;

            case 163840008: {
                pendingDownloadBytes = (Long) parameters[0];
                if (!CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                    if (pendingDownloadBytes > 0) {
                        if (location.banner == null) {
                            location.setBanner(new TransferProgressView(context, handlerTransfer));
                        }
                        location.banner.showWaitingNetworkPause(pendingDownloadBytes);
                    }
                }
            }
            return true;

            case 163840006: {
                pendingBackupBytes = (Long) parameters[0];
                if (!CoreManager.getInstance().getTransferDisplay().isSuppressed()) {
                    if (pendingBackupBytes > 0) {
                        if (location.banner == null) {
                            location.setBanner(new TransferProgressView(context, handlerTransfer));
                        }
                        location.banner.showMobileNetworkPause(pendingBackupBytes);
                    }
                }
            }
            return true;

            case 163840009: {
                pendingSyncBytes = (Long) parameters[0];
                if (pendingSyncBytes > 0) {
                    if (location.banner == null) {
                        location.setBanner(new TransferProgressView(context, handlerTransfer));
                    }
                    location.banner.showDirtyZone(pendingSyncBytes);
                }
            }
            return true;

            default:
                return ResultCodes.NOT_HANDLED;
        }
    }

    /**
     * Handles actions sent from the transfer bar. 399769601 hides the banner. 399769602 and
     * 399769603 open TransferActivity with parameters[0] as an Integer. 399769604 hides the bar and
     * stops the transfers. Any other code returns NOT_HANDLED.
     */
    public static Object handleFileEvent(LocationBarContainer location, Context context, ActionListener actionTransferListener, CoreManager manager,
                                         int eventCode, Object... parameters) {
        switch (eventCode) {
            case 399769601:
                hideTransferStatusView(manager, location);
                return true;

            case 399769602:
            case 399769603:
                // Throws if parameters[0] is missing or not an Integer.
                TransferActivity.start(context, (Integer) parameters[0]);
                return true;

            case 399769604: {
                // Unlike 399769601, this hides the manager's status bar and cancels both uploads
                // and downloads, but leaves the banner view in place.
                manager.getTransferManager().hideStatusBar();
                manager.getTransferManager().cancelUploads();
                manager.getTransferManager().cancelDownloads();
            }
            return true;

            default:
                return ResultCodes.NOT_HANDLED;
        }
    }

    /**
     * Hides the manager's status bar and drops the banner view; the next transfer event in
     * handleTransferBarEvent creates a new banner through setBanner.
     */
    static void hideTransferStatusView(CoreManager manager, LocationBarContainer location) {
        Logger.debug("test", "hideTransferStatusView enter");
        manager.getTransferManager().hideStatusBar();
        if (location.banner != null) {
            location.setBanner(null);
        }
    }

    /**
     * Runs one menu action on the adapter's current selection and returns true, or NOT_HANDLED for
     * an unknown id. Operations report back through the callbacks built here, which return the
     * fragment to mode 0 when done.
     */
    Object handleMenuAction(final int actionId) {
        ArrayList<FileNode> nodes = fragment.adapter.getSelectedItems();
        FileListOperationCallback refreshCallback = new FileListOperationCallback(this);
        FileListSelectCallback selectionCallback = new FileListSelectCallback(this);

        // In search mode, upload, create-folder and sort are refused with a toast before the
        // switch is reached.
        if (fragment.adapter.isInSearchMode()) {
            String unSupportMsg = getUnsupportedMessage(actionId);
            if (unSupportMsg != null) {
                ViewUtils.showToast(activity, unSupportMsg);
                return true;
            }
        }

        switch (actionId) {
            case 406323216:
                // Acts as a toggle: when every item is already selected it clears the selection,
                // otherwise it selects all. It does nothing while the list isn't shown.
                if (fragment.pullToRefreshList.getVisibility() == View.VISIBLE) {
                    if (fragment.adapter.getCount() == fragment.adapter.getSelectedCount())
                        fragment.adapter.clearSelection();
                    else fragment.adapter.selectAll();
                    fragment.updateSelectionUi();
                }
                return true;

            case 406323209: {
                if (fragment.dataManager.canSearch()) {
                    new SearchDialog(activity, fragment);
                } else {
                    ViewUtils.showToast(activity, R.string.search_request_search_error);
                }
            }
            return true;

            case 406323207: {
                // Not offered in search mode; the dialog opens with the session's stored sort
                // mode.
                if (!fragment.isSearchMode()) {
                    sortDialog = DialogHelper.showSortDialog(activity, sortClickListener,
                            CoreManager.getInstance().getSession().dataCache.getSortMode());
                    sortDialog.show();
                }
            }
            return true;

            case 406323204: {
                NodeManager nodeManager = fragment.dataManager.getNodeManager();
                nodeManager.loadRecentlyNodes(0, 101, null, null);
            }
            return true;
            case 406323208: {
                // Refresh: shows the list if it is hidden and starts the pull indicator. It then
                // reloads currentFolder with ignoreCache true, or only re-lays out the list in
                // search mode.
                if (fragment.pullToRefreshList.getVisibility() == View.GONE) {
                    fragment.showState(FileListState.List);
                }
                fragment.pullToRefreshList.setRefreshingInternal(true);
                if (fragment.isSearchMode()) {
                    fragment.refreshListLayout();
                } else {
                    navigateTo(currentFolder, true, false);
                    fragment.adapter.clearSelection();
                }
            }
            return true;
            //创建文件夹
            case 406323206:
                new CreateFolderTask(activity, currentFolder, fragment.dataManager, fragment).start();
                return true;

            case 406323205:
                fragment.dataManager.getNodeManager().loadRecentlyDownload(null, null);
                return true;

            // 浏览模式
            case 406323215:
                fragment.setMode(0);
                return true;

            case 406323202: {
                fragment.setMode(2);
                fragment.adapter.clearSelection();
                fragment.updateSelectionUi();
            }
            return true;

            case 406323203: {
                fragment.setMode(1);
                fragment.adapter.clearSelection();
                fragment.updateSelectionUi();
            }
            return true;

            // 下载
            case 406323210:
                new GroupDownloadDialog(activity, nodes, fragment.dataManager, refreshCallback, -1).start();
                return true;

            // 上传
            case 406323201:
                // Uploads into currentFolder, passing the path name built from pathStack.
                UploadActivity.start(activity, CacheNamer.buildName(pathStack), currentFolder);
                return true;

            case 406323211:
                new DeleteFileTask(activity, nodes, fragment.dataManager, refreshCallback, -1).start();
                return true;

            case 406323212:
                new ShareFilesFragment(activity, nodes, fragment.dataManager, refreshCallback).start();
                return true;

            case 406323214:
                new RenameOperation(activity, nodes, fragment.dataManager, selectionCallback, statusHolder).start();
                return true;

            case 406323213:
                new MoveOperation(activity, nodes, fragment.dataManager, new FileListMoveCallback(this)).start();
                return true;

            case 406323219:
                moveToSafeBox(nodes);
                return true;
        }

        return ResultCodes.NOT_HANDLED;
    }

    private void moveToSafeBox(ArrayList<FileNode> nodes) {
        FileListSafeBoxCallback moveCallback = new FileListSafeBoxCallback(this);
        new NodeMove2SafeBoxOperation(activity, nodes, fragment.dataManager, moveCallback).start();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    /**
     * Loads the next page when scrolling stops with the last item visible; for example, with 30
     * items, a last visible position of 29 calls loadMore.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (view.getLastVisiblePosition() == view.getCount() - 1)
                    fragment.loadMore();
                break;
            default:
                break;
        }
    }

    /**
     * Counts adapter items by type: type 0 counts as a file and any other value as a folder. Each
     * label is hidden when its count is 0 and otherwise shows the count, so 3 type-0 items and 2
     * others show 3 files and 2 folders. A null item list hides both labels.
     */
    void updateCountViews() {
        int catalogCount = 0;
        int fileCount = 0;

        ArrayList<FileNode> files = fragment.adapter.getItems();
        if (files != null) {
            for (FileNode file : files) {
                if (file.type == 0L)
                    fileCount++;
                else
                    catalogCount++;
            }
        }

        if (fileCount == 0)
            fragment.fileCountText.setVisibility(View.GONE);
        else {
            fragment.fileCountText.setText(String.format(activity.getString(R.string.file_count), fileCount));
            fragment.fileCountText.setVisibility(View.VISIBLE);
        }

        if (catalogCount == 0)
            fragment.catalogCountText.setVisibility(View.GONE);
        else {
            fragment.catalogCountText.setText(String.format(activity.getString(R.string.catalog_count), catalogCount));
            fragment.catalogCountText.setVisibility(View.VISIBLE);
        }
    }

    void hideCountViews() {
        fragment.fileCountText.setVisibility(View.GONE);
        fragment.catalogCountText.setVisibility(View.GONE);
    }

    /**
     * Makes node the current folder and loads its children. If node is already on pathStack, the
     * stack is cut back to just before it and the entry that followed it is selected, so going up
     * highlights the folder just left; node is then appended. Example: with [root, A, B],
     * navigating to A gives remove = 2, selects B and leaves [root, A].
     */
    void navigateTo(FileNode node, boolean ignoreCache, boolean pull) {
        // In search mode, a node with an empty nid is ignored, leaving the selection and the stack
        // untouched.
        if (fragment.isSearchMode() && "".equals(node.nid))
            return;
        fragment.adapter.clearSelection();
        currentFolder = node;

        int length = pathStack.size();
        for (int i = 0; i < length; i++) {
            FileNode n = pathStack.get(i);
            if (n.nid.compareTo(node.nid) == 0) {
                int remove = pathStack.size() - i;
                if (remove >= 1 && pathStack.size() > (i + 1)) {
                    FileNode firstSelectedNode = pathStack.get(i + 1);//获取将要选中的项
                    fragment.adapter.selectByNid(firstSelectedNode.nid);//选中对应项
                }
                for (int j = 0; j < remove; j++) {
                    pathStack.remove(pathStack.size() - 1);
                }
                break;
            }
        }

        pathStack.add(node);

        fragment.contentView.locationBar.setPath(pathStack);

        // The adapter's search keyword is set to the path name built from the updated stack.
        fragment.adapter.setSearchKeyword(CacheNamer.buildName(pathStack));

        // A node with nid "-2" reruns the search with the fragment's keyword instead of loading
        // children.
        if (node.nid.equals("-2")) {
            fragment.search(fragment.getSearchKeyword());
        } else {
            fragment.dataManager.getNodeManager().loadChildren(requestCallback, node, pull, ignoreCache);
        }

    }

    /**
     * Returns false only when the current nid is "0", leaving back handling to the caller.
     * Otherwise it returns true, even when the stack has fewer than two entries and nothing is
     * navigated. It goes to the second-to-last entry with pull true and the cache allowed, showing
     * progress unless that entry is "-2".
     */
    boolean goBack() {
        boolean ret = false;
        if (!"0".equals(currentFolder.nid)) {
            if (pathStack.size() >= 2) {
                FileNode node = pathStack.get(pathStack.size() - 2);
                if (!node.nid.equals("-2")) {
                    fragment.showState(FileListState.Progress);
                }
                navigateTo(node, false, true);
            }
            fragment.adapter.setFocusNid("");
            ret = true;
        }
        return ret;
    }

    /**
     * Only ends the refresh layout; the throwable is not used.
     */
    void onLoadError(Throwable t) {
        fragment.refreshListLayout();
    }

    void onFinished() {
    }

    /**
     * Returns the search-not-supported prefix followed by the operation's name for the upload,
     * create-folder and sort ids; any other id gets null, which the caller treats as allowed.
     */
    private String getUnsupportedMessage(int actionId) {
        String message = null;
        if (actionId == 406323201 ||
                actionId == 406323206 ||
                actionId == 406323207) {
            message = fragment.getString(R.string.search_not_support_operate);
            if (actionId == 406323201) {
                message += fragment.getString(R.string.upload);
            } else if (actionId == 406323206) {
                message += fragment.getString(R.string.create_folder);
            } else if (actionId == 406323207) {
                message += fragment.getString(R.string.sort);
            }
        }
        return message;
    }
}
