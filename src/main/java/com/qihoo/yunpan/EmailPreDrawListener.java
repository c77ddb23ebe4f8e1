/*
 * Hooked into the root view's pre-draw pass, where views have been measured, so the address input
 * can size its drop-down; returning true lets the frame draw.
 */
package com.qihoo.yunpan;

import android.view.ViewTreeObserver;

import com.qihoo.yunpan.view.EMailEditText;

// 预绘制时初始化邮箱输入框，完成后移除自身
final class EmailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final SendToFriendMailActivity activity;

   EmailPreDrawListener(SendToFriendMailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onPreDraw() {
      EMailEditText emailInput = this.activity.emailInput;
      this.activity.recipientList.getMeasuredWidth();
      emailInput.setDropDownDimensions();
      this.activity.rootView.getViewTreeObserver().removeOnPreDrawListener(this);
      return true;
   }
}
