/*
 * Watches the local copy of a group file and offers to upload it after it changes on disk. watch
 * keeps one observer per path in a static table, and each observer records the file's length and
 * modification time. File events are delivered on a background thread and post a delayed message 1
 * to a GroupFileHandler. checkChanged then runs on the handler's thread and compares the file with
 * the record; when they differ and the shared activity is set, it shows an upload/cancel dialog
 * and stops every observer. The group click listeners read path, file and dialog and clear
 * activity.
 */
package com.qihoo.yunpan.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.util.DialogFactory;

import java.io.File;
import java.util.Hashtable;

public final class GroupFileObserver extends FileObserver {
    /**
     * 要生成快照的文件
     */
    String path = "";
    /**
     * Group record fetched again by nid at construction; the upload listener appends its name to
     * its path to form the remote target.
     */
    GroupFile file = null;

    /**
     * 指示挂起
     */
    boolean pending = false;

    /**
     * 指示改变
     */
    private boolean modified = false;

    /**
     * Length and lastModified recorded at construction or on a repeated watch of the same path;
     * checkChanged reports a change when either differs.
     */
    public long size = 0;
    public long modifyTime = 0;

    /**
     * Dialog host shared by all group observers. While it is null no dialog appears, and both
     * group click listeners and a failed lookup reset it to null.
     */
    public static Activity activity = null;

    /**
     * 新建一个文件监听器
     * 
     * @param dirPath
     *            要监听的文件路径
     * @param f
     *            对应的群组文件
     */
    private GroupFileObserver(String dirPath, GroupFile f) {
        // The default mask of the one-argument FileObserver constructor covers all event kinds.
        super(dirPath);
        this.path = dirPath;

        // Without a matching group record, the handler stays null and watching never starts, so no
        // event reaches onEvent with a null handler.
        file = FileUtils.getGroupFileById(f.nid);
        if (file == null) {
            activity = null;
        } else {

            String observerInfo = "ObserverPath=" + dirPath;
            File f_current = new File(path);

            if (f_current.exists()) {
                size = f_current.length();
                modifyTime = f_current.lastModified();
            }
            String handlerInfo = "initHandler() oldSize=" + size
                    + ",modifyTime=" + modifyTime;
            // Created ahead of startWatching so it exists before the first event; with no looper
            // given, it uses the looper of the thread that calls watch.
            handler = new GroupFileHandler(this);
            this.startWatching();
        }

    }

    /**
     * 要监听的文件映射表
     */
    private static Hashtable<String, GroupFileObserver> observers = new Hashtable<String, GroupFileObserver>();

    public Handler handler = null;
    /**
     * Each scheduled check waits 2000 ms after its event, and several events simply queue several
     * checks.
     */
    private int delayMillis = 2000;

    /**
     * 初始化Handler
     */
    private void initHandler3() {
        File f = new File(path);
        if (f.exists()) {
            size = f.length();
            modifyTime = f.lastModified();
        }
        String handlerInfo = "initHandler() oldSize=" + size
                + ",modifyTime=" + modifyTime;
        handler = new GroupFileHandler(this);
    }

