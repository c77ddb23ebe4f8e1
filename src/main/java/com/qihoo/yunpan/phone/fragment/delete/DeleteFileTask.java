/*
 * Drives a confirm-then-delete flow for a list of FileNode targets. start() rejects an empty list
 * or no network, shows a warning for certain folders whose parentId is "0", and otherwise picks a
 * confirmation dialog by count. Every confirm button ends in confirmListener, which starts the
 * chain DeleteConfirmClickListener, DeleteRequestCallback, DeleteResultCallback; these reach back
 * into this task through its package fields. The dialog field holds the open confirmation dialog,
 * and the helper token is shared by the progress dialog's cancel button and all callbacks.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.adapter.DeleteDialogAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.util.Date;
import java.util.List;

/**
 * Asks the user to confirm and then deletes the target files.
 * Special root folders get an extra warning first.
 */
public class DeleteFileTask extends BaseOperation<List<FileNode>> {

    /**
     * The confirmation dialog from showSingleDeleteDialog or showMultiDeleteDialog; close buttons
     * dismiss and null it, and the OK buttons hand it to confirmListener.
     */
    Dialog dialog;

    /**
     * Passed unchanged to deleteFiles by DeleteRequestCallback; the three-argument constructor
     * leaves it 0.
     */
    int mode = 0;

    /**
     * Single entry point for every confirm button: both OK button listeners and the warning
     * dialog's OK call it.
     */
    final DialogInterface.OnClickListener confirmListener = new DeleteConfirmClickListener(this);

    /**
     * Given to the progress dialog, so cancelling there dismisses it and marks helper as
     * cancelled.
     */
    DialogInterface.OnClickListener cancelListener = new DeleteCancelClickListener(this);

    /**
     * One token per task; once cancelled, the request and result callbacks skip their toasts and
     * leave the progress dialog alone.
     */
    CancelToken helper = new CancelToken();

    public DeleteFileTask(Context context, List<FileNode> nodes, CoreManager globalManager) {
        super(context, nodes, globalManager);
    }

    public DeleteFileTask(Context context, List<FileNode> nodes, CoreManager globalManager, OperationListener<List<FileNode>> listener, int mode) {
        super(context, nodes, globalManager, listener);
        this.mode = mode;
    }

    @Override
    public void start() {
        List<FileNode> files = getTarget();
        Logger.record("user-actionf", "删除 - " + ViewUtils.describeNodes(files));
        int count = files.size();
        // An empty list only shows a toast; no dialog opens.
        if (count == 0) {
            ViewUtils.showToast(mContext, R.string.cloud_file_del_nums_no);
        } else if (NetworkMonitor.isOnline(mContext)) {
            // Checked in list order: the first matching folder shows a warning instead of a
            // confirm dialog and returns, so the whole selection waits on that one warning.
            for (FileNode node : files) {
                if ("0".equals(node.parentId)) {
                    if (node.name.contains(mContext.getString(R.string.autobackup_folder_default))) {

                        String foldername = node.name;
                        // Takes the text after the first '-': a name "A-B" gives "B"; with no '-',
                        // indexOf returns -1, so the whole name is used.
                        String xImgPath = foldername.substring(foldername.indexOf("-") + 1, foldername.length());
                        // Both names are wrapped in colored font tags and rendered by
                        // Html.fromHtml into the warning text.
                        Spanned tips = Html.fromHtml(mContext.getString(R.string.del_aoto_backup, "<font color=#c33636>" + node.name + "</font>", "<font color=#c33636>"
                                + xImgPath + "</font>"));

                        showWarningDialog(tips);
                        return;
                    }
                    if (node.name.contains(mContext.getString(R.string.df_browser))) {
                        showWarningDialog(Html.fromHtml(mContext.getString(R.string.del_save, "<font color=#c33636>" + node.name + "</font>")));
                        return;
                    }
                }
            }
            // count is at least 1 here, so this branch means exactly one file; 2 or 3 files get
            // the list dialog, 4 or more a one-line summary.
            if (count <= 1) {
                FileNode node = files.get(0);
                Date date = new Date();
                StringBuilder detail = new StringBuilder();
                // Only nodes with type 0 get a size, placed before the date and separated by two
                // spaces.
                if (node.type == 0L) {
                    detail.append(ViewUtils.formatSize(node.countSize));

                    detail.append("  ");

                }
                // Date takes milliseconds, so modifyTime is scaled by 1000: a value of 60 sets
                // 60000 ms.
                date.setTime(node.modifyTime * 1000L);
                detail.append(ViewUtils.dateFormat.format(date));
                showSingleDeleteDialog(mContext.getString(R.string.del_unifile), node.name, detail.toString(), node);
            } else if (count > 3) {
                // The summary uses the first file's name and icon plus the total count; the empty
                // detail makes the detail line hidden.
                showSingleDeleteDialog(mContext.getString(R.string.del_multifile), mContext
                        .getString(R.string.total_files, files.get(0).name, files.size()), "", files.get(0));
            } else {
                showMultiDeleteDialog(files);
            }
        } else {
            ViewUtils.showToast(mContext, R.string.network_disabled);
        }
    }

