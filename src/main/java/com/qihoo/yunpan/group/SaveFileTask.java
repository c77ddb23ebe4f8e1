/*
 * Copies one file from sourcePath to targetPath off the main thread, with a waiting dialog shown
 * meanwhile. onPreExecute creates the dialog only when the activity's activity field is set.
 * onPostExecute dismisses any dialog, toasts either the saved path or a failure, and then closes
 * the screen.
 */
package com.qihoo.yunpan.group;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.group.file.FileUtils;

import java.io.File;

final class SaveFileTask extends AsyncTask
{
  private String sourcePath = "";
  private String targetPath = "";
  final GSelectSaveDirActivity activity;
  private Dialog progressDialog = null;

  public SaveFileTask(GSelectSaveDirActivity saveDirActivity, String source, String target)
  {
    this.activity = saveDirActivity;
    this.sourcePath = source;
    this.targetPath = target;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // The return value of copyFile becomes the result. onPostExecute casts it to File and treats
    // null as failure.
    return FileUtils.copyFile(this.sourcePath, this.targetPath, null);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    File savedFile = (File)result;
    if (savedFile != null)
      Toast.makeText(this.activity.activity, this.activity.activity.getString(R.string.p4_file_save_as_success, new Object[] { savedFile.getAbsolutePath() }), Toast.LENGTH_LONG).show();
    else
      Toast.makeText(this.activity.activity, R.string.p1_operation_failed, Toast.LENGTH_LONG).show();
    // The screen closes whether or not the copy worked.
    this.activity.activity.finish();
  }

  @Override
  protected final void onPreExecute()
  {
    if (this.activity.activity != null)
    {
      this.progressDialog = this.activity.app.getDialogHelper().createWaitingDialog(this.activity.activity, R.string.waitting_operation);
      this.progressDialog.show();
    }
  }
}
