/*
 * Button handler for the single-button notice shown when no storage volume is found; it only
 * closes sizeDialog, if one was created.
 */
package com.qihoo.yunpan;

import android.view.View;

final class DownloadNoticeDismissListener implements View.OnClickListener {
   final SettingClickListener listener;

   DownloadNoticeDismissListener(SettingClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void onClick(View view) {
      if (this.listener.activity.sizeDialog != null) {
         this.listener.activity.sizeDialog.dismiss();
      }
   }
}
