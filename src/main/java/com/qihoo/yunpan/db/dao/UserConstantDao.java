/*
 * Records contacts keyed by email in the userconstants table, reaching it through the
 * ContentResolver of the Context given at construction. save looks the email up with findByEmail,
 * then either bumps that row's count and modify time or inserts a new row. findAll lists up to
 * maxCount rows, most recently touched first. Both readers turn rows into UserConstantInfo through
 * cursorToInfo, and createTableSql gives the schema whose defaults fill the columns an insert
 * omits.
 */
package com.qihoo.yunpan.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.model.UserConstantInfo;
import com.qihoo.yunpan.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public final class UserConstantDao
{
	
	public static final String TABLE_NAME = "userconstants";
	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CID = "cid";
	public static final String COLUMN_DISPLAY_NAME = "display_name";
	public static final String COLUMN_EMAIL = "email";
	public static final String COLUMN_EMAIL_NUM = "email_num";
	public static final String COLUMN_PHONE_NUMBER = "phone_number";
	public static final String COLUMN_ADD_TIME = "add_time";
	public static final String COLUMN_MODIFY_TIME = "modify_time";
	
	/**
	 * Row cap for findAll. It is an instance field, so each dao carries its own copy of 50.
	 */
	public final int maxCount = 50;
	Context context = null;
	
	public UserConstantDao(Context paramContext){
		context = paramContext;
	}
	
	/**
	 * Reads the cursor's current row and returns null for a null cursor. It also returns null when
	 * any column is missing or unreadable, because getColumnIndexOrThrow throws and the catch
	 * discards the half-filled object.
	 */
	private static UserConstantInfo cursorToInfo(Cursor cursor) {
		UserConstantInfo info = null;
		if (cursor == null)
			return info;
		try {
			info = new UserConstantInfo();
			
			info.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			
			info.cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"));
			
			info.display_name = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
			
			info.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
			
			info.email_num = cursor.getInt(cursor.getColumnIndexOrThrow("email_num"));
		
			info.phone_number = cursor.getString(cursor.getColumnIndexOrThrow("phone_number"));
			
			info.add_time = cursor.getString(cursor.getColumnIndexOrThrow("add_time"));
			
			info.modify_time = cursor.getString(cursor.getColumnIndexOrThrow("modify_time"));
		
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	
	private UserConstantInfo findByEmail(String email) {
		UserConstantInfo info = null;
		Cursor cursor = null;
		if(!TextUtils.isEmpty(email)) {
			try{
				StringBuffer sql = new StringBuffer("");
				sql.append("select * from ").append(TABLE_NAME)
				.append(" where email=" + DatabaseUtils.sqlEscapeString(email));
				// The full select statement, with the email escaped and quoted by sqlEscapeString,
				// goes in the selection argument; projection, arguments and sort order are null.
				// Only the first returned row is used.
				cursor=context.getContentResolver().query(UserConstantContract.GET_INFO_BY_EMAIL_URI, 
							null, sql.toString(), null, null);
				if (cursor != null && cursor.moveToFirst()) {
					info = cursorToInfo(cursor);
				}
			} catch (Exception localException){
				localException.printStackTrace();
			}finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return info;
	}
	
	public static String createTableSql(){
		StringBuffer sql = new StringBuffer("");
		sql.append("create table if not exists ").append(TABLE_NAME).append(" (")
			.append("id").append(" integer primary key autoincrement,")
			.append("cid").append(" text default '',")
			.append("display_name").append(" text default '',")
			.append("email").append(" text default '',")
			.append("email_num").append(" integer default 1,")
			.append("phone_number").append(" text default '',")
			.append("add_time").append(" text default (datetime('now','localtime')),")
			.append("modify_time").append(" text default (datetime('now','localtime')))");
		return sql.toString();
	}
	
	public final boolean save(UserConstantInfo info) {
		boolean flag = true;
		// Null info or an empty email returns false without touching the table. Otherwise the
		// result is true unless an exception is thrown.
		if (info == null || TextUtils.isEmpty(info.email))
			return false;
		
		try{
			boolean exist = true;
			UserConstantInfo tempInfo = findByEmail(info.email);
			// A missing row or a negative id counts as absent, so the insert branch runs.
			if(tempInfo == null || tempInfo.id < 0)
				exist = false;
			StringBuffer sql = new StringBuffer("");
			if(exist) {
				// An existing email keeps its row: email_num goes up by one and modify_time takes
				// TimeUtils.now(). The statement is passed as the where argument, with null
				// values.
				sql.append("update ").append(TABLE_NAME)
				.append(" set email_num=email_num+1,")
				.append(COLUMN_MODIFY_TIME + "=\'" + TimeUtils.now() + "\' ")
				.append("where id=" + tempInfo.id);
				context.getContentResolver().update(UserConstantContract.ADD_USER_CONSTANT_URI, null, sql.toString(), null);
			} else {
				sql.append("insert into ").append(TABLE_NAME)
				.append("(cid,")
				.append("display_name,")
				.append("email,")
				.append("phone_number")
				.append(") values(").append("\'" + info.cid + "\',")
				.append("\'" + info.display_name + "\',")
				.append("\'" + info.email + "\',")
				.append("\'" + info.phone_number + "\'")
				.append(")");
				
				// Only cid, display_name, email and phone_number are supplied. In a table built by
				// createTableSql, email_num starts at 1 and both times default to the local
				// datetime, so a later save of the same email takes the update branch and raises
				// email_num to 2.
				ContentValues values = new ContentValues();
				values.put(COLUMN_CID, info.cid);
				values.put(COLUMN_DISPLAY_NAME, info.display_name);
				values.put(COLUMN_EMAIL, info.email);
				values.put(COLUMN_PHONE_NUMBER, info.phone_number);
				context.getContentResolver().insert(UserConstantContract.ADD_USER_CONSTANT_URI, values);
			}			
		}catch (Exception localException){
			flag = false;
			localException.printStackTrace();
		}
		return flag;
	}
	
	public final List<UserConstantInfo> findAll() {
		List<UserConstantInfo> list = new ArrayList<UserConstantInfo>();
		Cursor cursor = null;
		
		try{
			StringBuffer sql = new StringBuffer("");
			// Sorts by newest modify_time first and breaks ties by email ascending, capped at 50.
			// For example, with equal times an email starting with a comes before one starting
			// with b.
			sql.append("select * from ").append(TABLE_NAME)
			   .append(" order by modify_time desc,")
			   .append("email asc limit 0," + String.valueOf(maxCount));
			cursor = context.getContentResolver().query(UserConstantContract.GET_USER_CONSTANT_LIST_URI, null, sql.toString(), null, null);
			while (cursor != null && cursor.moveToNext()) {
				UserConstantInfo info = cursorToInfo(cursor);
				if (info != null) {
					list.add(info);
				}
			}
		}catch (Exception localException){
			localException.printStackTrace();
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return list;
	}

}
