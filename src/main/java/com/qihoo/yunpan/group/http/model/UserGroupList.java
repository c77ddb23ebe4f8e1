/*
 * Group-list response: data.grouplist holds one GroupInfo record per group returned.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.ArrayList;

public class UserGroupList extends GeneralInfo {

    public Data data;

    public class Data {
        public ArrayList<GroupInfo> grouplist;

    }
}
