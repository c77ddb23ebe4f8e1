/*
 * Opens the per-account group database through one lazily created helper, guarded by LOCK.
 * getInstance() creates it from the application context and releaseInstance() closes it. onCreate
 * builds the group tables for a new file, and onUpgrade passes version changes to DbUpgrader. It
 * is built the same way as CloudDbHelper but uses a separate file name and a separate set of
 * tables.
 */
package com.qihoo.yunpan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;

public final class GroupDbHelper extends SQLiteOpenHelper {

    /**
     * Holds the one open helper. getInstance() sets it and releaseInstance() clears it, both under
     * LOCK.
     */
    private static GroupDbHelper sInstance = null;
    
    public static final int MAX_ITEMS = 300;
    public static final int MAX_AGE_DAYS = 30;

    /**
     * Passed to SQLiteOpenHelper. It has the same value as CloudDbHelper's, and both helpers use
     * DbUpgrader, so a version step applies to both files.
     */
    private static final int DB_VERSION = 11;

    /**
     * Monitor shared by getInstance() and releaseInstance(), so creating and releasing sInstance
     * never interleave.
     */
    final public static Object LOCK = new Object();
    
    private GroupDbHelper(Context applicationContext) {
        super(applicationContext, getDbName(), null, DB_VERSION);
    }
    
    private static synchronized GroupDbHelper getInstance(Context applicationContext) {
        if (sInstance == null) {
            sInstance = new GroupDbHelper(applicationContext);
        }
        return sInstance;
    }
    
    /**
     * Returns true after closing and clearing the helper, or when none is open. If close throws,
     * it returns false and sInstance is left set.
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
     * Builds the helper on first use. The file name is fixed then from the current qid.
     */
    public static GroupDbHelper getInstance() {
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
     * The "db_g_" prefix keeps group data apart from the account's "db_" file: a qid of 42 yields
     * db_g_42.db, next to db_42.db. A qid change needs releaseInstance() first, because the name
     * is read only in the constructor.
     */
    private static String getDbName() {
        return "db_g_" + AppConfig.getQid() + ".db";
    }

    /**
     * Called when the group database file is new. Each create uses "if not exists", so existing
     * tables are left as they are.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        
        // Columns match GroupInfoColumns. Only attorn_time has a default, an empty string.
        db.execSQL("create table if not exists groupinfo (_id integer primary key autoincrement ,"
                + "gid varchar(255), cqid varchar(255), name varchar(255), logo varchar(255), ctime varchar(255), mtime varchar(255), "
                + "s1 varchar(50), remark varchar(255), code varchar(255), status varchar(255), classid varchar(255), attorn_time varchar(255) default '',"
                + " cid varchar(255), user_count varchar(255), user_role varchar(255), add_group_time varchar(255)" + ")");
        // GroupProvider's groupinfo projection also serves file_count
        db.execSQL("alter table groupinfo add column file_count varchar(255)");
        
        // Column set named by GroupCacheListColumns. The ids and times are long with default 0,
        // and the remaining columns are text with no default.
        db.execSQL("create table if not exists cachelist (_id integer primary key autoincrement ,"
                + "path varchar(255), fname varchar(30)," 
                + "dir_version integer default 0,"
                + "gcid long default 0,"
                + "qid long default 0," 
                + " gid long default 0," 
                + " pid long default 0,"
                + "nid long default 0," 
                + " type varchar(50)," 
                + " down_status varchar(5),"
                + " down_time varchar(255)," 
                + " s1 varchar(50)," 
                + " s2 varchar(50)," 
                + " thumb varchar(255),"
                + " preview varchar(255),"
                + " selected_save_path varchar(255),"
                + " size long default 0,"
                + " status varchar(255),"
                + " create_time long default 0,"
                + " modify_time long default 0,"
                + " attribute varchar(30),"
                + " file_hash varchar(255),"
                + " version varchar(255),"
                + " mtime varchar(255),"
                + " scid varchar(255),"
                + " file_category varchar(255),"
                + " user_name varchar(255),"
                + " download_count varchar(255),"
                + " dump_count varchar(255),"
                + " remark archar(255)" 
                + ")");

        // Same definition as the scanlist table in CloudDbHelper.
        db.execSQL("create table if not exists scanlist (_id integer primary key autoincrement ,"
                + "fullpath varchar(255), name varchar(30)," + "time varchar(30)," + "size varchar(20),version varchar(5)," + "thumb varchar(100) default '',"
                + "pid long default 0," + "nid long default 0," + "s1 varchar(50) default ''," + "s2 varchar(50) default ''" + ")");
        
        // Unlike the per-account downloadlist, this one also has qid and gid columns, both
        // defaulting to 0.
        db.execSQL("create table if not exists downloadlist (_id integer primary key autoincrement ,"
                + "fullpath varchar(255), name varchar(30)," + "time varchar(30)," + "size varchar(20),version varchar(5)," + "thumb varchar(100) default '',"
                + "qid long default 0," + "gid long default 0," + "pid long default 0," + "nid long default 0," + "s1 varchar(50) default '',"
                + "s2 varchar(50) default ''" + ")");
        
        // Adds qid and gid, both defaulting to 0, to the per-account uploadlist layout.
        db.execSQL("create table if not exists uploadlist (_id integer primary key autoincrement ,"
                + "fullpath varchar(255), name varchar(30)," + "time varchar(30)," + "size varchar(20),version varchar(5)," + "thumb varchar(100) default '',"
                + "qid long default 0," + "gid long default 0," + "pid long default 0," + "nid long default 0,"
                + "s1 varchar(50) default ''," + "s2 varchar(50) default ''," + "last_download varchar(30)," + "last_read varchar(30)," + "local_path varchar(255),"
                + "isfavorite interger default 0" + ")");
        
        // Same columns and defaults as the per-account uploadtask, which is why
        // GroupUploadTaskColumns repeats UploadTaskColumns.
        db.execSQL("create table if not exists uploadtask (_id integer primary key autoincrement ,"
                + "tid varchar(255),remote_filename varchar(255), local_filename varchar(255),hash varchar(40)," + "size varchar(20),completed_size varchar(20),"
                + " progress integer,block_count integer," + " finish_block_count integer, version varchar(5), status varchar(5), time varchar(19),"
                + "is_createdir varchar(5) default '0'," + " mine_type varchar(30) default ''," + "thumb varchar(100) default ''," + "pid long default 0,"
                + "s1 varchar(50) default ''," + "s2 varchar(50) default ''" + "," + "is_download integer default 0,compress_param text default ''" + ")");
        
        // Block rows point to their task through task_id. status defaults to '0'.
        db.execSQL("create table if not exists uploadtaskblock (_id integer primary key autoincrement ,"
                + "task_id integer,remote_filename varchar(255),bidx integer,boffset integer,"
                + "bhash varchar(40),bsize integer,found char(1),status varchar(5) default '0'" + ")");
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
