/*
 * Per-row cache filled by EmailAddressAdapter; the delete button's tag points back here so its
 * listener can read the row's current address.
 */
package com.qihoo.yunpan;

import android.widget.ImageButton;
import android.widget.TextView;

// 邮箱列表项的 ViewHolder，避免重复的 findViewById 操作
final class EmailViewHolder {
   String email; // 邮箱地址
   TextView textView; // 邮箱列表项的文本
   ImageButton deleteButton; // 邮箱列表项的删除按钮
   final SendToFriendMailActivity activity;

   EmailViewHolder(SendToFriendMailActivity activity) {
      this.activity = activity;
   }
}
