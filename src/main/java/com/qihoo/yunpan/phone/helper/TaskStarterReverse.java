/*
 * Maps an operation code to a download, delete or send task and starts it, returning true, or
 * LockConstants.LOCK_OBJECT_B for an unknown code. It matches TaskStarterForward except that
 * download and delete tasks get -1 instead of 1 as their last constructor argument; the send task
 * takes no such argument.
 */
package com.qihoo.yunpan.phone.helper;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.LockConstants;
import com.qihoo.yunpan.phone.fragment.download.DeleteTask2;
import com.qihoo.yunpan.phone.fragment.download.DownloadTask;
import com.qihoo.yunpan.phone.fragment.download.SendTask;
import com.qihoo.yunpan.phone.fragment.download.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class TaskStarterReverse {
    /**
     * 根据传入的任务标示调用相应的异步类。
     *
     * @param code      操作标示
     * @param list      操作源列表
     * @param dlistener 回调对象
     * @return 调用的结果，具体返回的内容依据实际调用的逻辑而定。
     */
    public static Object startTask(int code, Context context, ArrayList<FileItem> list,
            TaskCallback<List<FileItem>> dlistener) {
        GlobalManager globalManager = GlobalManager.getInstance();
        Object result = null;
        switch (code) {
        case 176947201: {
            // The -1 passed here is the only difference from the forward dispatcher in this case.
            new DownloadTask(context, list, globalManager, dlistener, -1).start();
            result = true;
            break;
        }
        case 176947202: {
            new DeleteTask2(context, list, globalManager, dlistener, -1).start();
            result = true;
            break;
        }

        case 176947203: {
            new SendTask(context, list, globalManager, dlistener).start();
            result = true;
            break;
        }
        default:
            result = LockConstants.LOCK_OBJECT_B;
            break;
        }
        return result;

    }
}
