/*
 * Drives LeidianActivity's progress bar from messages. What 0 shows it at 5, what 1 hides it and
 * resets it to 0, and what 2 sets the value carried in arg1. Each case checks the bar for null
 * first, so a message that arrives while the bar is null does nothing.
 */
package com.qihoo.yunpan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LeidianProgressHandler extends Handler {
   final LeidianActivity activity;

   LeidianProgressHandler(LeidianActivity leidianActivity) {
      this.activity = leidianActivity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch (message.what) {
         case 0:
            if (this.activity.progressBar != null) {
               this.activity.progressBar.setVisibility(View.VISIBLE);
               this.activity.progressBar.setProgress(5);
               return;
            }
            return;
         case 1:
            if (this.activity.progressBar != null) {
               // The bar keeps its layout space while hidden.
               this.activity.progressBar.setVisibility(View.INVISIBLE);
               this.activity.progressBar.setProgress(0);
            }
            return;
         case 2:
            if (this.activity.progressBar != null) {
               // ProgressBar clamps arg1 to its own range.
               this.activity.progressBar.setProgress(message.arg1);
               return;
            }
            return;
         default:
            return;
      }
   }
}
