/*
 * Routes clicks on the download list's buttons by view id. The left button leaves selection mode
 * if it is active; otherwise it closes the screen, first starting MainActivity when the app asks
 * for it. cleanList opens a delete confirmation. right_btn toggles the popup menu. btnClear calls
 * showDeleteConfirm(true).
 */
package com.qihoo.yunpan;

import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.util.DialogFactory;

final class DownloadListClickListener implements View.OnClickListener
{
    final DownloadListActivity activity;

    DownloadListClickListener(final DownloadListActivity activity) {
        super();
        this.activity = activity;
    }

    private static DownloadListActivity getActivity(final DownloadListClickListener listener) {
        return listener.activity;
    }

    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.left_btn: {
                if (this.activity.adapter.isSelectionMode()) {
                    this.activity.exitSelectionMode();
                    break;
                }
                if (this.activity.app.shouldReturnToMain()) {
                    this.activity.startActivity(new Intent(this.activity, MainActivity.class));
                }
                this.activity.finish();
                // The transition is set right after finish so that the closing animation replaces
                // the default one.
                this.activity.overridePendingTransition(R.anim.moveable_none, R.anim.out_leftright);
                break;
            }
            case R.id.cleanList: {
                this.activity.app.getDialogFactory();
                // Confirm runs DownloadListDeleteConfirmListener, which deletes only the selected
                // files. Cancel just closes the dialog.
                this.activity.confirmDialog = DialogFactory.showDoubleButtonDialog(this.activity.activity, -1, this.activity.getString(R.string.update_title_tip), this.activity.getString(R.string.delete_warning), R.string.delete, new DownloadListDeleteConfirmListener(this), R.string.cancel, new DownloadListDeleteCancelListener(this));
                if (!this.activity.confirmDialog.isShowing()) {
                    this.activity.confirmDialog.show();
                    break;
                }
                break;
            }
            case R.id.right_btn: {
                // A second tap on right_btn closes an open popup instead of showing it again.
                if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                    this.activity.popupWindow.dismiss();
                    break;
                }
                final Rect rect = new Rect();
                final View view2 = this.activity.getWindow().getDecorView();
                view2.getWindowVisibleDisplayFrame(rect);
                // The y offset, in pixels, is the top of the visible frame plus the title bar
                // height. For example, a frame top of 50 and a bar of 48 place the popup at y =
                // 98.
                final int n = rect.top + (int)this.activity.getResources().getDimension(R.dimen.title_bar_height);
                // Gravity TOP | RIGHT, just below the title bar
                this.activity.popupWindow.showAtLocation((View) this.activity.findViewById(R.id.rootLayout), Gravity.TOP | Gravity.RIGHT, 0, n);
                break;
            }
            case R.id.btnClear: {
                this.activity.showDeleteConfirm(true);
                break;
            }
        }
    }
}
