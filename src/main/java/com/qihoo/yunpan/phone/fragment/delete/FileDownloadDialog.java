/*
 * Runs a download of a list of FileNodes as a dialog. start checks the list, logs it and builds a
 * TrafficWarning that reports to ConfirmListener. startSizeQuery puts the dialog into a waiting
 * state and asks the task manager for the selection's size, reporting to DownloadInfoCallback. The
 * listener objects built in the constructors reach the views, the CancelToken and availableSpace
 * through package-private fields, so the dialog is fully built before start is called.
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

public class FileDownloadDialog extends BaseOperation<List<FileNode>>
{
  public FileDownloadDialog(Context context, List<FileNode> target, CoreManager globalManager)
  {
    super(context, target, globalManager);
    // availableSpace stays 0 until startSizeQuery measures it.
    this.availableSpace = 0L;

    this.cancelListener = new ShareDialogCancelListener(this);
    this.dialogCallback = new ConfirmListener(this);
    this.progressCallback = new DownloadInfoCallback(this);
    // A token exists from construction, so showDialog and cancel handling have one even before a
    // query; startSizeQuery replaces it.
    this.task = new CancelToken();
    // createDialog also assigns this.dialog itself, so this assignment stores the same instance.
    this.dialog = createDialog();
  }

  /**
   * Unlike the first constructor, this one takes the completion listener and the mode passed to
   * the size query; the first leaves downloadMode at the int default 0.
   */
  public FileDownloadDialog(Context context, List<FileNode> target, CoreManager globalManager, OperationListener<List<FileNode>> callback, int mode)
  {
    super(context, target, globalManager, callback);
    this.availableSpace = 0L;
    this.downloadMode = mode;

    this.cancelListener = new ShareDialogCancelListener(this);
    this.dialogCallback = new ConfirmListener(this);
    this.progressCallback = new DownloadInfoCallback(this);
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
    // The warning is not stored; its answer goes to dialogCallback (ConfirmListener).
    new TrafficWarning(
            this.mContext, this.mGlobalManager, R.string.download,
            R.string.continue_to_download, this.dialogCallback);
  }

  /**
   * Resets the dialog to a waiting state before each query: OK is disabled and hidden, the message
   * becomes the fetching text, the extra line is hidden and Cancel gets its normal label.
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
    // Space is measured on the current account's cache directory; GroupDownloadDialog measures the
    // download directory instead.
    this.availableSpace = AppInfoUtils.getAvailableSpace(CoreManager.getInstance().getAccount().cacheDir.getPath());
    this.mGlobalManager.getTaskManager().queryFileSize(this.progressCallback, this.task, this.selectedItems, mode);
  }

  /**
   * Shows the dialog only while the current token is uncancelled and the dialog is not already up,
   * so a call after a cancel does not reopen it.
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
    // OK starts disabled and waits for the size result to enable it.
    this.okButton.setEnabled(false);
    this.okButton.setOnClickListener(new StartDownloadClickListener(this));
    this.cancelButton = ((TextWithDrawable)content.findViewById(R.id.btnCancel));
    this.cancelButton.setOnClickListener(new CloseDownloadClickListener(this));
    // Cancelling the dialog itself, apart from the Cancel button, goes to
    // FileDownloadCancelListener.
    this.dialog.setOnCancelListener(new FileDownloadCancelListener(this));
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
  /**
   * Holds a ShareDialogCancelListener built in both constructors.
   */
  DialogInterface.OnClickListener cancelListener;
  TrafficWarningCallback dialogCallback;
  private DownloadTaskCallback progressCallback;
  /**
   * Replaced on every size query; cancel handlers and showDialog act on whichever token is
   * current.
   */
  CancelToken task;
  Dialog dialog;

  int downloadMode;
}
