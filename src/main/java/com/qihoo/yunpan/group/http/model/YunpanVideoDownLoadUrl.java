/*
 * Response whose data is a string-to-string map that stays null until assigned.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

import java.util.Map;

public class YunpanVideoDownLoadUrl extends GeneralInfo {
    public Map<String, String> data = null;
}
