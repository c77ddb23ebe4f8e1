/*
 * Shows the second receive screen, a list of incoming files for the connected sender. Tasks are
 * taken from ReceivingActivity and kept in fileTasks keyed by file ID. Their total size is checked
 * against SD card space before the adapter is given them, and a failed check disconnects. Transfer
 * callbacks from ApManager copy progress, status, name and thumbnail into the stored task and
 * redraw only that row. The thumbnail loader is paused and resumed with the fragment. onDestroy
 * unregisters, disconnects and releases the shared FileReceiver and thumbnail resources.
 */
package com.qihoo360.groupshare.main;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.nio.dao.NioFileInfo;
import com.qihoo360.groupshare.app.BaseFragment;
import com.qihoo360.groupshare.utils.SDCardUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.qihoo360.groupshare.utils.ThumbnailManager;
import com.qihoo360.groupshare.core.FileTransferListener;
import com.qihoo360.groupshare.core.ApManager;
import com.qihoo360.groupshare.notification.NotificationHelper;
import com.qihoo360.groupshare.core.FileTransferTask;
import com.qihoo360.groupshare.core.FileReceiver;
import com.qihoo360.groupshare.main.BackHomeClickListener;
import com.qihoo360.groupshare.main.BackHomeDialogListener;
import com.qihoo360.groupshare.main.HistoryClickListener;
import com.qihoo360.groupshare.main.FileAcceptThread;
import com.qihoo360.groupshare.main.FileRejectThread;
import com.qihoo360.groupshare.main.ReconnectDialogListener;
import com.qihoo360.groupshare.utils.ToastUtils;
import com.qihoo360.groupshare.main.ConfirmDialog;
import com.qihoo360.groupshare.main.ReceivingFileAdapter;

/**
 * 接收数据第二页-文件列表
 *
 */
public class ReceivingFileFragment extends BaseFragment implements FileTransferListener {

    private ListView fileListView;// 文件列表
    private TextView historyView; // 查看历史文件
    private TextView titleView; // 标题
    private ReceivingFileAdapter fileAdapter; // 文件列表适配器
    private ThumbnailManager thumbnailManager; // 缩略图管理
    private ApManager connectionManager; // 连接监听
    private FileReceiver fileReceiver; // 文件接收
    private ConfirmDialog backHomeDialog; // 返回首页提示对话
    private ConfirmDialog reconnectDialog; // 重新连接对话框

    /**
     * Insertion-ordered and keyed by fileID. The values are the objects from the same list passed
     * to fileAdapter.setTasks, so updates written here reach the adapter's items.
     */
    private final Map<Long, FileTransferTask> fileTasks = new LinkedHashMap<Long, FileTransferTask>();

