/*
 * Passes a refresh outcome to the fragment, casting a success to NodeListResult for onSearchResult
 * and sending a failure to onSearchError. The error object is dropped.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.api.NodeListResult;
import com.qihoo.yunpan.core.util.ResultCallback;

class FileListRefreshCallback implements ResultCallback {

    final FileListFragment fragment;

    FileListRefreshCallback(FileListFragment self) {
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
