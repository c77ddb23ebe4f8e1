/*
 * Disband response adding a single boolean data field to the GeneralInfo fields.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

/**
 * 圈解散
 */
public class Disbanded extends GeneralInfo {
	
	public boolean data;

}
