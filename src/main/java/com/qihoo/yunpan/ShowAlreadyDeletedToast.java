/*
 * Runnable that HistoryOpenFileTask posts to HistoryActivity's handler. It shows the
 * already-deleted toast, using the activity field reached through the task's HistoryActivity.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.util.SystemUtils;

final class ShowAlreadyDeletedToast implements Runnable {
   final HistoryOpenFileTask task;

   ShowAlreadyDeletedToast(HistoryOpenFileTask historyOpenFileTask) {
      this.task = historyOpenFileTask;
   }

   @Override // java.lang.Runnable
   public final void run() {
      SystemUtils.showToastRes(this.task.activity.activity, R.string.list_share_already_del_file);
   }
}
