/*
 * Any broadcast this receiver gets, whatever its action or extras, makes LeidianActivity refresh
 * its loading animation with true.
 */
package com.qihoo.yunpan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LeidianReceiver extends BroadcastReceiver {
   final LeidianActivity activity;

   LeidianReceiver(LeidianActivity leidianActivity) {
      this.activity = leidianActivity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      this.activity.refreshLoadingAnim(true);
   }
}
