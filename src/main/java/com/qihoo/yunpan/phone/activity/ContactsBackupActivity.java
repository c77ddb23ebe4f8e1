/*
 * Backs up the phone's contacts to the cloud and restores them from a chosen backup. Clicks start
 * work on the local media manager and open a modal progress dialog whose close button runs a
 * cancel listener. Results come back through actionPerformed by event id, which dismisses the
 * dialog and shows a toast chosen by the status id string the result carries. Restoring is two
 * steps: gainDevices fetches the available backups, which fill a list dialog, and picking an entry
 * with children calls recoverContacts. The progress dialog, the backup list and pendingAction are
 * activity state shared by these steps.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.api.RelativeTimeFormatter;
import com.qihoo.yunpan.contacts.model.BaseNode;
import com.qihoo.yunpan.contacts.model.DirListing;
import com.qihoo.yunpan.contacts.model.FileListing;
import com.qihoo.yunpan.contacts.model.FolderNode;
import com.qihoo.yunpan.contacts.model.NodeInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.DateUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo360.mobilesafe.businesscard.publish.MSBackup;

import java.util.ArrayList;
import java.util.List;

public class ContactsBackupActivity extends ActivityBase implements View.OnClickListener,
    AdapterView.OnItemClickListener, ActionListener
{

    private TextView backupTimeView;

    private Dialog listDialog;

    /**
     * Starts as an empty list handed to the adapter in initViews; a successful backup-list event
     * replaces it with the loaded nodes.
     */
    private List<NodeInfo> backupItems;

    private BackupContactsAdapter backupListAdapter;

    private CoreManager backupManager;

    TextView messageView;

    RelativeTimeFormatter timeFormatter;

    Dialog progressDialog2;

    int backupCount = 0;
    
    int recoverCount = 0;
    
    /**
     * Set to 0 when a full backup starts and to 1 when a restore from a chosen backup starts.
     */
    int pendingAction = 0;

    /**
     * The cancel ids 1004 and 1005 are also matched in actionPerformed, where they trigger the
     * pack or recover cancel calls.
     */
    private final int msgProgressShow = 1002;

    private final int msgProgressHide = 1003;

    private final int msgBackupCancel = 1004;

    private final int msgRecoverCancel = 1005;
    
    /**
     * The handler and both dialog listeners are built with this activity when it is constructed,
     * and the listeners are reused for every progress dialog.
     */
    Handler uiHandler = new BackupHandler(this);
    
    DialogInterface.OnClickListener recoverCancelListener = new RecoverCancelListener(this);
    
    DialogInterface.OnClickListener backupCancelListener = new BackupCancelListener(this);

    /**
     * Static entry point that starts this screen from any context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ContactsBackupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactsbackup);

        backupItems = new ArrayList<NodeInfo>();
        timeFormatter = new RelativeTimeFormatter(this);
        backupManager = CoreManager.getInstance();
        // Registering before loadLastBackupContactsTime lets the last-backup-time event reach this
        // activity.
        backupManager.getLocalMediaManager().addListener(this);

        initViews();

        backupManager.getLocalMediaManager().loadLastBackupContactsTime();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; the listener is then removed only while the core manager is
        // not released.
        if (backupManager != null && !backupManager.isReleased()) {
            backupManager.getLocalMediaManager().removeListener(this);
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.contacts_title);
        findViewById(R.id.left_zone).setOnClickListener(this);
        LinearLayout rightZone = (LinearLayout) findViewById(R.id.right_zone);
        rightZone.setVisibility(View.VISIBLE);
        rightZone.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_right_txt)).setText(R.string.contacts_record);

        findViewById(R.id.backupLayout).setOnClickListener(this);
        findViewById(R.id.recoverLayout).setOnClickListener(this);
        backupTimeView = (TextView) findViewById(R.id.timeTV);

        // The backup list dialog is built once here and reused; each load only swaps its items and
        // shows it again.
        listDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_list_bg, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        backupListAdapter = new BackupContactsAdapter(this, this, backupItems);
        listView.setAdapter(backupListAdapter);
        listView.setOnItemClickListener(this);

        listDialog.setContentView(view);
        // Touching outside closes the list without starting a restore.
        listDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone: {
                finish();
            }
                break;
            case R.id.right_zone: {
                startActivity(new Intent(this, ContactsRecordActivity.class));
            }
                break;
            case R.id.backupLayout:
            	// A fresh callback object is created for each backup run.
            	BackupCallback backupCallback = new BackupCallback(this);
                pendingAction = 0;
            	// The progress dialog is shown before the manager check, so it opens even if no
            	// backup call follows.
            	showProgressDialog(true, backupCancelListener);
                if (backupManager != null && !backupManager.isReleased()) {
                    backupManager.getLocalMediaManager().backupContacts(backupCallback);
                }
                break;
            case R.id.recoverLayout: {
            	// Only the list of backups is requested here; the restore itself starts later in
            	// onItemClick.
            	showProgressDialog(true, recoverCancelListener);
                if (backupManager != null && !backupManager.isReleased()) {
                    backupManager.getLocalMediaManager().gainDevices();
                }
            }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's view holder carries the NodeInfo it displays; rows without a holder are
        // ignored.
        BackupViewHolder viewHolder = (BackupViewHolder) view.getTag();
        if (viewHolder != null) {
            if (listDialog != null && listDialog.isShowing()) {
                listDialog.dismiss();
            }
            NodeInfo node = viewHolder.nodeInfo;
            // Only a node that has child entries starts a restore; selecting any other row just
            // closes the list.
            if (node != null && node.child != null) {

            	BackupItemCallback itemCallback = new BackupItemCallback(this);
                pendingAction = 1;
            	// The restore's progress dialog is wired to the backup cancel listener.
            	showProgressDialog(true, backupCancelListener);
                backupManager.getLocalMediaManager().recoverContacts(node, itemCallback);
            }
        }
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        switch (actionId) {
            // backup finished
            case 65863684: {
                // The progress dialog is dismissed before the result is checked, so a null listing
                // still closes it and returns TRUE without a toast.
                showProgressDialog(false, backupCancelListener);

                FileListing fileListing = (FileListing) args[0];
                if (fileListing == null) {
                    return Boolean.TRUE;
                }

                // Status "0" is success: the toast includes backupCount and the last-backup label
                // is set to now; "1", "51" and "24" have their own messages and anything else gets
                // the generic error.
                if ("0".equals(fileListing.id)) {
                    ViewUtils.showToast(this, getString(R.string.contacts_backup_success,backupCount));
                    String time = timeFormatter.formatRelative(System.currentTimeMillis());
                    backupTimeView.setText(getString(R.string.contacts_backup_time, time));
                } else if ("1".equals(fileListing.id)) {
                    ViewUtils.showToast(this, getString(R.string.contacts_backup_nodata));
                } else if ("51".equals(fileListing.id)) {
                    ViewUtils.showToast(this, getString(R.string.contacts_backup_error));
                } else if ("24".equals(fileListing.id)) {
                    ViewUtils.showToast(this, R.string.contacts_backup_cancel);
                } else {
                    ViewUtils.showToast(this, R.string.contacts_error);
                }
            }
                break;
            // last backup info loaded
            case 65863683: {
                DirListing dirListing = (DirListing) args[0];
                if (dirListing == null) {
                    return Boolean.TRUE;
                }

                // Only the first entry's timestamp is shown; with no entries the label says no
                // backup exists.
                if (!dirListing.dirs.isEmpty()) {
                    // the time is given in seconds
                    String time = timeFormatter.formatRelative(Long.parseLong(dirListing.dirs.get(0).timestamp + "000"));
                    backupTimeView.setText(getString(R.string.contacts_backup_time, time));
                } else {
                    backupTimeView.setText(R.string.contacts_backup_never);
                }
            }
                break;
            // recoverable backups loaded
            case 65863686: {

            	showProgressDialog(false, recoverCancelListener);
            	
                FolderNode folderNode = (FolderNode) args[0];
                if (folderNode == null) {
                    // A null result is reported as a network error, unlike the other events, which
                    // return silently on null.
                    ViewUtils.showToast(this, R.string.contacts_recover_net_error);
                    return Boolean.TRUE;
                }

                if ("0".equals(folderNode.id)) {
                    // A "0" status with no nodes shows nothing, because the progress dialog is
                    // already closed and the list stays hidden.
                    if (!folderNode.nodes.isEmpty()) {
                        backupItems = folderNode.nodes;
                        backupListAdapter.setItems(backupItems);
                        listDialog.show();
                    }
                } else if ("4".equals(folderNode.id)) {
                    ViewUtils.showToast(this, getString(R.string.contacts_backup_no));
                } else {
                    ViewUtils.showToast(this, R.string.contacts_error);
                }
            }
                break;
            // recover finished
            case 65863685: {
                showProgressDialog(false, backupCancelListener);

                BaseNode node = (BaseNode) args[0];
                if (node == null) {
                    return Boolean.TRUE;
                }

                // Status "0" reports success with recoverCount; "3", "4", "52" and "24" map to
                // their own messages and any other id to the generic error.
                if ("0".equals(node.id)) {
                    ViewUtils.showToast(this, getString(R.string.contacts_recover_success,recoverCount));
                } else if ("3".equals(node.id)) {
                    ViewUtils.showToast(this, getString(R.string.contacts_recover_nologin));
                } else if ("4".equals(node.id)) {
                    ViewUtils.showToast(this, getString(R.string.contacts_backup_no));
                } else if ("52".equals(node.id)) {
                    ViewUtils.showToast(this, getString(R.string.contacts_recover_error));
                } else if ("24".equals(node.id)) {
                    ViewUtils.showToast(this, R.string.contacts_recover_cancel);
                } else {
                    ViewUtils.showToast(this, R.string.contacts_error);
                }
            }
                break;
            case msgBackupCancel: {
            	MSBackup.cancelPack();
            }
                break;
            case msgRecoverCancel: {
            	MSBackup.cancelRecover();
            }
                break;
        }
        // Every event except the early null returns ends with null.
        return null;
    }

    private void showProgressDialog(boolean show, DialogInterface.OnClickListener listener) {
        // Each show builds a new dialog and overwrites progressDialog2; hiding dismisses and
        // clears it, so a second hide does nothing.
        if (show) {
            progressDialog2 = new Dialog(this, R.style.progress_dialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_progress, null);
            messageView = (TextView) view.findViewById(R.id.message);
            messageView.setText(R.string.waitting_operation);

            View cancelButton = view.findViewById(R.id.btnClose);
            // The close button wraps the caller's listener, which picks whether backup or recover
            // is cancelled.
            cancelButton.setOnClickListener(new ProgressCloseListener(this, listener));

            View loading = view.findViewById(R.id.progressBar);
            AnimationDrawable progressAnimation = (AnimationDrawable) loading.getBackground();
            progressAnimation.start();

            progressDialog2.setOnKeyListener(new ProgressKeyListener(this));

            progressDialog2.setContentView(view);
            // Not cancelable, so back presses and outside touches are left to the key listener and
            // the close button.
            progressDialog2.setCancelable(false);
            progressDialog2.show();
        } else {
            if (progressDialog2 != null) {
                ViewUtils.dismissDialog(progressDialog2);
            }
            progressDialog2 = null;
        }
    }
}
