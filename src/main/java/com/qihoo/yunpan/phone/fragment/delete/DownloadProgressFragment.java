/*
 * Shows a progress dialog for one node's download and closes it when the task manager reports that
 * this node has finished. start() registers the fragment as a task listener for a single action id
 * and then builds the dialog. actionPerformed matches a finished download by nid, dismisses the
 * dialog and notifies the operation listener. Every dismissal goes through onDismiss, whether it
 * comes from completion or from either button, and onDismiss unregisters the listener, so later
 * completions are no longer seen.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.ui.ImageLoadHelper;

/**
 * 下载文件，并显示提示框
 */
public class DownloadProgressFragment extends BaseOperation<FileNode> implements
        DialogInterface.OnDismissListener, ActionListener {

    private FileNode node;

    /**
     * Package-visible so that the two button listeners can dismiss it; it is null until
     * showDownloadDialog runs.
     */
    Dialog dialog;

    public DownloadProgressFragment(Context context, FileNode node, CoreManager globalManager,
            OperationListener<FileNode> listener) {
        super(context, node, globalManager, listener);
    }

    @Override
    public void start() {
        node = mTarget;
        // Registered before the dialog is shown; this is the only id that actionPerformed handles.
        mGlobalManager.getTaskManager().addListener(this, new int[]{131072003});
        showDownloadDialog(node);
    }

    private void showDownloadDialog(FileNode node) {
        dialog = new Dialog(mContext, R.style.menuUploadDialog);

        View rootView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_transfer_progress, null);

        TextView tvName = (TextView)rootView.findViewById(R.id.message);
        tvName.setText(node.name);

        // 设置图标
        ImageView imageIcon = (ImageView)rootView.findViewById(R.id.job_img);
        // A node of type 1 is drawn as a folder. Other nodes get a thumbnail or the default image
        // when fileCategory is 1, and an icon chosen by file extension otherwise.
        if (node.type == 1L) {
            imageIcon.setImageResource(R.drawable.ic_type_folder);
        } else {
            if (node.fileCategory == 1) {
                if (false == ImageLoadHelper.supportsThumbnail(node, 1)) {
                    ImageLoadHelper.displayThumbnail(node, imageIcon, null);
                } else {
                    imageIcon.setImageResource(R.drawable.img_default);
                }
            } else {
                int typeIcon = FileTypeUtils.getIconRes(FileTypeUtils.getExtension(node.name));
                imageIcon.setImageResource(typeIcon);
            }
        }

        // 显示下载状态
        ((TextView)rootView.findViewById(R.id.job_status)).setText(R.string.downloading);

        // 显示下载大小
        String desc = ViewUtils.formatSize(node.countSize);
        TextView cardType = (TextView)rootView.findViewById(R.id.job_size);
        cardType.setText(desc);


        // OK cancels the task by nid, while Cancel only closes the dialog and leaves the download
        // running.
        rootView.findViewById(R.id.btnOK).setOnClickListener(new DownloadConfirmListener(this, node));
        rootView.findViewById(R.id.btnCancel).setOnClickListener(new DownloadDismissListener(this));

        dialog.setContentView(rootView);
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.delog_bg);
        // Routes every dismissal to onDismiss, so the task listener is removed however the dialog
        // closes.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        // Returns true for the registered id even when args are missing or of the wrong type, and
        // returns null for any other id. Example: a DownloadInfo whose nid equals this node's nid
        // dismisses the dialog and calls onCompleted(node), while one for another node is ignored.
        switch (actionId) {
            case 131072003:
                if (args.length == 0) {
                    // 参数没有
                    break;
                }
                if (false == (args[0] instanceof DownloadInfo)) {
                    // 不是期望类型
                    break;
                }
                final DownloadInfo result = (DownloadInfo)args[0];
                if (node.nid.equals(result.nid)) {
                    // 下载成功
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onCompleted(node);
                    }
                }
                break;

            default:
                return null;
        }
        return true;
    }

    /**
     * Guarded so that a missing or already released manager is not touched.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        //返回时，注销回调函数
        if (null != mGlobalManager && !mGlobalManager.isReleased()) {
            mGlobalManager.getTaskManager().removeListener(this);
        }

    }
}
