/*
 * Backs the recipient list with the activity's recipients list, reading it afresh on every call
 * rather than keeping a copy. Each row shows one address and a delete button, and rows are
 * recycled through an EmailViewHolder stored as the row tag. Every delete button shares one
 * EmailDeleteClickListener, which finds the address to remove through the holder stored as that
 * button's tag.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

final class EmailAddressAdapter extends BaseAdapter {
   final SendToFriendMailActivity activity;
   private LayoutInflater inflater;
   /**
    * One instance serves all rows; it tells rows apart only by the holder tagged on the clicked
    * button.
    */
   View.OnClickListener deleteListener = new EmailDeleteClickListener(this);

   public EmailAddressAdapter(SendToFriendMailActivity activity, Context context) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(context);
   }

   public final int getCount() {
      // A null recipients list counts as empty, so no rows are drawn.
      return this.activity.recipients != null ? this.activity.recipients.size() : 0;
   }

   public final Object getItem(int position) {
      return this.activity.recipients.get(position);
   }

   /**
    * Ids are plain positions, so they shift when an earlier address is removed.
    */
   public final long getItemId(int position) {
      return (long) position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      EmailViewHolder emailViewHolder;

      // 优化 convertview
      if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.email_list_item, null);
         emailViewHolder = new EmailViewHolder(this.activity);
         emailViewHolder.textView = (TextView) convertView.findViewById(R.id.item);
         emailViewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.btnDel);
         // The delete button carries the holder so the shared listener can read the address the
         // row shows right now.
         emailViewHolder.deleteButton.setTag(emailViewHolder);
         emailViewHolder.deleteButton.setOnClickListener(this.deleteListener);
         convertView.setTag(emailViewHolder);
      } else {
         emailViewHolder = (EmailViewHolder) convertView.getTag();
      }

      // 获取邮箱地址
      String email = this.activity.recipients.get(position);
      // Set on every bind because a recycled row may have shown another address; the delete
      // listener removes whatever is stored here.
      emailViewHolder.email = email;
      emailViewHolder.textView.setText(email);
      return convertView;
   }
}
