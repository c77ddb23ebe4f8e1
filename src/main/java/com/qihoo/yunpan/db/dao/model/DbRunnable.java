package com.qihoo.yunpan.db.dao.model;

/**
 * 数据库操作runnable封装
 * 
 */
public abstract class DbRunnable {

	/**
	 * 执行数据库操作
	 * 
	 */
	public abstract Object run();
}
