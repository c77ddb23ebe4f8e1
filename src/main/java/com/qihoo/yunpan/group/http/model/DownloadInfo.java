/*
 * Download-list response: data wraps a list of GroupDownloadFile entries, and count holds the
 * number of entries returned.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.ArrayList;

/**
 * 1、返回获取列表
 **/
public class DownloadInfo extends GeneralInfo {
    /**
     * 列表
     */
    public Data data;

    /**
     * 返回的列表数
     */
    public int count;

    public class Data {
        public ArrayList<GroupDownloadFile> file_info;
    }
}
