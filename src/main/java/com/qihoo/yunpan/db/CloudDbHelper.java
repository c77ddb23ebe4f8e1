/*
 * Opens the per-account SQLite database through one lazily created helper, guarded by LOCK.
 * getInstance() builds the helper from the application context on first use, and releaseInstance()
 * closes it, so a later getInstance() opens the file for the current qid. onCreate builds the
 * tables of a new database file, two of them from SQL supplied by CoreTableSchema and
 * UserConstantDao. onUpgrade passes version changes to DbUpgrader.
 */
package com.qihoo.yunpan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CoreTableSchema;
import com.qihoo.yunpan.db.dao.UserConstantDao;

public final class CloudDbHelper extends SQLiteOpenHelper {

	/**
	 * Holds the one open helper. getInstance() sets it and releaseInstance() resets it to null,
	 * both while holding LOCK.
	 */
	private static CloudDbHelper sInstance = null;
	
	public static final int MAX_ITEMS = 300;
	public static final int MAX_AGE_DAYS = 30;

	/**
	 * Passed to SQLiteOpenHelper. Opening a stored database with a lower version runs onUpgrade
	 * with that version and 11.
	 */
	private static final int DB_VERSION = 11;

	/**
	 * Monitor shared by getInstance() and releaseInstance(), so creating and releasing sInstance
	 * never interleave.
	 */
	final public static Object LOCK = new Object();
	
	private CloudDbHelper(Context applicationContext) {
		super(applicationContext, getDbName(), null, DB_VERSION);
	}
	
	private static synchronized CloudDbHelper getInstance(Context applicationContext) {
		if (sInstance == null) {
			sInstance = new CloudDbHelper(applicationContext);
		}
		return sInstance;
	}
	
	/**
	 * Returns true after closing and clearing the helper, or when none is open. If close throws,
	 * the error is printed, false is returned, and sInstance stays set because the assignment
	 * below is skipped.
	 */
	public static boolean releaseInstance() {
		synchronized (LOCK) {
			boolean b = true;
			try {
				if (sInstance != null) {
					sInstance.close();
				}
				sInstance = null;
			} catch (Exception e) {
				e.printStackTrace();
				b = false;
			}
			return b;
		}
	}
	
	/**
	 * The database name is fixed when the helper is built here, from the qid current at that
	 * moment.
	 */
	public static CloudDbHelper getInstance() {
		synchronized (LOCK) {
			if (sInstance == null) {
				sInstance = getInstance(YunpanApp.getAppContext());
			}
			return sInstance;
		}
	}
	
	@SuppressWarnings("unused")
	private static boolean deleteDb(Context applicationContext) {
		return applicationContext.deleteDatabase(getDbName());
	}
	
	/**
	 * Gives one file per account: a qid of 42 yields db_42.db. The name is read only in the
	 * constructor, so a new qid takes effect only after releaseInstance() and a fresh
	 * getInstance().
	 */
	private static String getDbName() {
		return "db_" + AppConfig.getQid() + ".db";
	}

