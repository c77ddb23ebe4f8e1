/*
 * Fills the directory picker with the folders of a listed group directory. On a good reply, only
 * folders are kept via GroupFileList.getOnlyFolder. The page then either shows the empty state or
 * attaches a fresh SimpleFileAdapter to dirListView. Bad replies show a toast, and transport
 * errors show the failure view.
 */
package com.qihoo.yunpan.group;

import com.qihoo.yunpan.group.adapter.SimpleFileAdapter;
import com.qihoo.yunpan.group.http.ResponseCallback;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.group.http.model.NodeList;
import com.qihoo.yunpan.http.model.GroupFileList;
import com.qihoo.yunpan.util.ErrorMessages;
import com.qihoo.yunpan.util.SystemUtils;

import java.util.ArrayList;

/**
 * 类SelectGroupDirListCallback.java : 获取列表回调
 *
 */
final class SelectGroupDirListCallback implements ResponseCallback {
    final SelectGroupDirActivity activity;

    SelectGroupDirListCallback(SelectGroupDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object t) {
        NodeList ret = (NodeList) t;
        handleNodeList(ret);
    }

    /**
     * Ends the progress state by showing the list, so the failure view that follows replaces it.
     */
    private void hideProgress() {
        activity.showList();
    }

    private void handleNodeList(NodeList ret) {
        // The list is shown first so the progress state ends whatever the reply holds.
        activity.showList();
        // A null reply, an errno other than "0", or a missing data or node_list all count as
        // failure. A null reply passes a null code to ErrorMessages.
        if (ret == null || !"0".equals(ret.errno) || ret.data == null || ret.data.node_list == null) {
            SystemUtils.showToastText(activity, ErrorMessages.getMessageForCode(ret == null ? null : ret.errno));

        } else {
            ArrayList<GroupFile> list = ret.data.node_list;

            // Files are filtered out, so an existing directory that holds only files shows the
            // empty state.
            activity.groupFiles = GroupFileList.getOnlyFolder(list);

            if (activity.groupFiles.isEmpty()) {
                activity.showEmptyState();

            } else {
                activity.showList();
                // A new adapter is built on each load, bound to the freshly filtered groupFiles.
                activity.adapter = new SimpleFileAdapter(activity.groupFiles, activity);
                activity.dirListView.setAdapter(activity.adapter);

            }

        }

    }

    @Override
    public final void onError(int code) {
        hideProgress();

        activity.showFailure();
    }
}
