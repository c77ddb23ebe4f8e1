/*
 * One-time pre-draw hook on the register screen. It sets the account input's drop-down width from
 * the root layout's measured width.
 */
package com.qihoo.yunpan;

import android.view.ViewTreeObserver;

final class RegisterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final RegisterActivity activity;

    RegisterPreDrawListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        this.activity.accountInput.setDropDownSize(this.activity.rootLayout.getMeasuredWidth());
        // The listener removes itself on the first pass, so the width is set once and later layout
        // changes do not resize the drop-down.
        this.activity.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
