/*
 * Receives the parsed reply to a FileListLoader request and routes it. A reply with errno "0"
 * starts a NodeListTask with the loader's category, callback and start. Any other outcome goes to
 * the loader's callback as an error tagged with the request url and the loader's sort key, and it
 * is dropped when no callback is set.
 */
package com.qihoo.yunpan.http.api;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.Map;

final class FileListTask extends AuthedRequest<FileList> {
    final FileListLoader owner;

    FileListTask(FileListLoader owner, Class<FileList> clazz, String url, Map<String, String> params,
            Activity activity) {
        super(clazz, url, params, activity);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(FileList list) {
        // A null reply or an empty errno counts as failure and is reported with a fresh
        // GeneralInfo whose errno is "-1".
        if (list == null || TextUtils.isEmpty(list.errno)) {
            if (owner.callback != null) {
                GeneralInfo info = new GeneralInfo();
                info.errno = "-1";
                owner.callback.exceptionCaught(url, info, owner.sortKey);
            }
            return;
        }
        // errno is compared as text, and only the exact string "0" counts as success.
        if (list.errno.equals("0")) {
            new NodeListTask(owner, list, owner.category, owner.callback, owner.start).execute();
            return;
        }
        // For a non-zero errno, the parsed list itself is handed to the callback as the error
        // info.
        if (owner.callback != null) {
            owner.callback.exceptionCaught(url, list, owner.sortKey);
        }
    }

    /**
     * The numeric code is copied into errno as text; for example, 404 becomes "404".
     */
    @Override
    public final void onErrorCode(int code) {
        if (owner.callback != null) {
            GeneralInfo info = GeneralInfo.generateInfo();
            info.errno = String.valueOf(code);
            owner.callback.exceptionCaught(url, info, owner.sortKey);
        }
    }

}
