/*
 * Button handler for the notice shown while download tasks are pending; it only closes sizeDialog,
 * if one exists, and changes nothing else.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DownloadTaskDismissListener implements View.OnClickListener {
   final SettingClickListener listener;

   DownloadTaskDismissListener(SettingClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onClick(View view) {
      if (this.listener.activity.sizeDialog != null) {
         this.listener.activity.sizeDialog.dismiss();
      }
   }
}
