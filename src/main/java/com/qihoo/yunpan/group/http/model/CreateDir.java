/*
 * Create-directory response whose data field holds one GroupFile entry.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class CreateDir extends GeneralInfo {

	public GroupFile data;

}
