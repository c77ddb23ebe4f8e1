/*
 * Cancel button of the clear-cache prompt: closes clearCacheDialog if it exists and does nothing
 * else, so no cache is removed.
 */
package com.qihoo.yunpan;

import android.view.View;

final class SettingDismissListener implements View.OnClickListener {
   final SettingActivity activity;

   SettingDismissListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (this.activity.clearCacheDialog != null) {
         this.activity.clearCacheDialog.dismiss();
      }
   }
}
