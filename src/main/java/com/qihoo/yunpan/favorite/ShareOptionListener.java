/*
 * Click handler for the share option. With exactly one selected item it shares that item's local
 * file through the fragment's activity. Either way it then hides the view and dismisses the
 * dialog.
 */
package com.qihoo.yunpan.favorite;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;

class ShareOptionListener implements OnClickListener {

    final FavoriteImageFragment fragment;

    final View view;

    final Dialog dialog;

    ShareOptionListener(FavoriteImageFragment fragment, View view, Dialog dialog) {
        this.fragment = fragment;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With zero selected items nothing is shared, but the view is still hidden and the dialog
        // still closed.
        if (fragment.selectedItems.size() == 1) {
            DownloadInfo im = fragment.selectedItems.get(0);
            FileTypeUtils.shareFile(im.localPath, fragment.getActivity());
        } else if (fragment.selectedItems.size() > 1) {
        }
        ViewUtils.setVisibility(this.view, View.GONE);
        this.dialog.dismiss();
    }
}
