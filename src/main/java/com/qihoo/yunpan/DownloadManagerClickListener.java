/*
 * Routes button clicks on the download manager screen by view id. left_btn and searchBtn both
 * close the screen. right_btn toggles the popup menu just below the title bar. btnClear closes the
 * popup and, when the file list is not empty, opens the clear confirmation wired to
 * ClearConfirmListener and ClearCancelListener.
 */
package com.qihoo.yunpan;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.util.DialogFactory;

final class DownloadManagerClickListener implements View.OnClickListener
{
    final DownloadManagerActivity activity;
    
    DownloadManagerClickListener(final DownloadManagerActivity activity) {
        super();
        this.activity = activity;
    }

    private static DownloadManagerActivity getActivity(final DownloadManagerClickListener listener) {
        return listener.activity;
    }
    
    public final void onClick(final View view) {
        switch (view.getId()) {
            default: {
                break;
            }
            case R.id.left_btn: {
                this.activity.finish();
                break;
            }
            case R.id.right_btn: {
                if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                    this.activity.popupWindow.dismiss();
                    // A second tap closes the open popup instead of showing it again. Nothing
                    // follows the switch, so this return acts like the breaks.
                    return;
                }
                final Rect rect = new Rect();
                final View view2 = this.activity.getWindow().getDecorView();
                view2.getWindowVisibleDisplayFrame(rect);
                // The y offset, in pixels, is the visible frame top plus the title bar height. For
                // example, 50 + 48 = 98.
                final int n = rect.top + (int)this.activity.getResources().getDimension(R.dimen.title_bar_height);
                // Gravity TOP | RIGHT, just below the title bar
                this.activity.popupWindow.showAtLocation((View) this.activity.findViewById(R.id.rootLayout), Gravity.TOP | Gravity.RIGHT, 0, n);
                break;
            }
            case R.id.btnClear: {
                if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
                    this.activity.popupWindow.dismiss();
                }
                // With no files, btnClear does nothing beyond closing the popup.
                if (!this.activity.files.isEmpty()) {
                    this.activity.app.getDialogFactory();
                    // deleteDialog is kept on the activity so that both button listeners can
                    // dismiss it.
                    this.activity.deleteDialog = DialogFactory.showDoubleButtonDialog(this.activity, -1, this.activity.getString(R.string.update_title_tip), this.activity.getString(R.string.groupfile_leidian_clear_prompt), R.string.clear, new ClearConfirmListener(this), R.string.cancel, new ClearCancelListener(this));
                    this.activity.deleteDialog.show();
                }
                break;
            }
            case R.id.searchBtn: {
                this.activity.finish();
                break;
            }
        }
    }
}
