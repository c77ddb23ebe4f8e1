/*
 * Hot-group list response: data.hot_group_list holds GroupInfo records, one per group in the list.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.ArrayList;

/**
 * 热门圈市场列表获取
 */
public class HotGroupList extends GeneralInfo {

    /**
     * 热门圈
     */
    public Data data;

    public class Data {
        public ArrayList<GroupInfo> hot_group_list;
    }
}
