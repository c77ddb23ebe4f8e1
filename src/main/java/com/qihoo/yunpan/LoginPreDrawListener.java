/*
 * Runs before the first draw, once layout is measured. It sizes the account field's drop-down to
 * the root layout's width, then unregisters itself so it runs only once.
 */
package com.qihoo.yunpan;

import android.view.ViewTreeObserver;

final class LoginPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final LoginActivity activity;

   LoginPreDrawListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override
   public final boolean onPreDraw() {
      this.activity.accountEdit.setDropDownSize(this.activity.rootLayout.getMeasuredWidth());
      this.activity.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
      // Returning true lets that draw proceed.
      return true;
   }
}