	/**
	 * SQLiteOpenHelper calls this when the database file is new. Every statement uses "if not
	 * exists", so tables that already exist are left as they are.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists userconfig (_id integer primary key autoincrement ," + "key varchar(255), value varchar(255))");
		
		// pid and nid default to 0, and scid, hash and preview default to empty strings. The other
		// columns have no default.
		db.execSQL("create table if not exists cachelist (_id integer primary key autoincrement ,"
				+ "path varchar(255), fname varchar(30) ," + "size varchar(20),version varchar(5)," + "fmtime varchar(30)," + "isfile varchar(5),"
				+ "thumb varchar(100)," + "pid long default 0," + "nid long default 0," + "s1 varchar(50)," + "s2 varchar(50)," + "scid varchar(50) default '',"
				+ "hash varchar(50) default '',"
				+ "preview varchar(100) default '',"
				+ "selected_save_path varchar(255),"
				+ "down_status varchar(5),down_time varchar(255)" + ")");
		
		db.execSQL("create table if not exists scanlist (_id integer primary key autoincrement ," + "fullpath varchar(255), name varchar(30),"
				+ "time varchar(30)," + "size varchar(20),version varchar(5)," + "thumb varchar(100) default ''," + "pid long default 0,"
				+ "nid long default 0," + "s1 varchar(50) default ''," + "s2 varchar(50) default ''" + ")");
		
		db.execSQL("create table if not exists downloadlist (_id integer primary key autoincrement ," + "fullpath varchar(255), name varchar(30),"
				+ "time varchar(30)," + "size varchar(20),version varchar(5)," + "thumb varchar(100) default ''," + "pid long default 0,"
				+ "nid long default 0," + "s1 varchar(50) default ''," + "s2 varchar(50) default ''" + ")");
		
		db.execSQL("create table if not exists uploadlist (_id integer primary key autoincrement ," + "fullpath varchar(255), name varchar(30),"
				+ "time varchar(30)," + "size varchar(20),version varchar(5)," + "thumb varchar(100) default ''," + "pid long default 0,"
				+ "nid long default 0," + "s1 varchar(50) default ''," + "s2 varchar(50) default ''," + "last_download varchar(30),"
				+ "last_read varchar(30)," + "local_path varchar(255)," + "isfavorite interger default 0" + ")");
		
		db.execSQL("create table if not exists uploadtask (_id integer primary key autoincrement ,"
				+ "tid varchar(255),remote_filename varchar(255), local_filename varchar(255),hash varchar(40),"
				+ "size varchar(20),completed_size varchar(20), progress integer,block_count integer,"
				+ " finish_block_count integer, version varchar(5), status varchar(5), time varchar(19),is_createdir varchar(5) default '0'," 
				+ " mine_type varchar(30) default ''," + "thumb varchar(100) default ''," + "pid long default 0," + "s1 varchar(50) default ''," + "s2 varchar(50) default ''"
				+ "," + "is_download integer default 0,compress_param text default ''" + ")");
		
		db.execSQL("create table if not exists uploadtaskblock (_id integer primary key autoincrement ,"
				+ "task_id integer,remote_filename varchar(255),bidx integer,boffset integer,"
				+ "bhash varchar(40),bsize integer,found char(1),status varchar(5) default '0'" + ")");

		// In this table id is the autoincrement key, while _id is an ordinary text column.
		// backuptime defaults to the local time of the insert.
		db.execSQL("create table if not exists backupfile (id INTEGER primary key autoincrement," + "_id varchar(10) default ''," 
				+ "bucket_display_name varchar(100) default ''," + "bucket_id varchar(100) default ''," + "_data varchar(300) default '',"
				+ "date_added varchar(30) default ''," + "date_modified varchar(30) default ''," + "datetaken varchar(30) default ''," 
				+ "_display_name varchar(100) default ''," + "_size integer default 0," + "type varchar(30) default ''," 
				+ "operate_types varchar(50) default ''," + "status integer default 0," + "pid long default 0," + "nid long default 0"
				+ "," + "backuptime text default (datetime('now','localtime'))"
				+ ")");
		
		db.execSQL("create table if not exists historyoperate (id integer primary key autoincrement,"
				+ "remote_path varchar(100) default '',remote_name varchar(100) default ''," 
				+ "local_file varchar(100) default '',type integer default -1,dotime text default (datetime('now','localtime')))");

		// extra is declared as text, while the other cloud_history columns are bounded varchar.
		// Each of them defaults to an empty string.
		db.execSQL("create table if not exists cloud_history (_id integer primary key autoincrement, "
				+ "id varchar(100) default '', qid varchar(50) default '', action varchar(20) default '', ftype varchar(20) default '', "
				+ "count varchar(20) default '', ctime varchar(20) default '', target varchar(300) default '', "
				+ "terminal varchar(100) default '', extra text default '' )");

		// These two tables take their create statements from CoreTableSchema and UserConstantDao
		// rather than inline SQL.
		db.execSQL(CoreTableSchema.createTableSql());
		db.execSQL(UserConstantDao.createTableSql());
	}

	/**
	 * Hands the stored and target versions unchanged to a new DbUpgrader.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
		DbUpgrader dbUpgrader = new DbUpgrader();
	    dbUpgrader.migrate(paramSQLiteDatabase,paramInt1,paramInt2);
	}

}
