/*
 * Routes a file list load result to the fragment: success is cast to NodeListResult for
 * onSearchResult, and failure calls onSearchError; both return null.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.api.NodeListResult;
import com.qihoo.yunpan.core.util.ResultCallback;

class FileListLoadCallback implements ResultCallback {

    final FileListFragment fragment;

    FileListLoadCallback(FileListFragment self) {
        this.fragment = self;
    }

    @Override
    public Object onSuccess(Object result) {
        fragment.onSearchResult((NodeListResult) result);
        return null;
    }

    @Override
    public Object onFailure(Object error) {
        fragment.onSearchError();
        return null;
    }
}
