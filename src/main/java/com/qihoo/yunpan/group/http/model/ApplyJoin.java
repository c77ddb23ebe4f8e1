/*
 * Join-request response wrapping a single boolean result in data, on top of GeneralInfo.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

/**
 * 申请加入群
 */
public class ApplyJoin extends GeneralInfo {

	public boolean data;
}
