/*
 * Click handler that only dismisses the fragment's pending dialog when one exists.
 */
package com.qihoo.yunpan.fragment;

import android.view.View;

/** 关闭按钮点击事件 */
    final class DismissClickListener implements View.OnClickListener {
    final AllFileFrag fragment;

    DismissClickListener(final AllFileFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        if (this.fragment.pendingDialog != null) {
            this.fragment.pendingDialog.dismiss();
        }
    }
}