    /**
     * Fills dialog_delete with title, text, an optional detail line and an icon chosen from the
     * node, wires OK to confirmListener and Cancel to just closing, and stores the result in
     * dialog.
     */
    private void showSingleDeleteDialog(String title, String content, String detail, FileNode node) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.dialog_delete, null);
        ((TextView) contentView.findViewById(R.id.title)).setText(title);
        ((TextView) contentView.findViewById(R.id.txt)).setText(content);
        TextView detailView = (TextView) contentView.findViewById(R.id.detail);
        // An empty detail hides the view with GONE instead of leaving a blank line.
        if ("".equals(detail)) {
            ViewUtils.setVisibility(detailView, View.GONE);
        } else {
            detailView.setText(detail);
        }
        ImageView icon = (ImageView) contentView.findViewById(R.id.icon);
        // Type 1 nodes get the folder icon, fileCategory 1 goes through ImageLoadHelper, and
        // anything else gets an icon looked up from the file name's type.
        if (node.type == 1L) {
            icon.setImageResource(R.drawable.ic_type_folder);
        } else if (node.fileCategory == 1) {
            if (!ImageLoadHelper.supportsThumbnail(node, 1)) {
                ImageLoadHelper.displayThumbnail(node, icon, null);
            } else {
                icon.setImageResource(R.drawable.img_default);
            }
        } else {
            icon.setImageResource(FileTypeUtils.getIconResource(FileTypeUtils.getFileType(node.name)));
        }
        contentView.findViewById(R.id.btnOK).setOnClickListener(new DeleteOkButtonListener(this));
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new DeleteCloseButtonListener(this));
        // dialog must be set before any click, since the OK listener passes it to confirmListener,
        // which dismisses it.
        dialog = DialogHelper.showViewDialog(mContext, contentView);
        dialog.show();
    }

    /**
     * Lists the 2 or 3 files through DeleteDialogAdapter under a title holding the count; the
     * buttons behave as in the single-file dialog.
     */
    private void showMultiDeleteDialog(List<FileNode> files) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.dialog_delete_multi, null);
        ((TextView) contentView.findViewById(R.id.title)).setText(mContext.getString(R.string.del_two_or_three, files.size()));
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        DeleteDialogAdapter adapter = new DeleteDialogAdapter(mContext, files);
        listView.setAdapter(adapter);
        contentView.findViewById(R.id.btnOK).setOnClickListener(new MultiDeleteOkButtonListener(this));
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new MultiDeleteCloseButtonListener(this));
        dialog = DialogHelper.showViewDialog(mContext, contentView);
        dialog.show();
    }

    /**
     * The warning dialog stays local rather than in dialog, so its OK listener carries it for
     * confirmListener to dismiss; outside taps cancel it. Confirming deletes the whole target
     * list, not only the flagged folder.
     */
    private void showWarningDialog(Spanned tips) {
        final Dialog double_dialog = new Dialog(mContext, R.style.menuUploadDialog);

        View viewfirst = LayoutInflater.from(mContext).inflate(R.layout.dialog_double_warning, null);
        TextView title = (TextView) viewfirst.findViewById(R.id.message);
        title.setText(tips);
        TextWithDrawable btn_w_ok = (TextWithDrawable) viewfirst.findViewById(R.id.btnOK);
        btn_w_ok.setOnClickListener(new WarningOkClickListener(this, double_dialog));
        TextWithDrawable btn_w_cancel = (TextWithDrawable) viewfirst.findViewById(R.id.btnCancel);
        btn_w_cancel.setOnClickListener(new WarningCancelClickListener(this, double_dialog));
        double_dialog.setContentView(viewfirst);
        double_dialog.setCanceledOnTouchOutside(true);
        DialogHelper.applyBottomStyle(double_dialog);
        double_dialog.show();
    }

}
