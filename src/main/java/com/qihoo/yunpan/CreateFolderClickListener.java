/*
 * Routes debounced clicks on the create-folder screen: OK starts folder creation with the clicked
 * view, Cancel closes the screen, and other views are ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class CreateFolderClickListener extends DebouncedClickListener {
    final CloudCreateFolderActivity activity;

    CreateFolderClickListener(CloudCreateFolderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                activity.create(v);
                break;

            case R.id.btnCancel:
                activity.finish();
                break;
        }
    }
}
