/*
 * Handles the reply to a folder-list request made for SelectCloudDirActivity. A successful list is
 * cut down to folders and shown, or the empty view appears. errno "3008" moves the picker up one
 * level and shows the server message. Any other errno, or a request error, shows the error view.
 * The create-folder button is enabled again on every path except "3008" and a null reply.
 */
package com.qihoo.yunpan;

import android.app.Activity;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.api.AuthedRequest;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;
import java.util.Map;

final class SelectCloudDirListCallback extends AuthedRequest
{
    final SelectCloudDirActivity activity;
    private final String path;
    
    SelectCloudDirListCallback(final SelectCloudDirActivity activity, final Class clazz, final String s, final Map map, final Activity activity2, final String path) {
        super(clazz, s, map, activity2);
        this.activity = activity;
        this.path = path;
    }
    
    /**
     * Typed copy of the onSuccess logic, with the same branches and outcomes.
     */
    private void handleFileList(final FileList list) {
        if (list != null) {
            // errno 3008: show the server message and leave the current folder
            if (list.errno.equals("3008")) {
                SystemUtils.showToastText(this.activity, list.getErrorMsg());
                this.activity.goUpOneLevel();
            }
            else if (list != null && "0".equals(list.errno)) {
                this.activity.createFolderButton.setEnabled(true);
                if (list.data != null && list.data.node_list != null) {
                    // node_list is merged into the list's files and the app's sync thread is
                    // started before only the folders are kept for display.
                    final ArrayList<YunFile> files = list.merge(list.data.node_list);
                    this.activity.app.startSyncThread();
                    this.activity.yunFiles = list.getOnlyFolder(files);
                    // A folder that holds only files counts as empty here, since only folders are
                    // shown.
                    if (this.activity.yunFiles.isEmpty()) {
                        this.activity.showEmpty();
                    }
                    else {
                        this.activity.listAdapter.setFiles(this.activity.yunFiles);
                        // The adapter is set again after its list is replaced, so the list view
                        // reloads with the new folders.
                        this.activity.folderList.setAdapter(this.activity.listAdapter);
                        this.activity.showList();
                    }
                }
                else {
                    this.activity.showEmpty();
                }
            }
            else {
                this.activity.showError();
                this.activity.createFolderButton.setEnabled(true);
            }
        }
    }
    
    @Override
    public final void onErrorCode(final int n) {
        this.activity.showError();
        this.activity.createFolderButton.setEnabled(true);
    }
    
    @Override
    public final void onSuccess(final Object o) {
    	final FileList list = (FileList) o;
        // A null reply changes nothing on screen.
        if (list != null) {
            // errno 3008: show the server message and leave the current folder
            if (list.errno.equals("3008")) {
                SystemUtils.showToastText(this.activity, list.getErrorMsg());
                this.activity.goUpOneLevel();
            }
            else if (list != null && "0".equals(list.errno)) {
                this.activity.createFolderButton.setEnabled(true);
                if (list.data != null && list.data.node_list != null) {
                    final ArrayList<YunFile> files = list.merge(list.data.node_list);
                    this.activity.app.startSyncThread();
                    this.activity.yunFiles = list.getOnlyFolder(files);
                    if (this.activity.yunFiles.isEmpty()) {
                        this.activity.showEmpty();
                    }
                    else {
                        this.activity.listAdapter.setFiles(this.activity.yunFiles);
                        this.activity.folderList.setAdapter(this.activity.listAdapter);
                        this.activity.showList();
                    }
                }
                else {
                    this.activity.showEmpty();
                }
            }
            else {
                this.activity.showError();
                this.activity.createFolderButton.setEnabled(true);
            }
        }
    }
}
