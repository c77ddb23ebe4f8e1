/*
 * Adds the app's upload and download task counts and sends the sum to CenterFrag.handler as
 * message 304, reaching both through static CenterFrag fields.
 */
package com.qihoo.yunpan.fragment;

/**
 * 在后台查询统计数并发送给界面.
 */
final class CenterDataRefresher implements Runnable {
    CenterDataRefresher() {
    }

    @Override
    public final void run() {
        try {
            int photos = CenterFrag.hostActivity.app.getUploadTaskCount() + CenterFrag.hostActivity.app.getDownloadTaskCount();
            CenterFrag.handler.obtainMessage(304, photos).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
} // end CenterDataRefresher
