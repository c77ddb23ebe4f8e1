/*
 * Called after a group save succeeds or a download request is issued.
 */
package com.qihoo.yunpan.group.activity;

public interface OnSaveFinishedListener {
    void onSaveFinished();
}
