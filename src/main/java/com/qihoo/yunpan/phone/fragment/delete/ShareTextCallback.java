/*
 * Receives the loaded text of the first item and hands it to the channel chosen by shareType, one
 * of ShareTextTask's codes 0 to 5. Both paths notify the listener and hide the progress dialog
 * before checking the cancel token, so a cancelled share is still reported. On success the text
 * goes to SMS, the mail link helper, other apps, the Weixin manager with its last argument false
 * or true, or SendEmailActivity.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.SendEmailActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("rawtypes")
class ShareTextCallback implements ResultCallback {
    final ShareTextTask owner;
    final int shareType;
    final ArrayList items;

    ShareTextCallback(ShareTextTask sharetask2, int i, ArrayList arraylist) {
        super();
        owner = sharetask2;
        shareType = i;
        items = arraylist;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object onSuccess(Object object) {
        // The listener receives onCompleted(null) on every success, cancelled or not; a share that
        // reaches the end also gets onCompleted(items).
        if (owner.mListener != null)
            owner.mListener.onCompleted(null);
        owner.setProgressDialogVisibility(false, R.string.waitting_operation,
                owner.shareListener);
        if (owner.status.isCancelled()) {
            return Boolean.valueOf(true);
        }
        String s = (String) object;
        Logger.debug("textshare",
                (new StringBuilder()).append("Sharing text node with content: "

                ).append(s).toString());
        if (shareType == owner.shareSms) {
            // If the SMS cannot be sent, the error path runs with null. It calls onFailed and
            // hides the progress dialog again but shows no toast, and this method then returns
            // null instead of true.
            if (!ViewUtils.shareBySms(s, owner.mContext)) {
                onError(null);
                return null;
            }
        } else if (shareType == owner.shareCopy) {
            DialogHelper.sendLinkByMail(owner.mContext, s);
        } else if (shareType == owner.shareOthers) {
            ViewUtils.shareToOtherApps(s, owner.mContext);
        } else if (shareType == owner.shareWeixin) {
            // Weixin shares are made only when the manager reports it installed; otherwise nothing
            // is shared, but the listener still receives the items.
            if (owner.mGlobalManager.getWeixinManager().checkInstalled())
                owner.mGlobalManager.getWeixinManager().shareText(s, "来自示例存储的分享", false);
        } else if (shareType == owner.shareFriends) {
            if (owner.mGlobalManager.getWeixinManager().checkInstalled())
                owner.mGlobalManager.getWeixinManager().shareText(s, "来自示例存储的分享", true);
        } else if (shareType == owner.shareEmail) {
            ((CategoryItem) items.get(0)).shareContent = s;
            // The first item's shareContent now holds the loaded text. Every item is then cast to
            // FileNode and passed with the text to SendEmailActivity.
            ArrayList<FileNode> arraylist = new ArrayList<FileNode>(
                    items.size());
            Iterator<CategoryItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                arraylist.add((FileNode) obj);
            }

            SendEmailActivity.start(owner.mContext, s, null, arraylist);
        }
        if (owner.mListener != null)
            owner.mListener.onCompleted(items);
        return Boolean.valueOf(true);
    }

    @Override
    public Object onError(Object obj) {
        if (owner.mListener != null)
            owner.mListener.onFailed();
        owner.setProgressDialogVisibility(false, R.string.waitting_operation,
                owner.shareListener);
        if (owner.status.isCancelled())
            return Boolean.valueOf(true);
        // A null error, as from the SMS failure path, shows no toast. An ApiException with a
        // nonzero errno gets the error manager's message, and other ApiExceptions get the network
        // message.
        if (obj != null) {
            ApiException apiexception = (ApiException) obj;
            if (apiexception != null && apiexception.errorInfo != null
                    && apiexception.errorInfo.errno != 0)
                ViewUtils.showToast(
                        owner.mContext,
                        owner.mGlobalManager.getErrorManager().getErrorMessage(
                                String.valueOf(apiexception.errorInfo.errno),
                                apiexception.errorInfo.errmsg));
            else
                ViewUtils.showToast(owner.mContext, R.string.network_disabled);
        }
        return Boolean.valueOf(true);
    }
}
