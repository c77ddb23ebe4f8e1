/*
 * Handles the result of creating a share for a list of nodes. onSuccess turns the returned
 * ShareInfo into a URL and summarises the items: first name, count, folder and file mix, and
 * common category. It then dispatches to the channel chosen by target and notifies the operation
 * listener. onError shows an error toast instead. Both return early when the fragment's cancel
 * token is cancelled and otherwise hide the waiting dialog. buildThumbFiles and copyStream stage
 * thumbnail copies in the session cache for the weixinType and friendsType targets.
 */
package com.qihoo.yunpan.phone.fragment.delete;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.SendEmailActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ShareTask implements ResultCallback {

    final ShareFilesFragment owner;

    final ArrayList items;

    /**
     * One of the ShareFilesFragment type constants 0 to 5, chosen by ShareOptionListener.
     */
    final int target;

    ShareTask(ShareFilesFragment owner, ArrayList items, int target) {
        this.owner = owner;
        this.items = items;
        this.target = target;
    }

    @Override
    public Object onSuccess(Object result) {
        // A cancelled share leaves the progress dialog alone, because ShareCancelListener has
        // already dismissed it.
        if (owner.cancelToken.isCancelled())
            return true;

        // Thumbnails are staged before the target is examined, so the copies are made for every
        // target and not only for the two that use them.
        ArrayList<String> thumbFiles = buildThumbFiles(items);
        owner.setProgressDialogVisibility(false, R.string.waitting_operation, owner.cancelListener);

        ShareInfo info = (ShareInfo)result;
        String link = info.shareUrl;
        // link stays the bare shareUrl for the weixin and mail targets, while url adds the
        // password through share_url when a password is set.
        String url = link;
        if (!TextUtils.isEmpty(info.password)) {
            url = owner.mContext.getString(R.string.share_url, info.shareUrl, info.password);
        }

        int fileCount = 0;
        int type = 0;
        int cateType = -1;
        String shareName = new String("");
        Iterator it = items.iterator();
        while (it.hasNext()) {
            FileNode item = (FileNode)it.next();
            // Takes the first item's name, or a later item's name while the name is still empty.
            if (shareName.equals("")) {
                shareName = item.name;
            }

            // type is a bitmask with 1 for folder and 2 for file. Example: a folder plus a photo
            // gives 3.
            if (item.type == 1) {
                // 有文件夹
                type |= 1;
            } else {
                // 有文件
                type |= 2;
            }
            // cateType holds the shared category, becomes 0 once two items differ, and is -1 only
            // before the first item.
            if (cateType == -1) {
                cateType = item.fileCategory;
            } else if (cateType != item.fileCategory) {
                // 文件当中有其它类型的，合并类型
                cateType = 0;
            }

            // 文件或者文件夹的数量
            if (fileCount >= 0) {
                ++fileCount;
            }
        }

        // An empty URL skips every channel but still reaches onCompleted below.
        if (TextUtils.isEmpty(url)) {
            ViewUtils.showToast(owner.mContext, R.string.share_link_mail_error);
        } else {
            if (target == owner.smsType) {
                // 显示分享对话框
                DialogHelper.shareBySms(owner.mContext, url, shareName, fileCount, cateType, type);
            } else if (target == owner.linkType) {
                // 复制剪贴板
                DialogHelper.sendLinkByMail(owner.mContext, url);
            } else if (target == owner.otherType) {
                // 其他分享方式
                DialogHelper.shareByOthers(owner.mContext, url, shareName, fileCount, cateType, type);
            } else if (target == owner.weixinType) {
                // 分享到微信
                if (!thumbFiles.isEmpty() && owner.mGlobalManager.getWeixinManager().checkInstalled()) {
                    // Only the first staged thumbnail is used. If it cannot be decoded, the method
                    // returns before onCompleted, so the listener is not notified.
                    Bitmap bmp = BitmapFactory.decodeFile(thumbFiles.get(0));
                    if (bmp == null) {
                        // 出错，则直接返回
                        return true;
                    }
                    String msg = ViewUtils.buildShareText(owner.mContext, info.password, shareName, fileCount, cateType, type);
                    owner.mGlobalManager.getWeixinManager().shareWebpage(bmp, link, "", msg, false);
                }
            } else if (target == owner.friendsType) {
                // 分享到朋友圈
                if (!thumbFiles.isEmpty() && owner.mGlobalManager.getWeixinManager().checkInstalled()
                        && owner.mGlobalManager.getWeixinManager().checkApiSupported()) {
                    // Same as the weixin branch, but it also requires checkApiSupported, and it
                    // passes msg twice with true as the last argument.
                    Bitmap bmp = BitmapFactory.decodeFile(thumbFiles.get(0));
                    if (bmp == null) {
                        // 出错，则直接返回
                        return true;
                    }
                    String msg = ViewUtils.buildShareText(owner.mContext, info.password, shareName, fileCount, cateType, type);
                    owner.mGlobalManager.getWeixinManager().shareWebpage(bmp, link, msg, msg, true);
                }
            } else if (target == owner.mailType) {
                // 邮件
                SendEmailActivity.start(owner.mContext, link, owner.mContext.getString(R.string.share_pwd,
                        info.password), items);
            }

        }

        // Reached for every target, including the empty-URL toast case.
        if (owner.mListener != null) {
            owner.mListener.onCompleted(items);
        }

        return true;
    }

    /**
     * Example: an image node with nid N at index 2 copies N_t2, or N_t1 if N_t2 is absent, to
     * share_thumb.tmp.2.png. Nodes of other categories, or with neither file, are skipped, and the
     * index keeps each copy's name distinct. If nothing was staged, a default image is copied from
     * a raw resource once and its path is added, so the returned list is never empty.
     */
    private ArrayList<String> buildThumbFiles(List<FileNode> items) {
        ArrayList<String> thumb = new ArrayList<String>();
        File dir = new File(CoreManager.getInstance().getSession().cacheDir, "thumb");
        for (int i = 0; i < items.size(); i++) {
            FileNode node = items.get(i);
            if (node.fileCategory == 1) {
                File f = new File(dir, node.nid + "_t2");
                if (!f.exists()) {
                    f = new File(dir, node.nid + "_t1");
                }
                if (false == f.exists()) {
                    continue;
                }

                File tmpFile = new File(dir, "share_thumb.tmp." + i + ".png");
                // 如果文件存在，则先删除
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                FileInputStream fInStream = null;
                try {
                    fInStream = new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }

                copyStream(fInStream, tmpFile);

                thumb.add(tmpFile.getAbsolutePath());
            }
        }
        if (thumb.size() == 0) {
            // 一张默认的微信图片
            File tmpFile = new File(dir, "default_share_thumb.tmp.1.png");
            if (false == tmpFile.exists()) {
                // 如果不存在，先创建
                try {
                    // Creates the thumb directory when it is missing, because the loop above only
                    // reads from it.
                    File f = new File(dir.getAbsolutePath());
                    if (!f.isDirectory()) {
                        f.mkdirs();
                    }
                    InputStream is = owner.mContext.getResources().openRawResource(
                            R.raw.default_share_thumb); // 默认图片
                    copyStream(is, tmpFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The path is added even when the copy failed, so decodeFile may return null for it
            // later.
            thumb.add(tmpFile.getAbsolutePath());
        }
        return thumb;
    }

    /**
     * Takes ownership of in and closes it together with the output stream in every case. It copies
     * in 1024-byte chunks. An IOException shows the storage error toast and deletes the partial
     * file, while a FileNotFoundException is only logged.
     */
    private void copyStream(InputStream in, File file) {
        FileOutputStream fos = null;
        boolean failed = false;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            failed = true;
            e1.printStackTrace();
            // 读写SD卡错误
            ViewUtils.showToast(owner.mContext, R.string.share_link_sd_err);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (failed) {
                file.delete();
            }
        }
    }

    /**
     * Does nothing when the share was cancelled. A nonzero errno is looked up by its string form,
     * with errmsg passed along too; otherwise the network toast appears. A null exception shows no
     * toast, but the waiting dialog is still hidden.
     */
    @Override
    public Object onError(Object exception) {
        if (owner.cancelToken.isCancelled())
            return true;

        if (exception != null) {
            ApiException err = (ApiException)exception;
            if (null != err && null != err.errorInfo && 0 != err.errorInfo.errno) {
                ViewUtils.showToast(owner.mContext, owner.mGlobalManager.getErrorManager().getMessage(
                        String.valueOf(err.errorInfo.errno), err.errorInfo.errmsg));
            } else {
                ViewUtils.showToast(owner.mContext, R.string.network_disabled);
            }
        }

        owner.setProgressDialogVisibility(false, R.string.waitting_operation, owner.cancelListener);

        return true;
    }
}
