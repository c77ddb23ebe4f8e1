/*
 * Renames a single cloud node. start checks that exactly one node is selected, that the device is
 * online and that the node is not in one of two transfer states. It then builds and shows a name
 * dialog with the base name preselected. The OK button hands off to RenameConfirmListener, which
 * sends the request, and RenameCallback handles the result. The shared cancelToken lets the
 * progress dialog's cancel button stop the callback from acting.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class RenameOperation extends BaseOperation<List<FileNode>> {

    /**
     * Field initialisers run before the constructor body. That is safe here because this listener
     * reads cancelToken only when clicked, after the constructor has set it.
     */
    DialogInterface.OnClickListener cancelListener = new CancelRenameListener(this);
    private DownloadStatusHolder statusHolder;
    CancelToken cancelToken;

    public RenameOperation(Context context, List<FileNode> target,
                           CoreManager globalManager, OperationListener<List<FileNode>> listener,
                           DownloadStatusHolder statusHolder) {
        super(context, target, globalManager, listener);
        this.statusHolder = statusHolder;
        this.cancelToken = new CancelToken();
    }

    /**
     * Without a listener, mListener stays null and RenameCallback skips notifying it.
     */
    public RenameOperation(Context context, List<FileNode> target,
                           CoreManager globalManager, DownloadStatusHolder statusHolder) {
        super(context, target, globalManager);
        this.statusHolder = statusHolder;
        this.cancelToken = new CancelToken();
    }

    @Override
    public void start() {
        // The cast requires the target to be an ArrayList; a null target does nothing.
        final ArrayList<FileNode> nodes = (ArrayList<FileNode>) mTarget;
        if (nodes != null) {
            int size = nodes.size();
            // Zero nodes and more than one node each end with a message, since only one node can
            // be renamed.
            if (size < 1) {
                ViewUtils.showToast(mContext, R.string.rename_empty);
            } else if (size > 1) {
                ViewUtils.showToast(mContext, R.string.rename_error);
            } else {
                FileNode node = mTarget.get(0);
                if (node != null) {
                    if (!NetworkMonitor.isOnline(mContext)) {
                        ViewUtils.showToast(mContext, R.string.network_disabled);
                    } else {
                        // The cache path is built from the whole selection list and passed with
                        // the node to the status check.
                        String path = CacheNamer.getCachePath(nodes);
                        int result = statusHolder.getStatus(node, path);
                        // A status of 1 or 1000 blocks the rename and shows the rename_downloading
                        // message.
                        if (result == 1 || result == 1000) {
                            ViewUtils.showToast(mContext, R.string.rename_downloading);
                            return;
                        }
                        final Dialog d = new Dialog(mContext, R.style.menuUploadDialog);
                        final View renameView = LayoutInflater.from(mContext).inflate(R.layout.rename, null);
                        ((TextView) renameView.findViewById(R.id.title)).setText(R.string.file_rename);
                        final EditText editText = (EditText) renameView.findViewById(R.id.file_name_view);
                        editText.setText(node.name);
                        // For type 0 nodes the selection covers the name before the last dot, so
                        // typing keeps the extension; for example report.pdf selects report and
                        // archive.tar.gz selects archive.tar. Names without an extension and other
                        // node types are selected whole.
                        if (node.type == 0) {
                            if ("".equals(FileTypeUtils.getExtension(node.name))) {
                                Selection.setSelection(editText.getText(), 0, node.name.length());
                            } else {
                                Selection.setSelection(editText.getText(), 0, node.name.lastIndexOf("."));
                            }
                        } else {
                            Selection.setSelection(editText.getText(), 0, node.name.length());
                        }
                        // The confirm listener gets the dialog so it can close it, and its
                        // callback can reopen it on an API error.
                        View.OnClickListener listener = new RenameConfirmListener(this, editText, nodes, d, node);
                        renameView.findViewById(R.id.btnOK).setOnClickListener(listener);
                        renameView.findViewById(R.id.btnCancel).setOnClickListener(new DialogDismissListener(this, d));
                        d.setContentView(renameView);
                        // Touching outside the dialog or pressing back closes it without sending a
                        // request.
                        d.setCanceledOnTouchOutside(true);
                        d.setCancelable(true);
                        DialogHelper.applyTopStyle(d);
                        d.show();
                        // The soft keyboard is opened so the preselected text can be typed over at
                        // once.
                        AppInfoUtils.showSoftInput(mContext);
                    }
                }
            }
        }
    }

}
