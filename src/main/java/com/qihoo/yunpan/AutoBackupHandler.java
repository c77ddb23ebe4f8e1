/*
 * Updates AutoBackupActivity from messages on this Handler's thread. What 1 refreshes the task
 * list and the auto-backup switch, and what 2 shows a new photo bitmap. Every message, handled or
 * not, is then passed on to the base Handler.
 */
package com.qihoo.yunpan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AutoBackupHandler extends Handler {
   final AutoBackupActivity activity;

   AutoBackupHandler(AutoBackupActivity autoBackupActivity) {
      this.activity = autoBackupActivity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch (message.what) {
         case 1:
            this.activity.refreshTaskList();
            this.activity.onAutoBackupSwitched(AutoBackupActivity.isAutoBackupEnabled());
            break;
         case 2:
            // The view's tag holds the hash code of the bitmap it shows, so the same bitmap is not
            // set twice. The tag must already hold an Integer before the first bitmap arrives.
            if (message.obj != null && (message.obj instanceof Bitmap) && ((Integer) this.activity.currentPhotoView.getTag()).intValue() != message.obj.hashCode()) {
               this.activity.currentPhotoView.setTag(Integer.valueOf(message.obj.hashCode()));
               this.activity.currentPhotoView.setImageBitmap((Bitmap) message.obj);
               ((View) this.activity.currentPhotoView.getParent()).setVisibility(View.VISIBLE);
               break;
            }
      }
      super.handleMessage(message);
   }
}
