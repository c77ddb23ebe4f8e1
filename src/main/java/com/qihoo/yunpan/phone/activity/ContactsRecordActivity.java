/*
 * Shows the backup records in one of three view states (list, loading, empty) and runs recover and
 * delete requests on a selected record. onCreate sets up the views, queues a load message on the
 * handler, registers this activity as a listener and requests the records. The replies come back
 * into actionPerformed, which fills the adapter, shows toasts and switches the view state. The
 * public static accessors let other classes read and set the shared fields. A record must be
 * stored with setCurrentRecord before recover or deleteRecord sends it, and setSelectedCount
 * supplies the number shown in the recover success message.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.qihoo.yunpan.R;

import com.qihoo.yunpan.contacts.model.BaseNode;
import com.qihoo.yunpan.contacts.model.ContactQuery;
import com.qihoo.yunpan.contacts.model.DirListing;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

/**
 * Lists backup records. List and delete results arrive through actionPerformed after the callback
 * is registered with the local data manager in onCreate.
 */
public class ContactsRecordActivity extends ActivityBase implements ActionListener,
        View.OnClickListener {
    /** 加载记录消息 */
    private final int loadMessageId = 1002;

    /** 处理句柄消息 */
    private final int deleteMessageId = 1003;

    /** 云服务 */
    private CoreManager cloudService;

    /** 删除记录的个数 */
    int recoveredCount = 0;

    /** 请求删除的备份记录 */
    ContactQuery selectedRecord;

    /** 记录列表 */
    private ListView listView;

    /** 记录列表适配器 */
    private RecordAdapter adapter;

    /** 进度条布局 */
    private LinearLayout progressLayout;

    /** 进度动画 */
    private AnimationDrawable loadingAnimation;

    /** 空白文本显示 */
    private TextView emptyView;

    /** 列表单项点击处理句柄 */
    final View.OnClickListener itemClickListener = new RecordItemClickListener(this);

    /** 等待处理句柄 */
    public Handler handler = new RecoverHandler(this);

    /** 取消监听 */
    DialogInterface.OnClickListener cancelListener = new CancelRecoverClickListener(this);

    public Dialog dialog;

    /** 等待窗文字提示 */
    TextView messageView;

    /** 删除等待窗 */
    Dialog progressDialog3;

    /** 进度等待窗 */
    Dialog progressDialog = null;

    /** 设置删除记录的个数 */
    public static int setSelectedCount(ContactsRecordActivity activity, int count) {
        // Stored for the recover success toast, which formats it into contacts_recover_success;
        // the value is returned so the caller can use it in the same expression.
        activity.recoveredCount = count;
        return count;
    }

    /** 取得请求删除的备份记录 */
    public static ContactQuery getCurrentRecord(ContactsRecordActivity activity) {
        return activity.selectedRecord;
    }

    /** 设置请求删除的备份记录 */
    public static ContactQuery setCurrentRecord(ContactsRecordActivity activity,
            ContactQuery record) {
        activity.selectedRecord = record;
        return record;
    }

    /** 更新视图状态 */
    public static void updateViewState(ContactsRecordActivity activity, ContactsState viewState) {
        activity.showState(viewState);
    }

    /** 删除记录 */
    public static void deleteRecord(ContactsRecordActivity activity) {
        // Calls recover(), which opens the waiting dialog and sends selectedRecord to
        // recoverBackupRecord.
        activity.recover();
    }

    /** 显示操作等待窗 */
    public static void showDeleteProgress(ContactsRecordActivity activity) {
        // Calls the instance deleteRecord(), which shows a cancelable progress dialog and sends
        // deleteBackupRecord for selectedRecord.
        activity.deleteRecord();
    }

    /** 取得删除等待窗 */
    public static Dialog getLoadingDialog(ContactsRecordActivity activity) {
        return activity.progressDialog3;
    }

    /** 取得等待窗文字提示 */
    public static TextView getDialogMessage(ContactsRecordActivity activity) {
        return activity.messageView;
    }

    /** 取得列表单项点击处理句柄 */
    public static View.OnClickListener getItemClickListener(ContactsRecordActivity activity) {
        return activity.itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_record_manager_activity);

        // 初始化服务
        this.cloudService = CoreManager.getInstance();

        // 初始化视图
        this.initViews();

        // 加载列表
        if (!handler.hasMessages(loadMessageId)) {
            // Guarded by hasMessages so a second load message is not queued while one is still
            // pending.
            handler.sendEmptyMessage(loadMessageId);
        }

        // 注册接收消息
        cloudService.getLocalMediaManager().addListener(this);

        // 请求记录
        cloudService.getLocalMediaManager().loadBackupRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate. Skipped when cloudService is null or
        // released.
        if ((this.cloudService != null) && !this.cloudService.isReleased()) {
            this.cloudService.getLocalMediaManager().removeListener(this);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        TextView titleView = (TextView) this.findViewById(R.id.titlebar_tv);
        titleView.setText(R.string.backup_manager);

        View returnView = this.findViewById(R.id.titlebar_left_iv);
        returnView.setOnClickListener(this);

        // 记录列表
        this.listView = (ListView) this.findViewById(R.id.listView);
        this.adapter = new RecordAdapter(this, this, this.itemClickListener);
        this.listView.setAdapter(this.adapter);

        // 列表加载动画
        ImageView loadingView = (ImageView) this.findViewById(R.id.loading_iv);
        // The cast requires the background of loading_iv to be an AnimationDrawable; showState
        // starts and stops this animation.
        this.loadingAnimation = (AnimationDrawable) loadingView.getBackground();

        // 列表进度布局
        this.progressLayout = (LinearLayout) this.findViewById(R.id.progress_layout);

        // 空白布局
        this.emptyView = (TextView) this.findViewById(R.id.empty_tv);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the back icon in the title bar is handled; clicks from any other view fall through
        // the switch with no effect.
        switch (v.getId()) {
            // 返回
            case R.id.titlebar_left_iv:
                this.finish();
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ActionListener#actionPerformed(int, java.lang.Object[])
     */
    @Override
    public Object actionPerformed(int id, Object... params) {
        // Each case casts params[0] to the result type of one request, and a null result falls
        // into that case's failure branch. Unknown ids do nothing, and the method returns null in
        // every case.
        switch (id) {
            // 列表请求
            case 65863687:
                DirListing result = (DirListing) params[0];
                // Id "0" fills the adapter and shows the list, and "4" shows the empty view. Any
                // other id, or a null result, only shows a toast and leaves the current view state
                // as it was.
                if ((null != result) && "0".equals(result.id)) {
                    List<ContactQuery> resultList = result.dirs;
                    this.adapter.setRecords(resultList);
                    this.showState(ContactsState.List);
                } else if ((null != result) && "4".equals(result.id)) {
                    this.showState(ContactsState.Empty);
                } else {
                    ViewUtils.showToast(this, R.string.backup_delete_failed);
                }
                break;

            // 恢复请求
            case 65863688:
                // 关闭恢复等待窗
                this.toggleLoadingDialog(false, this.cancelListener);

                // 处理结果
                BaseNode OperationResult = (BaseNode) params[0];
                // The recover dialog is closed before the result is checked, so it goes away on
                // success and on every failure alike. Ids "0", "3", "4", "52" and "24" each map to
                // their own toast; anything else, including null, shows the generic failure toast.
                if ((null != OperationResult) && "0".equals(OperationResult.id)) {
                    // recoveredCount fills the format argument; for example, after
                    // setSelectedCount(activity, 12) the message is formatted with 12.
                    String tip = this.getString(R.string.contacts_recover_success, this.recoveredCount);
                    ViewUtils.showToast(this, tip);
                } else if ((null != OperationResult) && "3".equals(OperationResult.id)) {
                    ViewUtils.showToast(this, this.getString(R.string.backup_no_exist));
                } else if ((null != OperationResult) && "4".equals(OperationResult.id)) {
                    ViewUtils.showToast(this, this.getString(R.string.backup_not_exist));
                } else if ((null != OperationResult) && "52".equals(OperationResult.id)) {
                    ViewUtils.showToast(this, this.getString(R.string.backup_is_using));
                } else if ((null != OperationResult) && "24".equals(OperationResult.id)) {
                    ViewUtils.showToast(this, R.string.no_backup_unit_delete);
                } else {
                    ViewUtils.showToast(this, R.string.backup_delete_failed);
                }
                break;

            // 一次删除完成
            case 65863689:
                // progressDialog starts as null and is only set in deleteRecord, so the check
                // covers a result arriving before any delete was started here.
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                BaseNode deleteResult = (BaseNode) params[0];
                if ((null != deleteResult) && "0".equals(deleteResult.id)) {
                    // Removes selectedRecord, so it must still be the record sent in
                    // deleteRecord. Removing the last row switches to the empty view.
                    this.adapter.removeRecord(this.selectedRecord);
                    if (this.adapter.getCount() == 0) {
                        this.showState(ContactsState.Empty);
                    }
                } else {
                    ViewUtils.showToast(this, R.string.backup_delete_failed);
                }
                break;
        }
        return null;
    }

    /**
     * 恢复记录
     */
    void recover() {
        // 打开恢复等待窗
        this.toggleLoadingDialog(true, this.cancelListener);

        // 请求恢复
        RecoverObserver callback = new RecoverObserver(this);
        // selectedRecord must be set beforehand; it is sent as is.
        this.cloudService.getLocalMediaManager().recoverBackupRecord(this.selectedRecord, callback);
    }

    /**
     * 打开或关闭删除等待窗
     * 
     * @param show
     */
    private void toggleLoadingDialog(boolean show, DialogInterface.OnClickListener listener) {
        // Each show builds a new Dialog and replaces progressDialog3 and messageView. Hiding
        // dismisses the current dialog and clears the field, so a hide with no dialog open does
        // nothing.
        if (show) {
            progressDialog3 = new Dialog(this, R.style.IMEDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.image_dialog, null);

            messageView = (TextView) view.findViewById(R.id.message_tv);
            messageView.setText(R.string.waitting_operation);

            View cancelButton = view.findViewById(R.id.cancel_btn);
            // The cancel button passes its clicks to DialogButtonForwarder together with the
            // listener given by the caller.
            cancelButton.setOnClickListener(new DialogButtonForwarder(this, listener));

            // This local variable shadows the field of the same name, so the dialog's spinner runs
            // apart from the list loading animation that showState controls.
            AnimationDrawable loadingAnimation = (AnimationDrawable) view
                    .findViewById(R.id.image_iv).getBackground();
            loadingAnimation.start();

            progressDialog3.setOnKeyListener(new CancelRecoverKeyListener(this));

            progressDialog3.setContentView(view);
            // Non-cancelable, so the back key and outside touches do not close it by default; key
            // presses go to the CancelRecoverKeyListener set above.
            progressDialog3.setCancelable(false);
            progressDialog3.show();
        } else {
            if (progressDialog3 != null) {
                progressDialog3.dismiss();
            }
            progressDialog3 = null;
        }
    }

    /**
     * 删除记录，显示操作等待窗
     */
    void deleteRecord() {
        // Unlike the recover dialog, this one is cancelable. It stays up until the delete result
        // case in actionPerformed dismisses it or the user cancels it.
        this.progressDialog = DialogHelper.showProgressDialogById(this, R.string.progress_deleting);
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
        this.cloudService.getLocalMediaManager().deleteBackupRecord(this.selectedRecord);
    }

    /**
     * 更新视图状态
     * 
     * @param viewState
     */
    void showState(ContactsState viewState) {
        // All three views are hidden first and then at most one is shown; a state other than List,
        // Progress or Empty, including null, leaves all three hidden.
        this.listView.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        if (viewState == ContactsState.List) {
            this.listView.setVisibility(View.VISIBLE);
            // The loading animation runs only while the progress layout is visible; the isRunning
            // checks keep it from being restarted or stopped twice.
            if ((this.loadingAnimation != null) && this.loadingAnimation.isRunning()) {
                this.loadingAnimation.stop();
            }
        } else if (viewState == ContactsState.Progress) {
            this.progressLayout.setVisibility(View.VISIBLE);
            if ((this.loadingAnimation != null) && !this.loadingAnimation.isRunning()) {
                this.loadingAnimation.start();
            }
        } else if (viewState == ContactsState.Empty) {
            this.emptyView.setVisibility(View.VISIBLE);
            if ((this.loadingAnimation != null) && this.loadingAnimation.isRunning()) {
                this.loadingAnimation.stop();
            }
        }
    }
}
