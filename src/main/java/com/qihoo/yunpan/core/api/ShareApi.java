/*
 * Creates share links for nodes, optionally protects a link with a password, and sends mail
 * through the mail host. getShareInfo asks the wapi host for a link. When a password link is
 * wanted and none came back, it passes the ShareInfo to setSharePassword, which fills in the
 * password on the same object. Every reply's errno and errmsg are copied onto the ShareInfo. JSON
 * errors are rethrown as ApiException.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareApi {
    /**
     * @param ids 文件nids
     * @throws ApiException
     */
    public static ShareInfo getShareInfo(String ids,User user, boolean isPasswordLink) {
        ApiResponse r = 
            ApiClient.requestWithFiles(user.userConfig.wapiUrl, 
                    "Mlink.shareFiles", 
                    null, 
                    ViewUtils.copyArray("nids", ids), 
                    null,
                    null,
                    false,
                    true,
                    user);
        
        try {
            JSONObject json = ApiClient.toJsonChecked(r, true, true);
            ShareInfo info = BeanParser.parseShareInfo(json);
            // The server status is kept on the bean so that callers can inspect it without the
            // ApiResponse.
            info.errno = r.errno;
            info.errmsg = r.errmsg;
            // A password is requested with ispassword "1" only when the caller wants a password
            // link and the reply has none. The same info object is then returned after it has been
            // updated.
            return (isPasswordLink && TextUtils.isEmpty(info.password)) ?
                    setSharePassword(info.shareUrl, "1", user, info) : info;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    private static ShareInfo setSharePassword(final String shareurl, 
            final String ispassword, User user, ShareInfo originInfo) {
        // Short url string.
        int pos = originInfo.shareUrl.lastIndexOf("/");
        // Takes the text after the last "/", so a link ending in "/abc" gives "abc". If there is
        // no slash, lastIndexOf returns -1 and the whole URL is used.
        String shorturl = originInfo.shareUrl.substring(pos + 1, originInfo.shareUrl.length());
        
        ApiResponse r = 
            ApiClient.requestWithFiles(user.userConfig.wapiUrl,
                    "Link.setShareLinkPwd", 
                    ViewUtils.copyArray("shorturl", shorturl, "ispassword", ispassword), 
                    null, 
                    null,
                    null,
                    false,
                    true,
                    user);

        try {
            JSONObject json = ApiClient.toJsonChecked(r, true, true);
            // A reply without a password field throws an ApiException. On success, the password,
            // errno and errmsg are written into originInfo.
            originInfo.password = json.getString("password");
            originInfo.errno = r.errno;
            originInfo.errmsg = r.errmsg;
            return originInfo;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static boolean sendMail(String title, String body, 
            ArrayList<String> receivers, User user) {
        // All receivers are joined with ViewUtils.join into a single tomail value, and each field
        // is then URL-encoded as UTF-8.
        String reciver = ViewUtils.join(receivers);
        
        ApiResponse r = 
            ApiClient.requestWithFiles(user.userConfig.mailUrl, 
                    "Mail.sendMail", 
                    null, 
                    ViewUtils.copyArray("username", ViewUtils.encode(user.userName,"utf-8"), 
                                        "subject", ViewUtils.encode(title,"utf-8"), 
                                        "message", ViewUtils.encode(body,"utf-8"), 
                                        "tomail", ViewUtils.encode(reciver,"utf-8")), 
                    null,
                    null,
                    false,
                    true,
                    user);
        try {
            JSONObject objReturn = new JSONObject(r.text);
            // The parsed errno is written back into r, and only 0 counts as sent.
            r.errno = objReturn.getInt("errno");
            return (r.errno == 0) ? true : false;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
