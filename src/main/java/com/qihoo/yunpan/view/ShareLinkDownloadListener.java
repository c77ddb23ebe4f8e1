/*
 * Answers every download request from the share-link WebView by handing the URL to openInBrowser.
 */
package com.qihoo.yunpan.view;

import android.webkit.DownloadListener;

public final class ShareLinkDownloadListener implements DownloadListener {
    final ShareLinkWebView shareLinkWebView;

    public ShareLinkDownloadListener(ShareLinkWebView shareLinkWebView) {
        this.shareLinkWebView = shareLinkWebView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent,
                                      String contentDisposition, String mimetype, long contentLength) {
        // The user agent, content disposition, MIME type and length are ignored; only the URL is
        // passed on.
        shareLinkWebView.openInBrowser(url);
    }
}
