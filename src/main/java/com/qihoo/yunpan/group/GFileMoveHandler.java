package com.qihoo.yunpan.group;

import android.os.Handler;
import android.os.Message;

final class GFileMoveHandler
  extends Handler
{
  final GFileMoveActivity activity;

  GFileMoveHandler(GFileMoveActivity moveActivity)
  {
    this.activity = moveActivity;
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
