/*
 * Saves selected group files into a chosen folder. Construction immediately shows a confirm dialog
 * offering the last used save path. The user either confirms it, which calls startSave, or picks
 * another folder through SelectCloudDirActivity, whose result returns in onActivityResult and also
 * ends in startSave. startSave shows a cancelable progress dialog, creates the CancelToken kept in
 * task and calls the group service with SaveCallback. SaveCallback then hides the progress dialog
 * and reports success or lists per-file errors.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityResultCallback;
import com.qihoo.yunpan.phone.activity.ActivityResultStarter;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

import java.util.ArrayList;

public class GroupFileSaver implements ActivityResultCallback {

    Activity activity;
    /**
     * Holds the constructor's dir argument, which startSave passes to getGroup, so it serves as
     * the group's id.
     */
    private String fileId = "";
    private ArrayList<FileNode> selectedFiles;
    OnSaveFinishedListener listener;
    CoreManager manager;
    private Dialog progressDialog;
    /**
     * A new token for each save; CancelOperationListener reads it to cancel the running save.
     */
    CancelToken task;

    /**
     * Creating the saver starts the flow at once. The activity must implement
     * ActivityResultStarter, or choosing another folder throws ClassCastException.
     */
    public GroupFileSaver(Activity context, String dir, ArrayList<FileNode> files, CoreManager core, OnSaveFinishedListener listener) {
        this.activity = context;
        fileId = dir;
        this.selectedFiles = files;
        this.listener = listener;
        manager = core;
        showSaveConfirmDialog();
    }

    private void showSaveConfirmDialog() {
        // The cached last save path is both shown and used by the confirm button.
        String path = manager.getSession().dataCache.getGroupSavePath();
        Dialog dialog = DialogHelper.showSaveDialog(activity, path, new SelectDirClickListener(this), new SaveConfirmListener(this, path), DialogHelper.dismissListener);
        dialog.show();
    }

    /**
     * Request code 604 brings the picker's result back to this saver's onActivityResult.
     */
    final void startSelectDirActivity() {
        Intent btnIntent = new Intent(activity, SelectCloudDirActivity.class);
        btnIntent.setAction("com.qihoo.yunpan.phone.activity.ACTION_SAVE");
        ((ActivityResultStarter) activity).startActivityForResult(btnIntent, 604, this);
    }

    /**
     * The token is created before the service call, so a cancel from the progress dialog reaches
     * the save it belongs to.
     */
    final void startSave(String dir) {
        setProgressVisible(true, cancelListener);
        task = new CancelToken();
        Group group = manager.getGroupService().getGroup(fileId);
        manager.getGroupService().saveFiles(callback, task, group, selectedFiles, dir);
    }

    /**
     * One callback shared by every save this saver starts.
     */
    ResultCallback callback = new SaveCallback(this);

    /**
     * The title includes the failure count; for example, 3 nodes put 3 into group_save_error. The
     * dialog can be closed only with OK, and nodes and exps are matched by index in
     * SaveErrorAdapter.
     */
    public void showSaveErrors(ArrayList<FileNode> nodes, ArrayList<ApiException> exps) {
        String title = activity.getString(R.string.group_save_error, nodes.size());
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.activity_debug, null);
        ListView list = (ListView) content.findViewById(R.id.list);
        list.setAdapter(new SaveErrorAdapter(this, nodes, exps));
        dialog.setCustomView(content);
        dialog.setPositiveButton(R.string.ok, new DismissListener(this));
        dialog.setNegativeVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Shared cancel handler passed to each progress dialog.
     */
    DialogInterface.OnClickListener cancelListener = new CancelOperationListener(this);

    /**
     * Hiding tolerates a missing dialog and always clears the field, so hiding twice does no harm.
     */
    protected void setProgressVisible(boolean visible, DialogInterface.OnClickListener cancelListener) {
        if (visible) {
            progressDialog = DialogHelper.showCancelableProgressDialog(activity, R.string.waitting_operation, cancelListener);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                ViewUtils.dismissDialog(progressDialog);
            }
            progressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 604:
                if (resultCode == Activity.RESULT_OK) {
                    String fileName = data.getStringExtra("fileName");
                    manager.getSession().dataCache.setGroupSavePath(fileName);
                    startSave(fileName);
                }
                break;
        }
    }
}
