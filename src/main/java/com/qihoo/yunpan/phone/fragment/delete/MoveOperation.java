/*
 * Moves the selected cloud nodes into a folder the user picks. start checks the selection and the
 * network, then opens SelectCloudDirActivity through the hosting activity. onActivityResult passes
 * the chosen folder to moveTo, which shows a cancelable progress dialog and asks the file operator
 * to move the nodes. MoveCallback handles the result, and it shares cancelToken with the cancel
 * listener. moveFile relocates local cached copies after a successful move.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityResultCallback;
import com.qihoo.yunpan.phone.activity.ActivityResultStarter;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MoveOperation extends BaseOperation<ArrayList<FileNode>> implements ActivityResultCallback {

    CancelToken cancelToken;
    private Activity activity;

    /**
     * The activity must implement ActivityResultStarter, because start casts it to that type to
     * launch the folder picker.
     */
    public MoveOperation(Activity activity, ArrayList<FileNode> target,
                         CoreManager globalManager, OperationListener<ArrayList<FileNode>> listener) {
        super(activity, target, globalManager, listener);
        this.activity = activity;
        this.cancelToken = new CancelToken();
    }

    @Override
    public void start() {
        ArrayList<FileNode> nodes = getTarget();
        // An empty selection and an offline device each stop here with a message.
        if (nodes.size() == 0) {
            ViewUtils.showToast(mContext, R.string.move_no_file);
        } else if (!NetworkMonitor.isOnline(mContext)) {
            ViewUtils.showToast(mContext, R.string.network_disabled);
        } else {
            Intent intent = new Intent(mContext, SelectCloudDirActivity.class);
            intent.setAction("com.qihoo.yunpan.phone.activity.ACTION_MOVE");
            ((ActivityResultStarter) activity).startActivityForResult(intent, REQUEST_SELECT_DIR, this);
        }
    }

    public void moveTo(FileNode node) {
        ArrayList<FileNode> nodes = getTarget();
        // The count is taken before the request so the success message uses the selection size.
        final int count = mTarget.size();
        setProgressDialogVisibility(true, R.string.move_operation, cancelListener);
        // The same cancelToken goes to the request and is checked by MoveCallback, so cancelling
        // from the dialog stops the result handling.
        mGlobalManager.getFileOperator().moveNodes(node.nid, nodes, new MoveCallback(this, node, count, nodes), cancelToken);
        Logger.record("user-actionf", "移动 - 移动到: " + ViewUtils.describeNode(node) + " 所选文件："
                + ViewUtils.describeNodes(nodes));
    }

    /**
     * Request code used to recognise the folder picker's result in onActivityResult.
     */
    public static final int REQUEST_SELECT_DIR = 1006;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and a cancelled picker are ignored. The picker returns the chosen
        // folder as a serialized node under the key node.
        if (requestCode == REQUEST_SELECT_DIR && resultCode == Activity.RESULT_OK) {
            FileNode node = (FileNode) data.getSerializableExtra("node");
            moveTo(node);
        }
    }

    DialogInterface.OnClickListener cancelListener = new MoveCancelListener(this);
    public static String TAG = "NodeMoveOperation";

    /**
     * Moves a local file by renaming it. Returns false when the source is missing, is not a
     * regular file, or the rename fails. If the target does not exist, an existing destination
     * directory first gets an empty target file, and a missing directory is created with mkdirs.
     */
    public boolean moveFile(String srcFilePath, String destFilePath) {
        boolean flag = false;
        File file = new File(srcFilePath);
        if (file.exists() && file.isFile()) {
            File targetFile = new File(destFilePath);
            String destDirPath = targetFile.getParent() + "/";
            File destDir = new File(destDirPath);
            if (!targetFile.exists()) {
                if (destDir.isDirectory()) {
                    try {
                        targetFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    destDir.mkdirs();
                }
            }
            flag = file.renameTo(new File(destFilePath));
        }
        return flag;
    }

}
