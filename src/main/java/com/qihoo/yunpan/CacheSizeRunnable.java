/*
 * Works out the cache size text on a worker thread and posts it to the settings screen's handler
 * as message 803, which SettingHandler writes into the cache label.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.util.FileUtils;

final class CacheSizeRunnable implements Runnable {
   final SettingActivity activity;

   CacheSizeRunnable(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      try {
         String cacheSize = FileUtils.getCacheSizeText();
         this.activity.handler.obtainMessage(803, cacheSize).sendToTarget();
      } catch (Exception e) {
      }
   }
}
