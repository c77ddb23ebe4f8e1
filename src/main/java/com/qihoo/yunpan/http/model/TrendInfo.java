/*
 * Models one activity entry and moves it between Android database rows and objects.
 * getContentValues writes each field under a column of the same name and turns the extra list into
 * JSON with one static Gson. setContentValues reads the same columns back from a Cursor and parses
 * extra with a TypeToken. The three display flags are neither written nor read, so an object
 * filled from a row keeps whatever flag values it already had.
 */
package com.qihoo.yunpan.http.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendInfo implements Serializable {
	private static final long serialVersionUID = 7642041003268846156L;

	/**
	 * String values for the action field (for example file_add) and the ftype field (for example
	 * image).
	 */
	public interface TrendInfoType {
		public String FILE = "file";
		public String IMAGE = "image";
		public String BROWSE_FILE = "browse_file";
		public String SHARE_ADD = "share_add";
		public String FILE_UPDATE = "file_update";
		public String FILE_ADD = "file_add";
		public String OPEN_FILE = "open_file";
		public String VIDEO = "video";
	}

	/**
	 * Known values for the terminal field.
	 */
	public interface TrendInfoTernimal {
		public String WEB = "web";
		public String CHROMEEXTENSION = "chromeExtension";
		public String IEPLUGIN = "iePlugin";
		public String BOX = "box";
		public String PC = "pc";
		public String ANDROID_SDK = "android_sdk";
		public String ANDROID = "android";
		public String IPHONE = "iphone";
		public String WEB_UPLOADPLUGIN = "web_uploadplugin";
		public String UI = "UI";
	}

	public String id; /* 动态 id */
	public String qid; /* 该动态所属账户 qid */
	public String action; /* 动态类型 */
	public String ftype; /* 文件类型，如 image, video, file 等 */
	public int count; /* 变动文件个数 */
	public long ctime; /* 创建时间 */
	public String target; /* 所属目录 */
	public String terminal; /* 终端，如 android,pc等 */
	public List<TrendExtraInfo> extra; /* 该动态包含的文件夹或文件对应的信息 */

	/**
	 * Display-only flags; they are not stored in or loaded from rows.
	 */
	public boolean needShowDayLine = false;
	
	// 需要年分割线
	public boolean needShowYearLine = false;
	
	public boolean needShowDay = false;

	/**
	 * One Gson instance shared by all objects to write and read the extra JSON.
	 */
	static Gson gson = new Gson();

	public TrendInfo() {
		id = "";
		qid = "";
		action = "";
		ftype = "";
		count = 0;
		ctime = 0;
		target = "";
		terminal = "";
		extra = new ArrayList<TrendExtraInfo>();
	}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();

		cv.put("id", id);
		cv.put("qid", qid);
		cv.put("action", action);
		cv.put("ftype", ftype);
		cv.put("count", count);
		// ctime is stored multiplied by 1000, so 1500 becomes 1500000. setContentValues reads the
		// column back without dividing.
		cv.put("ctime", ctime*1000);
		cv.put("target", target);
		cv.put("terminal", terminal);
		if(gson!=null)
			cv.put("extra", gson.toJson(extra));
		return cv;
	}

	/**
	 * Expects the cursor to sit on a row using the same column names that getContentValues writes.
	 */
	public void setContentValues(Cursor cursor) {
		id = cursor.getString(cursor.getColumnIndex("id"));
		qid = cursor.getString(cursor.getColumnIndex("qid"));
		action = cursor.getString(cursor.getColumnIndex("action"));
		ftype = cursor.getString(cursor.getColumnIndex("ftype"));
		count = cursor.getInt(cursor.getColumnIndex("count"));
		ctime = cursor.getLong(cursor.getColumnIndex("ctime"));
		target = cursor.getString(cursor.getColumnIndex("target"));
		terminal = cursor.getString(cursor.getColumnIndex("terminal"));
		// A failed JSON parse is swallowed and extra keeps its old value. A null column makes Gson
		// return null, so extra can end up null.
		try {
			// The anonymous subclass keeps the generic element type, so Gson builds TrendExtraInfo
			// objects rather than maps.
			TypeToken<List<TrendExtraInfo>> type = new TypeToken<List<TrendExtraInfo>>() {
			};
			extra = gson.fromJson(cursor.getString(cursor
					.getColumnIndex("extra")), type.getType());
		} catch (Exception e) {
		}
	}
}
