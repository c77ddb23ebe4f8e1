/*
 * Posted by EmailAddedListener after an address is added; selecting size minus one shows the
 * newest recipient, e.g. index 2 for three addresses.
 */
package com.qihoo.yunpan;

// ListView 滚动到最后一项的 Runnable
final class EmailScrollRunnable implements Runnable {
   final EmailAddedListener listener;

   EmailScrollRunnable(EmailAddedListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      // 选择最后一个
      this.listener.activity.recipientList.setSelection(this.listener.activity.recipients.size() - 1);
   }
}
