/*
 * Click handler that calls clearFailed on the fragment's download manager, then hides the given
 * view and dismisses the dialog.
 */
package com.qihoo.yunpan.favorite;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.core.util.ViewUtils;

class SecondMenuActionListener implements OnClickListener {

    final FavoriteImageFragment fragment;

    final View view;

    final Dialog dialog;

    SecondMenuActionListener(FavoriteImageFragment fragment, View view, Dialog dialog) {
        this.fragment = fragment;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Needs fragment.manager to be non-null when clicked; the clear call runs before the view
        // is hidden.
        fragment.manager.getDownloadManager().clearFailed();
        ViewUtils.setVisibility(this.view, View.GONE);
        dialog.dismiss();
    }
}
