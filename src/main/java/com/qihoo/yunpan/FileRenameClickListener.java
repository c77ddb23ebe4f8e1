/*
 * Routes debounced clicks on the rename screen: confirm submits the new name, the back view closes
 * the screen, and other views are ignored.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.listener.DebouncedClickListener;

final class FileRenameClickListener extends DebouncedClickListener {
    final CloudFileRenameActivity activity;

    FileRenameClickListener(CloudFileRenameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                activity.submitRename();
                break;

            case R.id.back_tv:
                activity.finish();
                break;
        }
    }
}
