/*
 * Runs a download of a list of FileNodes as a dialog. start checks the list and builds a
 * TrafficWarning answered by GroupDownloadCallback, whose onConfirm calls startSizeQuery with
 * downloadMode. The task manager reports the size to GroupProgressCallback, which calls showDialog
 * and fills in the messages and buttons. The OK button, through GroupStartDownloadListener,
 * dismisses the dialog and starts the download. The Cancel button and cancelling the dialog both
 * cancel the current CancelToken, which stops showDialog from reopening it.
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
import com.qihoo.yunpan.core.config.AppConstants;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.AppInfoUtils;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarning;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningCallback;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;

import java.util.ArrayList;
import java.util.List;

public class GroupDownloadDialog extends BaseOperation<List<FileNode>>
{
  public GroupDownloadDialog(Context context, List<FileNode> target, CoreManager globalManager)
  {
    super(context, target, globalManager);
    // availableSpace stays 0 until startSizeQuery measures it.
    this.availableSpace = 0L;

    this.cancelListener = new GroupDownloadCancelListener(this);
    this.dialogCallback = new GroupDownloadCallback(this);
    this.progressCallback = new GroupProgressCallback(this);
    // A token exists from construction, so the cancel listeners and showDialog have one even
    // before a query.
    this.task = new CancelToken();
    // createDialog also assigns this.dialog itself, so this assignment stores the same instance.
    this.dialog = createDialog();
  }

  /**
   * Unlike the first constructor, this one takes the completion listener that
   * GroupStartDownloadListener notifies and the mode used for the query and download; the first
   * leaves downloadMode at 0.
   */
  public GroupDownloadDialog(Context context, List<FileNode> target, CoreManager globalManager, OperationListener<List<FileNode>> callback, int mode)
  {
    super(context, target, globalManager, callback);
    this.availableSpace = 0L;
    this.downloadMode = mode;

    this.cancelListener = new GroupDownloadCancelListener(this);
    this.dialogCallback = new GroupDownloadCallback(this);
    this.progressCallback = new GroupProgressCallback(this);
    this.task = new CancelToken();
    this.dialog = createDialog();
  }

  @Override
  public void start()
  {
    // The target must be an ArrayList or null for this cast to succeed.
    this.selectedItems = ((ArrayList)getTarget());

    Logger.info("user-actionf", "下载 - " + ViewUtils.describeNodes(this.selectedItems));
    // A null or empty selection only shows a toast, so no warning is shown and no query is made.
    if ((this.selectedItems == null) || (this.selectedItems.size() == 0)) {
      ViewUtils.showToast(this.mContext, R.string.cloud_file_download_nums_no);
      return;
    }
    // The warning is not stored; a confirm reaches GroupDownloadCallback, which starts the size
    // query.
    new TrafficWarning(
            this.mContext, this.mGlobalManager, R.string.download,
            R.string.continue_to_download, this.dialogCallback);
  }

  /**
   * Resets the dialog to a waiting state before each query, which matters when a previous result
   * left OK visible or Cancel relabelled.
   */
  final void startSizeQuery(int mode)
  {
    this.okButton.setEnabled(false);
    ViewUtils.setVisibility(this.okButton, View.GONE);
    this.messageView.setText(this.mContext.getString(R.string.get_download_info));
    this.extraMessageView.setVisibility(View.GONE);
    this.cancelButton.setText(R.string.cancel);
    // A fresh token means a cancel of an earlier query does not block showDialog for this one.
    this.task = new CancelToken();
    // GroupProgressCallback compares total_size with this value and treats a negative value as no
    // storage card.
    this.availableSpace = AppInfoUtils.getAvailableSpace(AppConstants.getDownloadDir());
    this.mGlobalManager.getTaskManager().queryFileSize(this.progressCallback, this.task, this.selectedItems, mode);
  }

  /**
   * GroupProgressCallback calls this on every report; after a cancel the token stops a late report
   * from reopening the dialog.
   */
  final void showDialog() {
    if ((!this.task.isCancelled()) && (!this.dialog.isShowing()))
      this.dialog.show();
  }

  private Dialog createDialog()
  {
    this.dialog = new Dialog(this.mContext, R.style.menuUploadDialog);
    LayoutInflater inflater = LayoutInflater.from(this.mContext);
    View content = inflater.inflate(R.layout.group_filelist_download, null);

    ((TextView)content.findViewById(R.id.title)).setText(R.string.download);
    this.messageView = ((TextView)content.findViewById(R.id.message));
    this.extraMessageView = ((TextView)content.findViewById(R.id.message_extra));

    this.okButton = ((TextWithDrawable)content.findViewById(R.id.btnOK));
    // OK stays disabled until GroupProgressCallback.onSuccess finds that the files fit.
    this.okButton.setEnabled(false);
    this.okButton.setOnClickListener(new GroupStartDownloadListener(this));
    this.cancelButton = ((TextWithDrawable)content.findViewById(R.id.btnCancel));
    this.cancelButton.setOnClickListener(new GroupCancelDownloadListener(this));
    // Cancelling the dialog itself, apart from the Cancel button, also cancels the token through
    // GroupDialogCancelListener.
    this.dialog.setOnCancelListener(new GroupDialogCancelListener(this));
    this.dialog.setContentView(content);
    DialogHelper.applyTopStyle(this.dialog);
    return this.dialog;
  }

  ArrayList<FileNode> selectedItems;
  TextView messageView;
  TextView extraMessageView;
  TextWithDrawable okButton;
  TextWithDrawable cancelButton;
  long availableSpace;
  DialogInterface.OnClickListener cancelListener;
  TrafficWarningCallback dialogCallback;
  private DownloadTaskCallback progressCallback;
  /**
   * Replaced on every size query; the cancel listeners and showDialog act on whichever token is
   * current.
   */
  CancelToken task;
  Dialog dialog;

  int downloadMode;
}