    private String titleFormat; // 标题格式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Created in onCreate, before the views exist. The document drawable is registered as a
        // default image and fading is turned off.
        thumbnailManager = new ThumbnailManager(getActivity()); // 初始化缩略图管理
        thumbnailManager.attach(getActivity());
        thumbnailManager.setFadeIn(false);
        thumbnailManager.addDefaultImage(R.drawable.qihoo_fc_explorer_file_doc,
                ThumbnailManager.decodeResource(getResources(), R.drawable.qihoo_fc_explorer_file_doc));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.qihoo_fc_receiving_file_fragment;
    }

    @Override
    protected void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.qihoo_fc_receiving_title);
        fileListView = (ListView) rootView.findViewById(R.id.qihoo_fc_receive_list);
        historyView = (TextView) rootView.findViewById(R.id.qihoo_fc_text_histroy);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleFormat = getString(R.string.qihoo_fc_receive_title);
        connectionManager = ApManager.getInstance(context);
        fileReceiver = FileReceiver.getInstance(context);

        // 初始化返回首页菜单
        rootView.findViewById(R.id.qihoo_fc_quit_btn).setOnClickListener(new BackHomeClickListener(this));
        // 设置标题
        titleView.setText(String.format(titleFormat, connectionManager.getSenderName()));

        // The adapter must exist before initFileList, because updateFileTasks may call setTasks on
        // it.
        fileAdapter = new ReceivingFileAdapter(context, connectionManager, thumbnailManager);
        initFileList();
        
        // 初始时历史文件不显示，在接收完文件之后才显示
        historyView.setVisibility(View.GONE);

        // 开始监听连接事件
        connectionManager.registerTransferListener(this);
        if (fileAdapter != null)
            fileAdapter.notifyDataSetChanged();
        
        // 建立dialog
        showBackHomeDialog();
        
        // 从通知栏点击
        Bundle args = getArguments();
        if (args != null) {
            boolean fromNotification = args.getBoolean("from_notification", false);
            if (fromNotification) {
                NotificationHelper.userClicked = true;
                NotificationHelper.update(null, false);
            }
        }
    }

    /**
     * Rebuilds the map and sums file sizes. For example, files of 3 MB and 5 MB give cap = 8 MB
     * for the space check. Nothing happens unless the host is a ReceivingActivity.
     */
    private void updateFileTasks() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof ReceivingActivity) {
            List<FileTransferTask> tasks = ((ReceivingActivity) activity).getShareCircles();
            fileTasks.clear();
            long cap = 0;
            for (FileTransferTask task : tasks) {
                fileTasks.put(task.fileInfo.fileID, task);
                cap += task.fileInfo.fileSize;
            }
            // When space is short, the adapter keeps its old tasks, the receiving flag is cleared,
            // and this fragment stops listening and disconnects.
            if (checkSdcardSpace(context, cap))
                fileAdapter.setTasks(tasks);
            else {
                historyView.setVisibility(View.GONE);
                ApManager.receiving = false;
                if (connectionManager != null) {
                    connectionManager.unregisterTransferListener(this);
                    connectionManager.disconnect(true, true);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only closes the back-home dialog. Showing resumes thumbnails, reloads the tasks,
        // listens again and refreshes the title.
        if (hidden) {
            // 隐藏时关闭dialog
            dismissBackHomeDialog();
        } else {
            if (thumbnailManager != null)
                thumbnailManager.setPauseWork(false);
            
            updateFileTasks();
            historyView.setVisibility(View.GONE);
            
            connectionManager.registerTransferListener(this);
            // 如果已断线，则不接收文件
            if (!connectionManager.isConnected()) {
                fileTasks.clear();
                fileAdapter.clearTasks();
                if (thumbnailManager != null)
                    thumbnailManager.attach(getActivity());
            }
            
            titleView.setText(String.format(titleFormat, connectionManager.getSenderName()));
            showBackHomeDialog();
            
            if (initArgs != null) {
                boolean fromNotification = initArgs.getBoolean("from_notification", false);
                if (fromNotification) {
                    NotificationHelper.userClicked = true;
                    NotificationHelper.update(null, false);
                }
            }
        }
    }
    
    private void showBackHomeDialog() {
        if (backHomeDialog == null) {
            backHomeDialog = new ConfirmDialog(context, 
                    R.string.qihoo_fc_exit_dialog_tip, R.string.qihoo_fc_exit_receive_dialog_content, 
                    R.string.qihoo_fc_back_home, new BackHomeDialogListener(this), 
                    R.string.qihoo_fc_cancel, null);
        }
    }
    
    private void dismissBackHomeDialog() {
        if (backHomeDialog != null && backHomeDialog.isShowing()) {
            backHomeDialog.dismiss();
            backHomeDialog = null;
        }
    }

    private boolean checkSdcardSpace(Context c, long cap) {
        boolean capAvailable = true;
        // checkSpace returns 1 for a full card and 2 for no card; any other value counts as enough
        // space and hides the error text.
        int space = SDCardUtils.checkSpace(cap);
        TextView errorView = (TextView) rootView.findViewById(R.id.qihoo_fc_receive_error);
        if (space == 1) {
            capAvailable = false;
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.qihoo_fc_sdcard_full);
            ToastUtils.showRes(c, R.string.qihoo_fc_sdcard_full, Toast.LENGTH_LONG);
        } else if (space == 2) {
            capAvailable = false;
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.qihoo_fc_no_sdcard);
            ToastUtils.showRes(c, R.string.qihoo_fc_no_sdcard, Toast.LENGTH_LONG);
        } else
            errorView.setVisibility(View.GONE);

        return capAvailable;
    }
    
    private void initFileList() {
        // Tasks are loaded before the adapter is bound to the list, so the first layout already
        // shows them.
        updateFileTasks();
        // 文件列表Adapter
        fileListView.setAdapter(fileAdapter);
        historyView.setOnClickListener(new HistoryClickListener(this));
    }

    public void showHistoryButton() {
        if (wasDestroyed() || isHidden())
            return;

        if (historyView != null) {
            historyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserFileEvent(NioUserInfo userInfo, FileTransferTask ft, int state) {
    }

    @Override
    public void onFileActionRequested(final FileTransferTask ft, int action) {
        if (wasDestroyed() || isHidden())
            return;

        // Code 202 accepts the file and codes 203 or 204 reject it, each on a worker thread. The
        // row is redrawn for every code, and fromButton is true only when accepting.
        if (action == 202 && ft != null) {
            // 同意接收文件请求
            new FileAcceptThread(this, ft).start();
        } else if ((action == 203 || action == 204) && ft != null) {
            // 拒绝接收文件请求
            new FileRejectThread(this, ft).start();
        }

        updateFileRow(ft, action == 202);
    }
    

    @Override
    public void onUserFileUpdated(NioUserInfo userInfo, FileTransferTask ft, int state) {
    }

    @Override
    public void onFileProgress(FileTransferTask ft, int percent, int speed) {
        if (wasDestroyed() || isHidden())
            return;

        if (ft != null) {
            FileTransferTask ft2 = fileTasks.get(ft.fileInfo.fileID);
            if (ft2 != null) {
                ft2.progress = percent;
                // The row view index is the adapter position minus the first visible position. For
                // example, position 12 with row 9 at the top gives child 3; getChildAt returns
                // null for rows outside the visible range.
                int position = fileAdapter.getPosition(ft.fileInfo.fileID);
                View v = fileListView.getChildAt(position - fileListView.getFirstVisiblePosition());
                fileAdapter.updateItem(v, ft2, false);
            }
            // The incoming task's progress is updated even when its file ID is not in the map.
            ft.progress = percent;
        }
    }

    @Override
    public void onFileProgressBatch(Map<Long, FileTransferTask> fts) {
        if (wasDestroyed() || isHidden())
            return;

        // Only status is copied from the batch, and only for keys present both in the batch and in
        // fileTasks.
        for (Long key : fts.keySet()) {
            FileTransferTask ft = fts.get(key);
            FileTransferTask ft2 = fileTasks.get(key);
            if (ft != null && ft2 != null) {
                ft2.status = ft.status;
                updateFileRow(ft2, false);
            }
        }
    }

    @Override
    public void onFileThumbnailReady(FileTransferTask ft) {
        if (wasDestroyed() || isHidden())
            return;

        NioFileInfo fi = ft.fileInfo;
        FileTransferTask ft2 = fileTasks.get(fi.fileID);
        if (ft2 != null && ft2.fileInfo != null) {
            // Copies just the thumbnail reference into the stored task, then redraws that row's
            // image.
            ft2.fileInfo.receiveFileThumbnail = fi.receiveFileThumbnail;
            int position = fileAdapter.getPosition(fi.fileID);
            View v = fileListView.getChildAt(position - fileListView.getFirstVisiblePosition());
            fileAdapter.updateThumbnail(v, ft2);
        }
    }

    private void updateFileRow(FileTransferTask ft, boolean fromButton) {
        if (ft != null) {
            FileTransferTask ft2 = fileTasks.get(ft.fileInfo.fileID);
            if (ft2 != null) {
                // Copies status and receiveFileName into the stored task. Rows the adapter cannot
                // find return INVALID_POSITION and are skipped.
                ft2.status = ft.status;
                ft2.fileInfo.receiveFileName = ft.fileInfo.receiveFileName;
                int position = fileAdapter.getPosition(ft.fileInfo.fileID);
                if (position != ListView.INVALID_POSITION) {
                    View v = fileListView.getChildAt(position - fileListView.getFirstVisiblePosition());
                    fileAdapter.updateItem(v, ft2, fromButton);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (thumbnailManager != null)
            thumbnailManager.setPauseWork(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (thumbnailManager != null) {
            // Background thumbnail work is paused and flushed while the fragment is not in front;
            // onResume and onHiddenChanged resume it.
            thumbnailManager.setPauseWork(true);
            thumbnailManager.flush();
        }
    }

    @Override
    public void onDestroy() {
        // The dialogs are dismissed before super.onDestroy() while the context is still attached.
        dismissBackHomeDialog();
        if (reconnectDialog != null && reconnectDialog.isShowing())
            reconnectDialog.dismiss();
        
        super.onDestroy();
        // Unregisters, disconnects, and then clears the tasks and the thumbnail cache before
        // releasing the shared FileReceiver.
        if (connectionManager != null) {
            connectionManager.unregisterTransferListener(this);
            connectionManager.disconnect(true, true);
            connectionManager = null;
        }

        if (fileTasks != null) {
            fileTasks.clear();
        }

        if (thumbnailManager != null) {
            thumbnailManager.clearCache();
            thumbnailManager.close();
        }

        FileReceiver.releaseInstance();
    }

    public boolean showReconnectDialogIfPending() {
        // The adapter is marked disconnected even when the fragment is hidden or destroyed; only
        // the dialog and history button depend on it being visible.
        fileAdapter.setConnected(false);
        if (wasDestroyed() || isHidden())
            return false;

        // Returns true only when tasks exist. In that case the reconnect dialog appears unless
        // ApManager is already reconnecting, history is offered, and FileReceiver is released.
        if (!fileTasks.isEmpty()) {
            if (reconnectDialog == null) {
                reconnectDialog = new ConfirmDialog(context, R.string.qihoo_fc_exit_dialog_tip,
                        R.string.qihoo_fc_tips_try_reconnect_ap, R.string.qihoo_fc_confirm, 
                        new ReconnectDialogListener(this), R.string.qihoo_fc_cancel, null);
            }
            if(!connectionManager.isReconnecting())
            reconnectDialog.show();
            if (historyView != null)
                historyView.setVisibility(View.VISIBLE);
            FileReceiver.releaseInstance();
            
            return true;
        }
        
        return false;
    }

    public boolean handleBackPressed() {
        boolean callSuper = false;
        // 如果正在显示历史文件按钮，直接结束当前界面
        if (historyView != null && historyView.getVisibility() == View.VISIBLE) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ReceivingActivity)
                activity.finish();
            callSuper = true;
        } else {
            // 退出时弹出提示框
            showBackHomeDialog();
            backHomeDialog.show();
        }
        
        return callSuper;
    }
}
