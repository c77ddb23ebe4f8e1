/*
 * Sets a local audio file as a ringtone of the type chosen in a dialog. Each of the three option
 * views maps to a code (1, 2 or 4), which is passed to SystemUtils.setAsRingtone, and a toast
 * reports success or failure.
 */
package com.qihoo.yunpan;

import android.view.View;

import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;

/**
 * 铃声设置点击事件
 *
 *
 */
final class RingtoneSetClickListener implements View.OnClickListener {

    final DownloadManagerActivity activity;

    private final File file;

    /**
     * 构造方法
     * @param activity
     * @param file
     */
    RingtoneSetClickListener(DownloadManagerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    /**
     * 设置铃声
     * @param v
     */
    @Override
    public final void onClick(View v) {
        int i;
        switch (v.getId()) {
            case R.id.layout_one:
                i = 1;
                if (SystemUtils.setAsRingtone(this.activity, this.file, i)) {
                    SystemUtils.showToastRes(this.activity, R.string.setringtone_success);
                    break;
                }
                SystemUtils.showToastRes(this.activity, R.string.setringtone_error);
                break;
            case R.id.layout_two:
                i = 2;
                if (SystemUtils.setAsRingtone(this.activity, this.file, i)) {

                    SystemUtils.showToastRes(this.activity, R.string.setringtone_success);
                    break;
                }
                SystemUtils.showToastRes(this.activity, R.string.setringtone_error);
                break;
            case R.id.layout_three:
                // The third option passes 4, not 3.
                i = 4;
                if (SystemUtils.setAsRingtone(this.activity, this.file, i)) {

                    SystemUtils.showToastRes(this.activity, R.string.setringtone_success);
                    break;
                }
                SystemUtils.showToastRes(this.activity, R.string.setringtone_error);
                break;
            default:
                break;
        }
        // This runs after the switch, so the open dialog also closes after a failed set or a click
        // from any other view.
        if (this.activity.openDialog != null) {
            this.activity.openDialog.dismiss();
        }
    }

}
