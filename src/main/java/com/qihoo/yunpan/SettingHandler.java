/*
 * Receives results from the settings screen's worker threads and updates the screen on the
 * handler's thread. Code 801 follows a successful cache clear, 802 a failed one, and 803 carries
 * new cache size text; any other code is ignored.
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.util.SystemUtils;

final class SettingHandler extends Handler {
   final SettingActivity activity;

   SettingHandler(SettingActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message message) {
      switch (message.what) {
         case 801:
            // 广播缓存已清除
            Intent intent = new Intent();
            // Other parts of the app can listen for this action to learn that the local cache is
            // gone.
            intent.setAction("com.qihoo.yunpan.setting.CLEARED_LOCAL_CACHE");
            this.activity.app.sendBroadcast(intent);
            this.activity.startBackgroundLoad();
            SystemUtils.showToastRes(activity.activity, R.string.p4_temporary_files_cleared);
            break;
         case 802:
            SystemUtils.showToastRes(activity.activity, R.string.p4_temporary_files_clear_failed);
            break;
         case 803:
            // A null payload leaves the previous size text shown.
            if (message.obj != null) {
               this.activity.cacheText.setText(message.obj.toString());
            }
            break;
         default:
            break;
      }
   }
}
