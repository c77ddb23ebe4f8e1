/*
 * Sizes the account drop-down once the layout has been measured. Before each draw it checks the
 * layout width. Once that is non-zero, it sets the drop-down width to it and the height from a
 * dimension resource, then unregisters itself so this happens only once.
 */
package com.qihoo360.accounts.core.view;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.qihoo360.accounts.ViewIds;

final class WidthPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final LoginView loginView;

    WidthPreDrawListener(LoginView loginView, RelativeLayout layout) {
        this.loginView = loginView;
        this.layout = layout;
    }

    private final RelativeLayout layout;

    @Override
    public final boolean onPreDraw() {
        if (this.layout.getMeasuredWidth() != 0) {
            loginView.accountEdit.setDropDownWidth(this.layout.getMeasuredWidth());
            loginView.accountEdit.setDropDownHeight((int) loginView.getResources().getDimension(ViewIds.ID_HEADER));
            this.layout.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning true lets every draw proceed, including those while the width is still 0.
        return true;
    }
}
