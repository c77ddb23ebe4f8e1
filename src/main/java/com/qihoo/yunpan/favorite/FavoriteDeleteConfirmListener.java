package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.delete.ShareTextTask;

import java.util.ArrayList;

/**
 * Positive button of the confirm dialog. It runs ShareTextTask on the given items and reports to the
 * fragment's loadCallback.
 */
class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener {
    final FavoriteTextListFragment fragment;
    final ArrayList items;

    FavoriteDeleteConfirmListener(FavoriteTextListFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The settings flag is switched on before the task starts.
        fragment.manager.getSession().dataCache.setFavorTipsShown(true);
        new ShareTextTask(fragment.getActivity(), items, fragment.manager,
                fragment.loadCallback).start();

        dialog.dismiss();
    }
}
