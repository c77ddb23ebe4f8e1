/*
 * Maps a group code to one of three file operations on the selected FileNodes and starts it, using
 * the CoreManager singleton and the given listener. It matches TaskDispatcher, except that the
 * delete and download tasks get -1 as their last argument instead of 1.
 */
package com.qihoo.yunpan.phone.helper;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.ResultCodes;
import com.qihoo.yunpan.phone.fragment.delete.DeleteFileTask;
import com.qihoo.yunpan.phone.fragment.delete.GroupDownloadDialog;
import com.qihoo.yunpan.phone.fragment.delete.OperationListenerAdapter;
import com.qihoo.yunpan.phone.fragment.delete.ShareFilesFragment;

import java.util.ArrayList;
import java.util.List;

public class ReverseTaskDispatcher {
    public static Object dispatch(final int group, final Context context, final ArrayList<FileNode> selectInfo,
        final OperationListenerAdapter<List<FileNode>> listener) {
        final CoreManager controller = CoreManager.getInstance();
        // Returns a boxed true once a task has been started, or ResultCodes.UNHANDLED for any
        // other code.
        switch (group) {
            case 176947201:
                new DeleteFileTask(context, selectInfo, controller, listener, -1).start();
                return true;
            case 176947202:
                new GroupDownloadDialog(context, selectInfo, controller, listener, -1).start();
                return true;
            case 176947203:
                new ShareFilesFragment(context, selectInfo, controller, listener).start();
                return true;
            default:
                return ResultCodes.UNHANDLED;
        }
    }
}
