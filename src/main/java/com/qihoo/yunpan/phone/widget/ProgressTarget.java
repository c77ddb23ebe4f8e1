package com.qihoo.yunpan.phone.widget;

/**
 * 进度通知
 */
public interface ProgressTarget {

	/**
	 * 进度通知
	 * 
	 * @param progress
	 *            当前正在进行的进度
	 */
	public void setProgress(float progress);
	
}
