/*
 * Receives the loaded text of a tapped favorite item. Both outcomes first close the waiting dialog
 * that FavoriteItemClickListener opened. Both do nothing once the fragment is no longer added to
 * its activity.
 */
package com.qihoo.yunpan.favorite;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;

class FavoriteItemOpenCallback implements ResultCallback {
    final FavoriteItemClickListener parent;
    final CategoryItem item;
    final View view;

    FavoriteItemOpenCallback(FavoriteItemClickListener parent,
            CategoryItem item, View view) {
        this.parent = parent;
        this.item = item;
        this.view = view;
    }

    @Override
    public Object onSuccess(Object object) {
        if (parent.fragment.isAdded()) {
            parent.fragment.showConfirmDialog(false, R.string.waitting_operation, parent.fragment.dialogClickListener);
            // The result's string form becomes the item's content before the item is passed to
            // FavoriteTextShowActivity under content_key.
            this.item.content = object.toString();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(parent.fragment.getActivity(),
                    FavoriteTextShowActivity.class));
            intent.putExtra("content_key", this.item);
            parent.fragment.startActivity(intent);
            // The transition animation is applied after startActivity.
            ActivityBase.activityStartAnimation(parent.fragment.getActivity());
        }
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        if (parent.fragment.isAdded()) {
            parent.fragment.showConfirmDialog(false, R.string.waitting_operation, parent.fragment.dialogClickListener);
            // Only ApiException errors show a toast; any other failure just closes the dialog.
            if (error instanceof ApiException) {
                // Error text that contains 9701 selects the not-found message; every other
                // ApiException shows the network message.
                if (error.toString().indexOf("9701") != -1) {
                    ViewUtils.showToast(view.getContext(),
                            R.string.text_node_not_found);
                } else {
                    ViewUtils.showToast(view.getContext(), R.string.network_disabled);
                }
            }
        }

        return null;
    }
}
