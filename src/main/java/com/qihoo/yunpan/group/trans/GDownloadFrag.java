/*
 * Shows a group's download transfers in a pinned-header list, with current tasks on top and
 * finished history tasks below. onActivityCreated builds the views and registers the fragment as a
 * transfer callback. onResume then either starts a ReloadThread or posts a message to the handler,
 * and the download callbacks update visible rows in place or rebuild the list. mDownloadingTasks
 * and mHistoryTasks are the shared state: refreshList flattens them into mItems for the adapter,
 * so a change to either list is only seen after refreshList runs.
 */
package com.qihoo.yunpan.group.trans;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.adapter.TaskType;
import com.qihoo.yunpan.adapter.TransferTask;
import com.qihoo.yunpan.image.AsyncImageLoader;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.db.group.dao.CacheTaskDao;
import com.qihoo.yunpan.db.group.dao.GroupInfoDao;
import com.qihoo.yunpan.fragment.BaseFragment;
import com.qihoo.yunpan.group.adapter.FileViewHolder;
import com.qihoo.yunpan.group.adapter.TransferListAdapter;
import com.qihoo.yunpan.util.DialogUtils;
import com.qihoo.yunpan.util.NetworkUtil;
import com.qihoo.yunpan.service.DownloadListener;
import com.qihoo.yunpan.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GDownloadFrag extends BaseFragment implements DownloadListener {
	private static final String TAG = "GDownloadFrag";
	private static final int MSG_RELOAD_TIMEOUT = 111;
    /**
     * Static, so it is shared by every instance. onActivityCreated sets it; onResume reads and
     * clears it, so one reload thread starts per creation and later resumes send MSG_CLEAR_START
     * instead.
     */
    public static AtomicBoolean sLoaded = new AtomicBoolean(false);
    /**
     * The same list instance is handed to the adapter in initViews; refreshList clears and refills
     * it rather than replacing it.
     */
    private List<TransferTask> mItems = new ArrayList<TransferTask>();
    public PinnedHeaderListView listView;
    LinearLayout mToolbar;
    private LinearLayout mBottomBar;
    private LinearLayout mEmptyView;
    LinearLayout mLoadingView;
    PopupWindow mMorePopup;
    TransferListAdapter mAdapter;
    List<DownloadTaskInfo> mHistoryTasks;
    public List<DownloadTaskInfo> mDownloadingTasks;
    /**
     * False while refreshList is rebuilding mItems, true once the adapter has the new rows.
     */
    boolean mDataReady;
    Handler mHandler;
    Dialog mLoadingDialog;
    Dialog mDeleteDialog;
    Dialog mRetryDialog;
    Dialog mConfirmDialog;
    GroupInfoDao mHistoryDao;
    CacheTaskDao mTaskDao;
    private static final int MSG_CLEAR_START = 603;
    public View.OnClickListener mClickListener;
    
    RelativeLayout mResumeItem;
    RelativeLayout mPauseItem;
    RelativeLayout mDeleteItem;
    RelativeLayout mCancelItem;
    TextView mResumeText;
    TextView mPauseText;
    TextView mDeleteText;
    TextView mCancelText;
    /**
     * Recomputed on each rebuild: the number of current tasks with status 4 and with status 5.
     */
    int mRunningCount = 0;
    int mFailedCount = 0;
    boolean mPendingRefresh = false;
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before the callback is registered, because the transfer callbacks use
        // listView, mAdapter and the task lists that it creates.
        initViews();
        if (app != null) {
            app.addTransferCallback(this);
        }
        sLoaded.set(true);
        mHandler.sendEmptyMessage(MSG_RELOAD_TIMEOUT);
    }

    public GDownloadFrag() {
        // The handler and click listener are built here so they exist before initViews passes
        // mClickListener to the bar and popup items.
        mHandler = new DownloadFragHandler(this);
        this.mClickListener = new DownloadActionListener(this);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached to container and the
        // root's layout params are not resolved against it.
        return inflater.inflate(2130903090, null);
    }
    
    /**
     * Linear scan that returns the first non-null task matching both gid and remote file name, or
     * null when none matches or the list is empty.
     */
    private static DownloadTaskInfo findTask(final List<DownloadTaskInfo> tasklist, final String gid, final String fileName) {
        for (DownloadTaskInfo task : tasklist) {
            if (task != null && task.gid.equals(gid) && task.remoteFileName.equals(fileName)) {
                return task;
            }
        }
        return null;
    }
    
    /**
     * Pauses once for 300 ms if app is null. If app is still null after that, nothing is set up
     * and the lists, DAOs and views stay null.
     */
    private void initViews() {
        // the application object may not be ready yet; give it a short moment
        if (app == null) {
            try {
                Thread.currentThread();
                Thread.sleep(300L);
            } catch (Exception ex) {}
        }
        if (app != null) {
            // Both lists start empty here; loadDownloadingTasks later replaces mDownloadingTasks
            // with the DAO result.
            mDownloadingTasks = new ArrayList<DownloadTaskInfo>();
            mHistoryTasks = new ArrayList<DownloadTaskInfo>();
            mTaskDao = app.getGroupTaskDao();
            mHistoryDao = app.getGroupDao();
            listView = (PinnedHeaderListView)this.findChildView(R.id.list);
            // The adapter wraps mItems and is also the list's scroll listener.
            mAdapter = new TransferListAdapter(activity, mItems, listView);
            listView.setAdapter(mAdapter);
            listView.setOnScrollListener(mAdapter);
            listView.setPinnedHeader(activity.getLayoutInflater().inflate(2130903221, this.listView, false));
            mBottomBar = (LinearLayout)this.findChildView(R.id.bottom_bar);
            mBottomBar.setOnClickListener(mClickListener);
            mEmptyView = (LinearLayout)this.findChildView(R.id.default_page);
            mToolbar = (LinearLayout)this.findChildView(R.id.toolbar);
            mLoadingView = (LinearLayout)this.findChildView(R.id.loading_layout);
            mLoadingView.setVisibility(View.GONE);
            mLoadingDialog = app.getNetworkHelper().createLoadingDialog(activity, R.string.history_loading);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            // The action popup is inflated once. All four items share mClickListener, and the
            // cancel item starts hidden.
            View v = LayoutInflater.from(activity).inflate(2130903222, null);
            mResumeText = (TextView)v.findViewById(R.id.item_text_resume_task);
            mResumeItem = (RelativeLayout)v.findViewById(R.id.item_resume_task);
            mResumeItem.setOnClickListener(this.mClickListener);
            mPauseText = (TextView)v.findViewById(R.id.item_text_pause);
            mPauseItem = (RelativeLayout)v.findViewById(R.id.item_pause);
            mPauseItem.setOnClickListener(this.mClickListener);
            mDeleteText = (TextView)v.findViewById(R.id.item_text_delete_task);
            mDeleteItem = (RelativeLayout)v.findViewById(R.id.item_delete_task);
            mDeleteItem.setOnClickListener(this.mClickListener);
            mCancelText = (TextView)v.findViewById(R.id.delete_menu_item_text);
            mCancelItem = (RelativeLayout)v.findViewById(R.id.delete_menu_item);
            mCancelItem.setOnClickListener(this.mClickListener);
            mCancelItem.setVisibility(View.GONE);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the popup
            // sizes to its content.
            mMorePopup = new PopupWindow(v, -2, -2);
            mMorePopup.setBackgroundDrawable(this.getResources().getDrawable(2130838381));
            // A background drawable together with outside-touchable and focusable lets a touch
            // outside the popup dismiss it.
            mMorePopup.setOutsideTouchable(true);
            mMorePopup.setFocusable(true);
        }
    }

    /**
     * Wraps each history task in a TransferTask that carries the history header title, giving one
     * row per task. No history tasks gives an empty list.
     */
    private List<TransferTask> buildHistoryItems() {
    	List<TransferTask> localItemList = new ArrayList<TransferTask>();
        String localHeaderTitle = this.getString(R.string.fragment_transfers_header_history);
        TaskType localHeaderType = TaskType.UploadHistory;
        if (!this.mHistoryTasks.isEmpty()) {
            for (DownloadTaskInfo task : mHistoryTasks) {
                localItemList.add(new TransferTask(task, localHeaderTitle, localHeaderType));
            }
        }
        return localItemList;
    }
    
    /**
     * Acts only when a file name is given and status is 3. Any exception is printed and swallowed,
     * so a failure leaves both lists as they were at that point.
     */
    void removeTask(final String fileName, final int status) {
        if (fileName != null && status == 3) {
            try {
                DownloadTaskInfo finish = null;
                // The loop breaks at the first match and the removal happens after the loop, so
                // the list is never changed while it is being iterated.
                for (DownloadTaskInfo tmpTask : mDownloadingTasks) {
                    if (fileName.equals(tmpTask.remoteFileName)) {
                        finish = tmpTask;
                        tmpTask.remoteFileName = tmpTask.remoteFileName;
                        // Before the move, the task gets the current time as modify_time. Its
                        // thumb becomes the remote name, or the local file name for
                        // TYPE_BACKUPVIDEO tasks.
                        tmpTask.modify_time = System.currentTimeMillis();
                        tmpTask.thumb = tmpTask.remoteFileName;
                        if (HistoryOperateType.TYPE_BACKUPVIDEO == tmpTask.operateType) {
                            tmpTask.thumb = tmpTask.localFileName;
                        }
                        break;
                    }
                }
                if (finish != null) {
                    mDownloadingTasks.remove(finish);
                    // The cached image for the local file is dropped so the history row does not
                    // show a stale one.
                    AsyncImageLoader.removeCached(finish.localFileName);
                    // The finished task is moved to the top of the history, so after a removal
                    // the list shows it under history.
                    mHistoryTasks.add(0, finish);
                    refreshList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Synchronized on the fragment. Each non-null task whose status is neither 4 nor 5 is
     * restarted, and network availability is checked again for each task, so tasks after a lost
     * connection are skipped.
     */
    final synchronized void startPendingDownloads() {
        if (mDownloadingTasks != null) {
            for (int i = 0; i < mDownloadingTasks.size(); ++i) {
                DownloadTaskInfo task = mDownloadingTasks.get(i);
                if (task != null && task.status != 4 && task.status != 5) {
                    if (task.status == 4) {
                        task.progress = 0;
                    }
                    if (NetworkUtil.isNetworkAvailable()) {
                        app.uploadFileQuietly(task.remoteFileName, task.nid, task.localFileName, task.gcid, task.gid);
                    }
                }
            }
        }
    }
    
    /**
     * Resets both counters and rebuilds them while wrapping each current task in one row.
     */
    private List<TransferTask> buildDownloadingItems() {
        mRunningCount = 0;
        mFailedCount = 0;
        String headerTitle = "";
        // getString needs the fragment to be attached, so a detached fragment gets an empty header
        // title.
        if (isAdded()) {
            headerTitle = this.getString(R.string.fragment_transfers_header_current, new Object[] { mDownloadingTasks.size() });
        }
        TaskType headerType = TaskType.DownloadingTask;
        List<TransferTask> itemList = new ArrayList<TransferTask>();
        if (!mDownloadingTasks.isEmpty()) {
            for (DownloadTaskInfo task : mDownloadingTasks) {
                if (task.status == 4) {
                    mRunningCount++;
                }
                if (task.status == 5) {
                    mFailedCount++;
                }
                itemList.add(new TransferTask(task, headerTitle, headerType));
            }
        }
        return itemList;
    }
    
    /**
     * Example: 2 current tasks and 3 history tasks give 5 rows, the first two under a header
     * formatted with the count 2. With both lists empty, the list is hidden and the empty page
     * shown.
     */
    final void refreshList() {
        mDataReady = false;
        this.mItems.clear();
        if (this.mDownloadingTasks.size() > 0) {
            List<TransferTask> localItemList = this.mItems;
	        mRunningCount = 0;
	        mFailedCount = 0;
	        String headerTitle = "";
	        // The header title is only formatted while the fragment is attached; otherwise it
	        // stays empty.
	        if (isAdded()) {
	            headerTitle = this.getString(R.string.fragment_transfers_header_current, new Object[] { mDownloadingTasks.size() });
	        }
	        TaskType headerType = TaskType.DownloadingTask;
	        List<TransferTask> itemList = new ArrayList<TransferTask>();
	        if (!mDownloadingTasks.isEmpty()) {
	            for (DownloadTaskInfo task : mDownloadingTasks) {
	                // Status 4 increments mRunningCount and status 5 increments mFailedCount;
	                // every task becomes a row whatever its status.
	                if (task.status == 4) {
	                    mRunningCount++;
	                }
	                if (task.status == 5) {
	                    mFailedCount++;
	                }
	                itemList.add(new TransferTask(task, headerTitle, headerType));
	            }
	        }
	        localItemList.addAll(itemList);
        }
        // History rows are always appended after the current rows, so current tasks stay on top.
        if (mHistoryTasks.size() > 0) {
            this.mItems.addAll(buildHistoryItems());
        }
        if (this.mItems.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
        	listView.setVisibility(View.GONE);
        	mEmptyView.setVisibility(View.VISIBLE);
        }
        int offset = mBottomBar.getHeight();
        // The adapter receives the rebuilt mItems, which is the same list it already holds.
        mAdapter.updateItems(this.mItems);
        mDataReady = true;
    }
    
    /**
     * Each flag picks one of two text colors and sets the item's enabled state. The first color
     * resource is used for enabled items and the second for disabled ones.
     */
    void setActionsEnabled(final boolean resumeEnabled, final boolean pauseEnabled, final boolean deleteEnabled, final boolean cancelEnabled) {
        if (resumeEnabled) {
            this.mResumeText.setTextColor(this.getResources().getColor(2131165230));
            this.mResumeItem.setEnabled(true);
        }
        else {
            this.mResumeText.setTextColor(this.getResources().getColor(2131165231));
            this.mResumeItem.setEnabled(false);
        }
        if (pauseEnabled) {
            this.mPauseText.setTextColor(this.getResources().getColor(2131165230));
            this.mPauseItem.setEnabled(true);
        }
        else {
            this.mPauseText.setTextColor(this.getResources().getColor(2131165231));
            this.mPauseItem.setEnabled(false);
        }
        if (deleteEnabled) {
            this.mDeleteText.setTextColor(this.getResources().getColor(2131165230));
            this.mDeleteItem.setEnabled(true);
        }
        else {
            this.mDeleteText.setTextColor(this.getResources().getColor(2131165231));
            this.mDeleteItem.setEnabled(false);
        }
        if (cancelEnabled) {
            this.mCancelText.setTextColor(this.getResources().getColor(2131165230));
            this.mCancelItem.setEnabled(true);
        }
        else {
            this.mCancelText.setTextColor(this.getResources().getColor(2131165231));
            this.mCancelItem.setEnabled(false);
        }
    }
    
    /**
     * Status 2 goes to 4 after the name is handed to app.getPendingTasks. Any other status goes to
     * 2 with progress reset to 0, then cancelTask(1) is called and the upload restarts if the
     * network is up. The database is written before the in-memory status. A null task is ignored.
     */
    public final void toggleTask(final DownloadTaskInfo task) {
        if (task != null) {
            ArrayList<String> pendingItems = new ArrayList<String>();
            if (task.status == 2) {
                pendingItems.add(task.remoteFileName);
                app.getPendingTasks(pendingItems);
                mTaskDao.updateDownloadStatusByName(task.remoteFileName, 4);
                task.status = 4;
            }
            else {
                mTaskDao.updateDownloadStatusByName(task.remoteFileName, 2);
                task.status = 2;
                task.progress = 0;
                app.cancelTask(1);
                if (NetworkUtil.isNetworkAvailable()) {
                    app.uploadFileQuietly(task.remoteFileName, task.nid, task.localFileName, task.gcid, task.gid);
                }
            }
            // Rebuilds the rows so the new status and progress are shown.
            refreshList();
        }
    }
    
    @Override
    public final void onDownloadProgress(final String fileName, final int state) {
    }
    
    @Override
    public final void onDownloadError(final String gid, final String fileName) {
    }
    
    @Override
    public final void onDownloadStart(final String gid, final String fileName, final int progress) {
        // Only the rows currently on screen, from listView's children, are checked and updated.
        // Rows scrolled off keep their task data until the list is rebuilt.
        if (gid != null && fileName != null) {
            long startTime = System.currentTimeMillis();
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                FileViewHolder holder = (FileViewHolder) listView.getChildAt(i).getTag();
                if (holder != null && gid.equals(holder.file.downloadTask.gid) && fileName.equals(holder.file.downloadTask.remoteFileName)) {
                    // For a TYPE_AUTOBACKUP row while current tasks exist, the scan stops and any
                    // remaining rows are not checked.
                    if (HistoryOperateType.TYPE_AUTOBACKUP == holder.file.downloadTask.operateType && !mDownloadingTasks.isEmpty()) {
                        break;
                    }
                    // A negative progress marks the task status 5 and swaps the progress bar for
                    // the detail text.
                    if (progress < 0) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.detailText.setVisibility(View.VISIBLE);
                        holder.detailText.setText(2131296534);
                        holder.arrowImage.setImageResource(2130837785);
                        holder.file.downloadTask.status = 5;
                    } else {
                        holder.arrowImage.setImageResource(2130837771);
                        // A hidden bar is shown with the task's stored progress first. Example:
                        // progress 42 on a bar tagged with this file name then sets both the task
                        // and the bar to 42, while progress 0 leaves the stored value.
                        if (holder.progressBar.getVisibility() == View.GONE) {
                            holder.detailText.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setProgress(holder.file.downloadTask.progress);
                        }
                        if (progress > 0 && progress <= 100 && fileName.equals(holder.progressBar.getTag().toString())) {
                            holder.file.downloadTask.progress = progress;
                            holder.progressBar.setProgress(progress);
                        }
                    }
                    // A value above 100 clamps the task and bar to 100 and hides the bar. The loop
                    // still only touches visible rows.
                    if (progress > 100 && fileName.equals(holder.progressBar.getTag().toString())) {
                        holder.file.downloadTask.progress = 100;
                        holder.progressBar.setProgress(100);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.detailText.setVisibility(View.VISIBLE);
                    }
                }
            }
            // a progress above 100 marks a finished download
            if (progress > 100) {
                // Completion is handled by CompleteTaskRunnable posted 100 ms later, and this
                // happens even when no visible row matched.
                mHandler.postDelayed(new CompleteTaskRunnable(this, fileName), 100L);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 3000L) {
                String message = "onDownloadStart time = " + elapsed;
            }
        }
    }
    
    @Override
    public final void onDownloadComplete(final String gid, final String fileName, final String error) {
        // The matching current task is set to status 5 whatever the error argument holds. The list
        // is rebuilt even when no task matched.
        if (mDownloadingTasks != null && gid != null && fileName != null) {
            DownloadTaskInfo task = findTask(mDownloadingTasks, gid, fileName);
            if (task != null) {
                task.status = 5;
            }
            refreshList();
        }
    }
    
    void loadDownloadingTasks() {
    	String statuslist = "'2','4','";
        statuslist = statuslist + "5'";
        // Replaces the list object created in initViews, so anything holding the old list no
        // longer sees updates.
        mDownloadingTasks = mTaskDao.getDownloadTasks();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onActivityCreated clears the flag and reloads on a background
        // thread; later resumes only send MSG_CLEAR_START.
        if (GDownloadFrag.sLoaded.get()) {
            GDownloadFrag.sLoaded.set(false);
            new ReloadThread(this).start();
        } else {
            mHandler.sendEmptyMessage(MSG_CLEAR_START);
        }
    }
    
    @Override
    public void onDestroy() {
        // Removes the callback registered in onActivityCreated so the app stops calling into this
        // fragment once it is destroyed.
        app.removeTransferCallback(this);
        super.onDestroy();
    }
    
    public final void showDeleteConfirm(final ArrayList<String> arrayList, HashMap<String, String> hashMap) {
        // Does nothing unless there are current tasks and at least one selected name.
        if (mDownloadingTasks != null && !mDownloadingTasks.isEmpty() && arrayList != null && !arrayList.isEmpty()) {
            String warning = "";
            // One selected name uses the single-item warning; two or more use the plural one.
            if (arrayList.size() == 1) {
            	warning = this.activity.getString(R.string.delete_task_warning1);
            } else {
            	warning = this.activity.getString(R.string.delete_task_warning2);
            }
            this.app.getNetworkHelper();
            // The confirm listener gets the selected names and the map, and the cancel listener
            // only the fragment. The dialog is kept in mConfirmDialog so other code can reach it
            // after it is shown.
            this.mConfirmDialog = DialogUtils.createConfirmDialog(this.activity, -1, this.activity.getString(R.string.file_delete), warning, R.string.delete_confirm_del, new ConfirmDeleteListener(this, arrayList, hashMap), R.string.delete_confirm_cancel, new CancelDeleteListener(this));
            this.mConfirmDialog.show();
        }
    }
}
