/*
 * Copies selected group files into a folder of the user's cloud drive. Creating a helper
 * immediately shows a save dialog preset to the last used folder. The user either confirms that
 * folder or picks another through SelectCloudDirActivity, and a picked folder is stored as the new
 * last folder. Both paths end in saveToCloud, which shows a cancellable waiting dialog, creates a
 * new CancelChecker and hands the group, the items and the target folder to the task manager.
 * SaveResultCallback then closes the waiting dialog and reports either success or the per-file
 * errors.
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
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.GroupInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ServerException;
import com.qihoo.yunpan.phone.activity.ActivityResultCallback;
import com.qihoo.yunpan.phone.activity.ActivityResultStarter;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;
import com.qihoo.yunpan.phone.fragment.download.CancelChecker;
import com.qihoo.yunpan.phone.helper.traffic.DialogHelper;
import com.qihoo.yunpan.phone.helper.traffic.ListDialog;

import java.util.ArrayList;

/**
 * 将云群文件转存到网盘
 */
public class GroupSaveHelper implements ActivityResultCallback {
    
    Activity activity;
    private String groupId = "";
    private Dialog dialog;
    private ArrayList<FileItem> items;
    //回调
    Callback callback;
    
    GlobalManager cloudManager;
    
    /**
     * Holds the CancelChecker of the most recent save, replaced each time saveToCloud runs.
     */
    CancelChecker fragment;
    
    public GroupSaveHelper(Activity activity, String groupId, ArrayList<FileItem> items, GlobalManager cloudManager, Callback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.items = items;
        this.callback = callback;
        this.cloudManager = cloudManager;
        // The dialog is shown from the constructor, so creating a helper starts the flow.
        this.showSaveDialog();
    }
    
    /**
     * 显示保存对话框
     */
    private void showSaveDialog() {
        // The folder is read once here, and confirming the dialog saves to this captured value.
        String saveFolder = this.cloudManager.getSession().userConfig.getLastSaveFolder();
        DialogHelper.createSaveDialog(this.activity,
                                              saveFolder, new SelectDirClickListener(this),
                                              new SaveConfirmClickListener(this, saveFolder),
                                              DialogHelper.SAVE_DIALOG_STYLE).show();
    }
    
    /**
     * 开始保存到网盘
     */
    final void saveToCloud(String targetCloudFolder) {
        // Shown before the save starts so the user can cancel while the save is running; the
        // result callback hides it again.
        this.toggleWaitingDialog(true, this.cancelListener);
        fragment = new CancelChecker();
        // The group is looked up by id on every save, so the task manager receives whatever group
        // it holds for that id at that moment.
        GroupInfo group = this.cloudManager.getTaskManager().findGroup(groupId);
        this.cloudManager.getTaskManager().saveGroupFiles(this.loadCallback, fragment, group, this.items, targetCloudFolder);
    }

    //保存处理回调
	ResultCallback loadCallback = new SaveResultCallback(this);
	
	//选择网盘目录
    final void openDirPicker()
    {
        Intent intent = new Intent(this.activity, SelectCloudDirActivity.class);
        intent.setAction("com.qihoo.yunpan.phone.activity.ACTION_SAVE");
        // The activity must implement ActivityResultStarter, otherwise this cast throws
        // ClassCastException.
        ActivityResultStarter starter = (ActivityResultStarter)this.activity;
        // Request code 604 must match the check in onActivityResult, or the result is ignored.
        starter.startActivityForResult(intent, 604, this);
    }
    
    // 文件选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick, or any other request code, leaves the stored folder unchanged and
        // starts no save.
        if (requestCode == 604 && resultCode == Activity.RESULT_OK)
        {
            String path = data.getStringExtra("fileName");
            this.cloudManager.getSession().userConfig.setLastSaveFolder(path);

            this.saveToCloud(path);
        }
    }

    public void showSaveErrors(ArrayList<FileItem> success, ArrayList<ServerException> error)
    {
    	// The title is formatted with the number of files that were saved successfully.
    	String title = this.activity.getString(R.string.group_save_error, success.size());
    	ListDialog dlg = new ListDialog(this.activity);
    	dlg.setTitle(title);
    	// Together with the next line, this lets the dialog close only through its OK button.
    	dlg.setCancelable(false);
    	dlg.setCanceledOnTouchOutside(false);
    	// The list content reuses the activity_debug layout, which must contain a ListView with id
    	// list.
    	LinearLayout contentView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.activity_debug, null);
    	((ListView)contentView.findViewById(R.id.list)).setAdapter(new FileFailAdapter(this, success, error));
    	dlg.setContent(contentView);
    	dlg.setPositiveButton(R.string.ok, new DismissClickListener(this));
    	dlg.setNegativeButtonVisibility(View.GONE);
    	dlg.show();
    }


    //dialog listener implement
    DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
    
    protected void toggleWaitingDialog(boolean show, DialogInterface.OnClickListener cancelListener)
    {
        if (show)
        {
            // Each show builds a new dialog and overwrites the stored reference.
            this.dialog = DialogHelper.createWaitingDialog(this.activity, R.string.waitting_operation, cancelListener);
            this.dialog.show();
        }
        else
        {
            // Hiding when no dialog is stored only clears the field.
            if (this.dialog != null) CommonUtils.dismissDialogSafely(this.dialog);
            this.dialog = null;
        }
    }

}
