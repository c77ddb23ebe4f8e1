/*
 * Confirm button of the clear-cache prompt: closes the prompt, then runs ClearCacheRunnable on a
 * new thread so the deletion work stays off the UI thread.
 */
package com.qihoo.yunpan;

import android.view.View;

final class ClearCacheClickListener implements View.OnClickListener {
   final SettingActivity activity;

   ClearCacheClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.clearCacheDialog != null) {
         this.activity.clearCacheDialog.dismiss();
      }
      new Thread(new ClearCacheRunnable(this)).start();
   }
}
