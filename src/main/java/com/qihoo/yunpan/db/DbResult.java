/*
 * Fields start as code -1, empty-string data and id -1 until a caller sets them.
 */
package com.qihoo.yunpan.db;

/**
 * 数据库访问返回码对象
 * 
 */
public final class DbResult {
	public int resultCode = -1;
	public Object resultData = "";
	public long resultId = -1L;
}
