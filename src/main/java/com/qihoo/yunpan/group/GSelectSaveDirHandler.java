/*
 * Bound to the looper of the thread that creates it, so a posted message shows the save-folder
 * picker's loading view on that thread.
 */
package com.qihoo.yunpan.group;

import android.os.Handler;
import android.os.Message;

final class GSelectSaveDirHandler extends Handler
{
  final GSelectSaveDirActivity activity;

  GSelectSaveDirHandler(GSelectSaveDirActivity saveDirActivity)
  {
    this.activity = saveDirActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Only message 111 triggers showLoading. Any other what value is ignored.
    switch (message.what)
    {
    case 111:
      this.activity.showLoading();
      break;
    default:
      break;
    }
  }
}
