/*
 * Response whose data is a single string instead of a nested object.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class MusicUrl extends GeneralInfo {
	public String data;
}
