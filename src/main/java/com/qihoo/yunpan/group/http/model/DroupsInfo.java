/*
 * Group-information response whose data wraps group_list, a list of GroupsData records each
 * carrying one group's sizes and version.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.ArrayList;

/**
 * 群信息数据包
 */
public class DroupsInfo extends GeneralInfo {

    /**
     * 返回data值
     */
    public Data data;

    public class Data {
        public ArrayList<GroupsData> group_list;
    }


}
