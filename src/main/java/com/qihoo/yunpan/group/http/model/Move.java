/*
 * Move response; data is the boolean result beside the GeneralInfo fields.
 */
package com.qihoo.yunpan.group.http.model;

import com.qihoo.yunpan.http.model.GeneralInfo;

public class Move extends GeneralInfo {

	public boolean data;
}
