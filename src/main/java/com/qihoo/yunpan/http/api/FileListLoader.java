/*
 * Loads one page of the user's files for a category and reports the result through an
 * IYunpanHttpCallBack. The constructor stores the activity, category, paging start, count and
 * callback. execute2 turns these into a parameter map and starts a FileListTask with the activity.
 * Album requests go to the directory-list method, and every other category goes to the node-list
 * method with a numeric code from categoryToInt plus sort fields. FileListTask reads sortKey,
 * category, start and callback back from this object, so those package fields are shared state.
 */
package com.qihoo.yunpan.http.api;

import android.app.Activity;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.IYunpanHttpCallBack;

import java.util.HashMap;
import java.util.Map;

public final class FileListLoader {

    private final String nodeListMethod = "File.getNodeListByCategory";
    private final String dirListMethod = "File.getDirListIncludePic";

    /**
     * sortKey is never put into the request; FileListTask only passes it back to the callback's
     * exceptionCaught.
     */
    String sortKey;
    int start;
    FileCategory category;
    IYunpanHttpCallBack callback;
    private boolean descending;// if sort desc
    String methodName;
    Activity activity;
    private int count;

    {
        // Defaults are descending order, image category and sortKey "0"; the constructor keeps
        // image when it is given a null category.
        descending = true;
        sortKey = "0";
        methodName = "";
        activity = null;
        category = FileCategory.image;
        start = 0;
        count = 0;
        callback = null;
    }

    public FileListLoader(Activity activity, FileCategory category, int start, int count,
            IYunpanHttpCallBack callback) {
        this.activity = activity;
        // A null argument keeps the image default instead of leaving the field null.
        if (category != null) {
            this.category = category;
        }
        this.start = start;
        this.count = count;
        this.callback = callback;
    }

    /**
     * Maps a category to the server's numeric code: image 1, document 2, music 3, video 4, album
     * 5; other and null both give 0.
     */
    public static int categoryToInt(FileCategory c) {
        int result = 0;
        if (c != null) {
            if (c == FileCategory.image)
                result = 1;
            else if (c == FileCategory.document)
                result = 2;
            else if (c == FileCategory.music)
                result = 3;
            else if (c == FileCategory.video)
                result = 4;
            else if (c == FileCategory.album)
                result = 5;
        }
        return result;
    }

    private static FileCategory intToCategory(int i) {
        return i == 1 ? FileCategory.image : i == 2 ? FileCategory.document : i == 3 ? FileCategory.music : i == 4 ? FileCategory.video
                : i == 5 ? FileCategory.album : FileCategory.other;
    }

    private void setDescending(boolean b) {
        descending = b;
    }

    public final void execute2() {
        Map<String, String> paramMap = new HashMap<String, String>();
        // The token is read from AppConfig on each call, so a token that changes after
        // construction is still used.
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put("start", String.valueOf(this.start));
        paramMap.put("count", String.valueOf(this.count));
        paramMap.put("thumb", "1");

        if (category != null) {
            // Album lists directories, so it sends only size besides the paging fields and leaves
            // out file_category, sort order and preview.
            if (category == FileCategory.album) {
                methodName = dirListMethod;
                paramMap.put("size", "205_205");
            } else {
                methodName = nodeListMethod;
                // For example, FileCategory.music gives file_category "3".
                paramMap.put("file_category", String.valueOf(categoryToInt(category)));
                paramMap.put("size", "205_205");
                // Sorting always uses the fixed key "fmtime"; the descending flag only picks
                // isdesc "1" or "0".
                paramMap.put("skey", "fmtime");
                if (descending) {
                    paramMap.put("isdesc", "1");
                } else {
                    paramMap.put("isdesc", "0");
                }
                paramMap.put("preview", "1");
            }
            // The loader passes itself so the task can read category, start, callback and sortKey
            // when the reply arrives.
            new FileListTask(this, FileList.class, methodName, paramMap, activity)
                    .execute(new Void[0]);
        }
    }

    /**
     * Changes only the value handed to the callback on errors; the request that execute2 builds
     * does not use it.
     */
    public final void setSortKey(String key) {
        sortKey = key;
    }
}
