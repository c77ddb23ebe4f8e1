/*
 * When the dialog is cancelled, for example by back press or an outside touch, hides the view
 * given at construction.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.core.util.ViewUtils;

class HideOnCancelListener implements DialogInterface.OnCancelListener {

    final FavoriteImageFragment fragment;

    final View view;

    HideOnCancelListener(FavoriteImageFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only cancel is handled here, so a plain dismiss does not hide the view.
        ViewUtils.setVisibility(this.view, View.GONE);
    }
}
