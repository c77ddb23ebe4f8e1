/*
 * Deletes favorite text items after a confirmation dialog. start() shows a toast when the list is
 * empty or the device is offline. Otherwise it builds a message with the item count and opens a
 * dialog whose OK and Cancel buttons get OkClickListener and CloseClickListener. deleteListener, a
 * FavoriteDeleteListener, posts the deletion through the favorite manager and shows a progress
 * dialog wired to cancelListener.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

import java.util.List;

/**
 * 收藏文件的删除
 */
public class FavoriteDeleteFragment extends BaseOperation<List<FileNode>> {

    DialogInterface.OnClickListener cancelListener = new DeleteDismissListener(this);

    /**
     * Created in both constructors, so it is non-null once the fragment exists.
     */
    CancelToken cancelToken;

    Dialog dialog;

    final DialogInterface.OnClickListener deleteListener = new FavoriteDeleteListener(this);

    public FavoriteDeleteFragment(Context context, List<FileNode> fileNodes,
            CoreManager globalManager, OperationListener<List<FileNode>> listener) {
        super(context, fileNodes, globalManager, listener);
        cancelToken = new CancelToken();
    }

    public FavoriteDeleteFragment(Context context, List<FileNode> fileNodes,
            CoreManager globalManager) {
        super(context, fileNodes, globalManager);
        cancelToken = new CancelToken();
    }

    @Override
    public void start() {
        List<FileNode> files = getTarget();
        int size = files.size();

        // The empty check runs before the network check, so an empty selection never produces the
        // offline toast.
        if (size == 0) {
            ViewUtils.showToast(mContext, R.string.favorite_del_nums_no);
        } else {

            if (!NetworkMonitor.isOnline(mContext)) {
                ViewUtils.showToast(mContext, R.string.network_disabled);
            } else {
                // Example: three items fill the del_two_or_three format with 3.
                String message = mContext.getString(R.string.del_two_or_three, size);
                showConfirmDialog(message, files.get(0));
            }

        }

    }

    private void showConfirmDialog(String message, FileNode node) {
        View root = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_favorite_text_delete, null);

        ((TextView)root.findViewById(R.id.title)).setText(message);

        //删除
        root.findViewById(R.id.btnOK).setOnClickListener(new OkClickListener(this));
        //取消
        root.findViewById(R.id.btnCancel).setOnClickListener(new CloseClickListener(this));

        // Kept in a field so that code holding the fragment can still reach the dialog after this
        // method returns.
        dialog = DialogHelper.showViewDialog(mContext, root);

        dialog.show();
    }
}
