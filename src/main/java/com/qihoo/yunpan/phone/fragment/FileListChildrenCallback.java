/*
 * Receives the reply to a child-listing request and pushes it into the fragment. On success it
 * shows the node list and the more-pages flag, but only when the reply is for the folder still
 * being shown. On failure it switches to the network-error state with a translated or default
 * message. Both paths do nothing once the fragment is detached.
 */
package com.qihoo.yunpan.phone.fragment;

import android.util.Pair;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;

import java.util.ArrayList;

class FileListChildrenCallback implements ResultCallback {
    final FileListController outer;

    FileListChildrenCallback(FileListController controller) {
        this.outer = controller;
    }

    @Override
    public Object onSuccess(Object result) {
        // A detached fragment has no views to update, so the reply is dropped and null is
        // returned.
        if(!this.outer.fragment.isAdded()) {
            return null;
        } else {
            this.outer.fragment.refreshListLayout();
            Pair pair = (Pair)result;
            // The casts expect Pair(nid, Pair(ArrayList of nodes, Boolean hasMore)). A null
            // result, or a reply for a folder the user has already left, is not shown and returns
            // Boolean true instead of null.
            if(pair != null && this.outer.currentFolder.nid.equals(pair.first)) {
                ArrayList nodes = (ArrayList)((Pair)pair.second).first;
                boolean hasMore = ((Boolean)((Pair)pair.second).second).booleanValue();
                this.outer.fragment.showFileList(nodes, hasMore);
                return null;
            } else {
                return Boolean.valueOf(true);
            }
        }
    }

    @Override
    public Object onFailure(Object error) {
        if(!this.outer.fragment.isAdded()) {
            return null;
        } else {
            this.outer.fragment.refreshListLayout();
            this.outer.fragment.showState(FileListState.NetError);
            // A null error changes only the state; the error text keeps whatever it showed before.
            if(error != null) {
                ApiException exception = (ApiException)error;
                String message;
                // A nonzero errno is translated together with its server message; errno 0 or
                // missing error info falls back to the network-disabled string.
                if(exception != null && exception.errorInfo != null && exception.errorInfo.errno != 0) {
                    message = this.outer.fragment.dataManager.getErrorTranslator().translate(String.valueOf(exception.errorInfo.errno), exception.errorInfo.errmsg);
                    this.outer.fragment.errorText.setText(message);
                } else {
                    this.outer.fragment.errorText.setText(R.string.network_disabled);
                }
            }

            return null;
        }
    }
}