    /**
     * 检测文件是否改变
     */
    void checkChanged() {

        File f = new File(path);
        if (f.exists()) {
            // 如果有变化
            String temp = "oldSize=" + size + ",modifyTime=" + modifyTime
                    + ",newSize=" + f.length() + ",newModifyTime="
                    + f.lastModified();
            // A length or modification time that differs from the record counts as a change; for
            // example, a save after the record was taken moves lastModified past it.
            if (f.length() != size || f.lastModified() != modifyTime) {
                // 如果dialog不在显示状态
                if (!dialogShowing && activity != null) {
                    // Raised first so checks queued by other events skip the dialog.
                    dialogShowing = true;
                    File f_tip = new File(path);
                    new DialogFactory();
                    dialog = DialogFactory.showDoubleButtonDialog(activity, -1,
                            activity.getString(R.string.update_title_tip),
                            activity.getString(R.string.filechange_dialog_content,
                                    f_tip.getName()),
                            R.string.ok, new GroupUploadClickListener(this),
                            R.string.cancel, new GroupCancelClickListener(this));

                    try {
                        dialog.setCancelable(true);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Once the dialog is up, the observer stops and the table is emptied, so a
                    // later watch of the same path constructs a fresh observer.
                    stopWatching();
                    pending = false;
                    GroupFileObserver.stopAll();
                }
            }

        }
    }

    /**
     * 刷新已监听文件的大小和修改时间
     */
    private static void refreshSnapshot(String filePath) {

        // An empty or unregistered path stops every observer rather than updating a record.
        if (TextUtils.isEmpty(filePath) || null == observers
                || observers.get(filePath) == null) {
            GroupFileObserver.stopAll();
        } else {
            GroupFileObserver mFileObserver = observers.get(filePath);
            File f_current = new File(filePath);

            if (f_current.exists()) {
                mFileObserver.size = f_current.length();
                mFileObserver.modifyTime = f_current.lastModified();
            }
        }

    }

    /**
     * 开始监听
     * 
     * @param watchFile
     *            要监听的文件路径
     * @param f
     *            对应的群组文件
     */
    public static void watch(String watchFile, GroupFile f) {
        // A registered path only refreshes its record, so earlier edits are not reported; an
        // unregistered one stops all existing observers first.
        if (TextUtils.isEmpty(watchFile) || null == observers
                || observers.get(watchFile) == null) {
            GroupFileObserver.stopAll();
        } else {
            GroupFileObserver mFileObserver = observers.get(watchFile);
            File f_current = new File(watchFile);

            if (f_current.exists()) {
                mFileObserver.size = f_current.length();
                mFileObserver.modifyTime = f_current.lastModified();
            }
        }

        // For example, watching a new path while another is registered stops the old observer,
        // then builds and stores one for the new path.
        if (watchFile != null && !watchFile.equals("")
                && observers.get(watchFile) == null) {
            GroupFileObserver observer = new GroupFileObserver(watchFile, f);
            observers.put(watchFile, observer);
        }

    }

    boolean dialogShowing = false;
    Dialog dialog = null;

    private void showChangeDialog() {
        // Repeats the guarded dialog and shutdown sequence used in checkChanged.
        if (!dialogShowing && activity != null) {
            dialogShowing = true;
            File f_tip = new File(path);
            new DialogFactory();
            dialog = DialogFactory.showDoubleButtonDialog(activity, -1,
                    activity.getString(R.string.update_title_tip),
                    activity.getString(R.string.filechange_dialog_content,
                            f_tip.getName()),
                    R.string.ok, new GroupUploadClickListener(this),
                    R.string.cancel, new GroupCancelClickListener(this));

            try {
                dialog.setCancelable(true);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            stopWatching();
            pending = false;
            GroupFileObserver.stopAll();
        }
    }

    /**
     * 停止所有
     */
    static void stopAll() {
        if (null == observers) {
            return;
        }
        try {
            if (observers != null) {
                // Each observer found is stopped and removed from the table; exceptions during the
                // loop are ignored.
                for (String key : observers.keySet()) {
                    GroupFileObserver observer = observers.get(key);
                    if (null != observer) {
                        observer.stopWatching();
                        observers.remove(key);
                    }
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    @Override
    public void onEvent(int event, String path) {

        // 如果目录下的文件被访问，触发此方法
        switch (event) {

            case FileObserver.ATTRIB:
                // 属性变化
                handler.sendEmptyMessageDelayed(1, delayMillis);
                break;
            case FileObserver.MODIFY:
                // 修改
                modified = true;
                break;
            case FileObserver.CLOSE_WRITE:
                // 保存

                handler.sendEmptyMessageDelayed(1, delayMillis);

                break;

            case FileObserver.CLOSE_NOWRITE:
                // 未作修改就退出
                handler.sendEmptyMessageDelayed(1, delayMillis);
                break;

            // Opening the file marks the observer pending, and showing the dialog clears the mark.
            case FileObserver.OPEN:
                // 打开
                if (!pending) {
                    pending = true;
                }
                break;

            case FileObserver.CREATE:
                // 新建文件

                break;

            case FileObserver.DELETE:
                // 删除文件

                break;

            case FileObserver.DELETE_SELF:
                // 删除目录

                break;

            case FileObserver.MOVE_SELF:
                // 移动
                handler.sendEmptyMessageDelayed(1, delayMillis);
                break;

            case FileObserver.MOVED_TO:
                // 移入

                break;

            case FileObserver.MOVED_FROM:
                // 移出

                break;

            case FileObserver.ACCESS:
                // 读取

                break;

            // Falls through to the combined close case, and neither case acts.
            case FileObserver.ALL_EVENTS:
                // 全部

            case FileObserver.CLOSE_WRITE | FileObserver.CLOSE_NOWRITE:
                // 关闭
                break;
        }
    }
}
