/*
 * Adds a picked address to the recipients, refreshes the count and list, then scrolls to the new
 * last entry 200 ms later.
 */
package com.qihoo.yunpan;

import com.qihoo.yunpan.view.ValueSelectedListener;

final class EmailAddedListener implements ValueSelectedListener {
   final SendToFriendMailActivity activity;

   EmailAddedListener(SendToFriendMailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onValueSelected(String value) {
      // 选中邮箱，增加到收件人列表
      this.activity.recipients.add(value);
      this.activity.updateRecipientCount();
      this.activity.addressAdapter.notifyDataSetChanged();
      this.activity.app.handler.postDelayed(new EmailScrollRunnable(this), 200l);
   }
}
