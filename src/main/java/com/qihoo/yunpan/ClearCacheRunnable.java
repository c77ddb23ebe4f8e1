/*
 * Wipes app local data, cached tables, the data directory and the image cache directory on a
 * worker thread, then tells SettingHandler the outcome: 801 on success, 802 if any step throws.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.image.ImageDiskCache;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.util.FileUtils;

// 清理本地缓存的 Runnable
final class ClearCacheRunnable implements Runnable {
   final ClearCacheClickListener listener;

   ClearCacheRunnable(ClearCacheClickListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      try {
         this.listener.activity.app.clearLocalData();
         CacheDao.clearTables();
         FileUtils.deleteLocalPath(AppConfig.getDataDir());
         FileUtils.deleteLocalPath(ImageDiskCache.CACHE_DIR);
         // Sent only when every step above finished; a throw part way skips the remaining steps
         // and sends 802 instead.
         this.listener.activity.handler.sendEmptyMessage(801);
      } catch (Exception e) {
         this.listener.activity.handler.sendEmptyMessage(802);
      }
   }
}
