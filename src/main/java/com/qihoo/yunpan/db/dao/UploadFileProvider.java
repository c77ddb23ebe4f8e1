/*
 * Serves the app's local SQLite tables (uploadlist, cachelist, uploadtask, uploadtaskblock,
 * backupfile, cloud_history, groupfilelist and userconstants) through a single ContentProvider
 * authority. Each URI path maps to an int code that picks both the table and the way the request
 * is run. A static block fills URI_MATCHER and the column maps once. Then query, insert,
 * bulkInsert, update and delete each switch on the matched code and fetch the database from
 * CloudDbHelper.getInstance() at call time, so the provider keeps no connection of its own. Many
 * codes treat the selection or where argument as a complete SQL statement and run it with rawQuery
 * or execSQL, and one code can do different work in different methods. bulkInsert commits every
 * 300 rows and merges incoming cachelist rows with stored rows of the same nid.
 */
package com.qihoo.yunpan.db.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.CacheStore;
import com.qihoo.yunpan.db.CloudDbHelper;

import java.io.File;
import java.util.HashMap;

public class UploadFileProvider extends ContentProvider implements CacheStore {
    
    /**
     * Cap used when inserting through UPLOADFILES or UPLOADFILE_ID: before adding a row,
     * uploadlist is trimmed to the rows whose time is at least the 20th newest. Right after an
     * insert the table therefore holds about this many plus one, or more when several rows share
     * the cut-off time.
     */
    public static final int MAX_RECENT_UPLOADS = 20;
    private static final String TAG = "UploadFileProvider";
    /**
     * Maps paths under the com.qihoo.yunpan.provider.uploadfile authority to the codes below. A
     * path with no registered pattern matches NO_MATCH (-1). That value makes query, getType,
     * delete and update throw, makes insert end in SQLException, and makes bulkInsert do nothing.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Codes for the whole uploadlist table and for one of its rows. The single-row form carries
     * the row _id as the second path segment, as in uploadfiles/7.
     */
    private static final int UPLOADFILES = 1;
    private static final int UPLOADFILE_ID = 2;
	private static final int UPLOADFILE_RESERVED_3 = 3;
	private static final int UPLOADFILE_RESERVED_4 = 4;
	private static final int UPLOADFILE_RESERVED_5 = 5;
	
	/** 
         * user_const模块
        */
    private static final int USER_CONSTANT_ADD = 10001;
    private static final int USER_CONSTANT_LIST = 10002;
    private static final int USER_CONSTANT_BY_EMAIL = 10003;
	
	/** 
         * group_file模块
        */
    private static final int GROUP_FILE_CACHE = 20001;
    private static final int GROUP_FILE_INSERT_TABLE = 20002;
    /**
     * Same value as GROUP_FILE_CACHE, so the getgroupfilecache and cleargroupdatabytype paths both
     * match 20001. Both reach the same branches: the raw-SQL read in query and the groupfilelist
     * delete in delete.
     */
    private static final int GROUP_FILE_CLEAR_BY_TYPE = GROUP_FILE_CACHE;
    
	/** 
         * cloud_history模块
        */
    private static final int CLOUD_HISTORY_DELETE = 30001;
    private static final int CLOUD_HISTORY_CLEAR_ALL = 30002;
    private static final int CLOUD_HISTORY_INSERT= 30003;
    private static final int CLOUD_HISTORY_QUERY= 30004;
    private static final int CLOUD_HISTORY_MAX_CTIME= 30005;
    private static final int CLOUD_HISTORY_DELETE_BY_ID = 30006;
    private static final int CLOUD_HISTORY_INSERT_BROWSE = 30007;
    
	/** 
    * filecache、download模块
   */
    private static final int FILECACHE_INSERT = 40001;
    private static final int FILECACHE_INSERT_BY_NID = 40002;
    private static final int FILECACHE_INSERT_BY_NID_NO_COMPARE = 40003;
    private static final int FILECACHE_INSERT_BY_RECURSION = 40004;
    private static final int FILECACHE_SAVE_YUN_FILE = 40005;
    private static final int FILECACHE_UPDATE_FILE_NAME= 40006;
    private static final int FILECACHE_FIND_ALL_BY_NID = 40007;
    private static final int FILECACHE_FIND_ALL = 40008;
    
    
    private static final int DOWNLOADTASK_QUERY = 40009;
    private static final int DOWNLOADTASK_UPDATE_ALL_STATUS = 40010;
    private static final int DOWNLOADTASK_UPDATE_STATUS = 40011;
    private static final int DOWNLOADFILE_INSERT = 40012;
    private static final int DOWNLOADFILE_QUERY = 40013;
    private static final int DOWNLOADFILE_CANCEL_BY_LIST = 40014;
    private static final int FILECACHE_UPDATE_BY_NID_UP = 40015;
    private static final int FILECACHE_INSERT_BY_NID_IN = 40016;
    private static final int DOWNLOADFILE_QUERY_HASH = 40017;
    private static final int FILECACHE_MOVE_SIZE = 40018;
    private static final int FILECACHE_SEARCH_DOWNLOAD = 40019;
    private static final int FILECACHE_PARENT_NID = 40020;
    private static final int FILECACHE_YUN_FILES_BY_NIDS = 40021;
    private static final int FILECACHE_UPDATE_NAME_BY_NID = 40022;
    private static final int FILECACHE_UPDATE_PATH = 40023;
    private static final int FILECACHE_UPDATE_PATH_BY_NID = 40024;
    private static final int FILECACHE_NICK_BY_NIDS = 40025;
    private static final int FILECACHE_DELETE = 40026;
    private static final int FILECACHE_DELETE_BY_NID = 40027;
    private static final int FILECACHE_DELETE_BY_NIDS = 40028;
    private static final int FILECACHE_DELETE_PID_BY_NID = 40029;
    private static final int FILECACHE_FIND_ONE = 40030;
    private static final int FILECACHE_REPLACE_YUN_LIST = 40031;
    private static final int FILECACHE_UDSD = 40032;
    private static final int FILECACHE_MOVE_DOWNLOAD_FILE = 40033;
    private static final int FILECACHE_UPDATE_DSOLD_TO_NEW = 40034;
    private static final int FILECACHE_UPDATE_S1 = 40035;
    private static final int FILECACHE_CHANGE_DIR_DOWN_STATUS = 40036;
    private static final int FILECACHE_TOTAL_COUNT = 40037;
    private static final int FILECACHE_UPDATE_PATH_NID = 40038;
    private static final int FILECACHE_DELETE_BY_PATH = 40039;
    private static final int DOWNLOADFILE_UPDATE_BLOCK = 40040;
    private static final int DOWNLOADFILE_SEARCH_DIR_STATUS = 40041;
    private static final int DOWNLOADFILE_UDFS = 40042;
    private static final int DOWNLOADFILE_DELETE = 40043;
    private static final int DOWNLOADFILE_DELETE_BY_NIDS = 40044;
    private static final int DOWNLOADFILE_QUERY_BY_NID = 40045;
    private static final int DOWNLOADFILE_UPDATE = 40046;
    private static final int DOWNLOADFILE_UPDATE_BY_NID = 40047;
    private static final int DOWNLOADFILE_UPDATE_FOR_MOVE = 40048;
    private static final int DOWNLOADFILE_UPDATE_FOR_MOVE_BY_NID = 40049;
    private static final int DOWNLOADFILE_CANCEL_TASK_BY_LIST = 40050;
    private static final int DOWNLOADTASK_NUM = 40051;
    private static final int DOWNLOADTASK_QUERY_BLOCK = 40052;
    private static final int DOWNLOADTASK_UPDATE = 40053;
    
   
    /** 
    * backup 模块
   */
	private static final int BACKUP_NOT_BACKUP_BY_BUCKET= 50001;
	private static final int BACKUP_SELECT_BY_COLUMN = 50002;
	private static final int BACKUP_ALREADY_BACKUP_BY_BUCKET = 50003;
	private static final int BACKUP_VIDEO_NOT_BACKUP = 50004;
	private static final int BACKUP_VIDEO_ALREADY_BACKUP = 50005;
	private static final int BACKUP_PHOTO_BY_BUCKET = 50006;
	private static final int BACKUP_VIDEO = 50007;
	private static final int BACKUP_AUTO_PHOTO_INFO = 50008;
	private static final int BACKUP_LAST  = 50009;
	private static final int BACKUP_TODAY= 50010;
	private static final int BACKUP_INSERT_PHOTO= 60001;
	
	/** 
    * upload模块
  */
	private static final int UPLOAD_TASK_INSERT = 70001;
	private static final int UPLOAD_TASK_REMOVE_REPEAT = 70002;
	private static final int UPLOAD_TASK_QUERY = 70003;
	private static final int UPLOAD_TASK_ERROR_NUM= 70004;
	private static final int UPLOAD_TASK_AUTO_NUM = 70005;
	private static final int UPLOAD_TASK_UPDATE= 70006;
	private static final int UPLOAD_TASK_UPDATE_STATUS  = 70007;
	private static final int UPLOAD_TASK_UPDATE_AUTO_STATUS= 70008;
	private static final int UPLOAD_TASK_UPDATE_ALL_STATUS= 70009;
	private static final int UPLOAD_TASK_UPDATE_ONLY_WIFI = 70010;
	private static final int UPLOAD_TASK_QUERY_BLOCK = 70011;
	private static final int UPLOAD_TASK_COMMIT = 70012;
	private static final int UPLOAD_TASK_COMMIT_BY_NID = 70013;
	private static final int UPLOAD_TASK_CANCEL_BY_LIST = 70014;
	private static final int UPLOAD_TASK_CANCEL = 70015;
	private static final int UPLOAD_TASK_CANCEL_AUTO_BY_PATH = 70016;
	private static final int UPLOAD_TASK_CANCEL_AUTO= 70017;
	private static final int UPLOAD_TASK_UPDATE_DOWNLOAD_INFO= 70018;
	private static final int UPLOAD_TASK_AUTO_PHOTO_STATUS = 70019;
	private static final int UPLOAD_TASK_NUM = 70020;
	private static final int UPLOAD_TASK_DOWNLOADING_NUM = 70021;
	private static final int UPLOAD_TASK_ALL = 70022;
	private static final int UPLOAD_TASK_DELETE_BY_LOCAL = 70023;
 
    /**
     * Column maps passed to SQLiteQueryBuilder.setProjectionMap, each key mapped to itself, so
     * requested names pass through unchanged. Once a map is set, the builder rejects a plain
     * column name that is not in it. The maps only matter on the builder path of query (queryMode
     * 0); the raw-SQL modes never consult them.
     */
    private static HashMap<String, String> UPLOADFILE_PROJECTION;
    private static HashMap<String, String> BACKUP_PROJECTION;
    private static HashMap<String, String> CACHE_PROJECTION;
    private static HashMap<String, String> CLOUD_HISTORY_PROJECTION;
    private static HashMap<String, String> UPLOAD_BLOCK_PROJECTION;
    private static HashMap<String, String> GROUP_FILE_PROJECTION;
    private static HashMap<String, String> USER_CONSTANT_PROJECTION;
    private static HashMap<String, String> UPLOAD_TASK_PROJECTION;

    static {
        // Runs once when the class loads, before any provider call can match a URI. Every pattern
        // is a fixed path except uploadfiles/#, where # matches a single segment of digits.
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadfiles", UPLOADFILES);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadfiles/#", UPLOADFILE_ID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/getnotbackupbybucketid", BACKUP_NOT_BACKUP_BY_BUCKET);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/selectbycolumnname", BACKUP_SELECT_BY_COLUMN);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/getalreadybackupbybucketid", BACKUP_ALREADY_BACKUP_BY_BUCKET);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/getvideonotbackup", BACKUP_VIDEO_NOT_BACKUP);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/getvideoalreadybackup", BACKUP_VIDEO_ALREADY_BACKUP);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/getphotobackupbybucketid", BACKUP_PHOTO_BY_BUCKET);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/getvideobackup", BACKUP_VIDEO);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/getautophotobackupinfo", BACKUP_AUTO_PHOTO_INFO);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/getlastbackup", BACKUP_LAST);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/gettodaybackup", BACKUP_TODAY);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "backupfiles/insertphoto", BACKUP_INSERT_PHOTO);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/insert", FILECACHE_INSERT);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/insertbynid", FILECACHE_INSERT_BY_NID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/insertbynidup", FILECACHE_UPDATE_BY_NID_UP);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/insertbynidin", FILECACHE_INSERT_BY_NID_IN);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/insertbynidnotcompare", FILECACHE_INSERT_BY_NID_NO_COMPARE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/insertbyrecursion", FILECACHE_INSERT_BY_RECURSION);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/saveyunfile", FILECACHE_SAVE_YUN_FILE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/updatefilename", FILECACHE_UPDATE_FILE_NAME);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/findallbynid", FILECACHE_FIND_ALL_BY_NID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/findall", FILECACHE_FIND_ALL);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/getmovesize", FILECACHE_MOVE_SIZE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/searchdownload", FILECACHE_SEARCH_DOWNLOAD);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/getparentnid", FILECACHE_PARENT_NID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/getyunfilebynids", FILECACHE_YUN_FILES_BY_NIDS);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/updatefilenamebynid", FILECACHE_UPDATE_NAME_BY_NID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/updatefilepath", FILECACHE_UPDATE_PATH);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/updatefilepathbynid", FILECACHE_UPDATE_PATH_BY_NID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/getnickbynids", FILECACHE_NICK_BY_NIDS);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/delete", FILECACHE_DELETE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/deletebynid", FILECACHE_DELETE_BY_NID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/deletebynids", FILECACHE_DELETE_BY_NIDS);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/deletepidbynid", FILECACHE_DELETE_PID_BY_NID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/findone", FILECACHE_FIND_ONE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/replaceyunlist", FILECACHE_REPLACE_YUN_LIST);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/udsd", FILECACHE_UDSD);

        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/movedownloadfile", FILECACHE_MOVE_DOWNLOAD_FILE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/updatedsoldtonew", FILECACHE_UPDATE_DSOLD_TO_NEW);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/updates1", FILECACHE_UPDATE_S1);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/changedirdownstatus", FILECACHE_CHANGE_DIR_DOWN_STATUS);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/gettotalcount", FILECACHE_TOTAL_COUNT);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/updatepathbynid", FILECACHE_UPDATE_PATH_NID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "filecache/deletebypath", FILECACHE_DELETE_BY_PATH);

        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadtask/downquery", DOWNLOADTASK_QUERY);

        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadtask/updateallstatus", DOWNLOADTASK_UPDATE_ALL_STATUS);

        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadtask/updatestatus", DOWNLOADTASK_UPDATE_STATUS);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadtask/getnum", DOWNLOADTASK_NUM);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadtask/querydownblock", DOWNLOADTASK_QUERY_BLOCK);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadtask/dtupdate", DOWNLOADTASK_UPDATE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/downfileinsert", DOWNLOADFILE_INSERT);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/downfilequery", DOWNLOADFILE_QUERY);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/cancelbylist", DOWNLOADFILE_CANCEL_BY_LIST);

        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/queryhash", DOWNLOADFILE_QUERY_HASH);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/updateblock", DOWNLOADFILE_UPDATE_BLOCK);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/searchdirdownstatus", DOWNLOADFILE_SEARCH_DIR_STATUS);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/udfs", DOWNLOADFILE_UDFS);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/dfdelete", DOWNLOADFILE_DELETE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/dfdeletebynids", DOWNLOADFILE_DELETE_BY_NIDS);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/querybynid", DOWNLOADFILE_QUERY_BY_NID);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/dfupdate", DOWNLOADFILE_UPDATE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/dfupdatebynid", DOWNLOADFILE_UPDATE_BY_NID);

        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/updateformove", DOWNLOADFILE_UPDATE_FOR_MOVE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/updateformovebynid", DOWNLOADFILE_UPDATE_FOR_MOVE_BY_NID);

        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "downloadfile/canceldownloadtaskbylist", DOWNLOADFILE_CANCEL_TASK_BY_LIST);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "cloudhistory/deletecloud", CLOUD_HISTORY_DELETE);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "cloudhistory/clearallcloud", CLOUD_HISTORY_CLEAR_ALL);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "cloudhistory/cloudhisinsert", CLOUD_HISTORY_INSERT);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "cloudhistory/cloudhisquery", CLOUD_HISTORY_QUERY);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "cloudhistory/querymaxctime", CLOUD_HISTORY_MAX_CTIME);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "cloudhistory/cloudhisdelete", CLOUD_HISTORY_DELETE_BY_ID);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "cloudhistory/insertbrowsefile", CLOUD_HISTORY_INSERT_BROWSE);

        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "groupfile/getgroupfilecache", GROUP_FILE_CACHE);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "groupfile/insertgrouptable", GROUP_FILE_INSERT_TABLE);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "groupfile/cleargroupdatabytype", GROUP_FILE_CLEAR_BY_TYPE);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "userconstant/adduserconstant", USER_CONSTANT_ADD);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "userconstant/getuserconstantlist", USER_CONSTANT_LIST);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "userconstant/getinfobyemail", USER_CONSTANT_BY_EMAIL);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/utinsert", UPLOAD_TASK_INSERT);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/removerepeatuploadtask", UPLOAD_TASK_REMOVE_REPEAT);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/utquery", UPLOAD_TASK_QUERY);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/geterrornum", UPLOAD_TASK_ERROR_NUM);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/getautotasknum", UPLOAD_TASK_AUTO_NUM);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/utupdate", UPLOAD_TASK_UPDATE);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/utupdatestatus", UPLOAD_TASK_UPDATE_STATUS);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/updateautostatus", UPLOAD_TASK_UPDATE_AUTO_STATUS);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/utupdateallstatus", UPLOAD_TASK_UPDATE_ALL_STATUS);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/updateonlywifi", UPLOAD_TASK_UPDATE_ONLY_WIFI);
        
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/queryblockinfo", UPLOAD_TASK_QUERY_BLOCK);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/utcommit", UPLOAD_TASK_COMMIT);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/commitbynid", UPLOAD_TASK_COMMIT_BY_NID);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/canceluploadtaskbylist", UPLOAD_TASK_CANCEL_BY_LIST);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/canceluploadtask", UPLOAD_TASK_CANCEL);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/cancelautouploadbypath", UPLOAD_TASK_CANCEL_AUTO_BY_PATH);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/cancelautoupload", UPLOAD_TASK_CANCEL_AUTO);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/updatedowloadinfobynid", UPLOAD_TASK_UPDATE_DOWNLOAD_INFO);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/getautophototaskstatus", UPLOAD_TASK_AUTO_PHOTO_STATUS);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/getuploadtasknum", UPLOAD_TASK_NUM);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/getdownloadingtasknum", UPLOAD_TASK_DOWNLOADING_NUM);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/getalltask", UPLOAD_TASK_ALL);
        URI_MATCHER.addURI("com.qihoo.yunpan.provider.uploadfile", "uploadtasks/delbylocal", UPLOAD_TASK_DELETE_BY_LOCAL);
        
        // All eight maps are created and filled in this same static block, so every one is ready
        // before query first reads them.
        UPLOADFILE_PROJECTION = new HashMap<String, String>();
        BACKUP_PROJECTION= new HashMap<String, String>();
        CACHE_PROJECTION= new HashMap<String, String>();
        CLOUD_HISTORY_PROJECTION = new HashMap<String, String>();
        UPLOAD_BLOCK_PROJECTION = new HashMap<String, String>();
        GROUP_FILE_PROJECTION = new HashMap<String, String>();
        USER_CONSTANT_PROJECTION = new HashMap<String, String>();
        UPLOAD_TASK_PROJECTION = new HashMap<String, String>();

        UPLOADFILE_PROJECTION.put("_id", "_id");
        UPLOADFILE_PROJECTION.put("name", "name");
        UPLOADFILE_PROJECTION.put("fullpath", "fullpath");
        UPLOADFILE_PROJECTION.put("time", "time");
        UPLOADFILE_PROJECTION.put("size", "size");
        UPLOADFILE_PROJECTION.put("version", "version");
        UPLOADFILE_PROJECTION.put("thumb", "thumb");
        UPLOADFILE_PROJECTION.put("nid", "nid");
        UPLOADFILE_PROJECTION.put("pid", "pid");

        BACKUP_PROJECTION.put("bucket_display_name", "bucket_display_name");
        BACKUP_PROJECTION.put("bucket_id", "bucket_id");
        BACKUP_PROJECTION.put("_data", "_data");
        BACKUP_PROJECTION.put("date_added", "date_added");
        BACKUP_PROJECTION.put("date_modified", "date_modified");
        BACKUP_PROJECTION.put("datetaken", "datetaken");
        BACKUP_PROJECTION.put("_display_name", "_display_name");
        BACKUP_PROJECTION.put("_size", "_size");
        BACKUP_PROJECTION.put("type", "type");
        BACKUP_PROJECTION.put("operate_types", "operate_types");
        BACKUP_PROJECTION.put("status", "status");
        BACKUP_PROJECTION.put("nid", "nid");
        BACKUP_PROJECTION.put("pid", "pid");
        BACKUP_PROJECTION.put("backuptime", "backuptime");

        CACHE_PROJECTION.put("_id", "_id");
        CACHE_PROJECTION.put("s2", "s2");
        CACHE_PROJECTION.put("path", "path");
        CACHE_PROJECTION.put("fname", "fname");
        CACHE_PROJECTION.put("size", "size");
        CACHE_PROJECTION.put("version", "version");
        CACHE_PROJECTION.put("fmtime", "fmtime");
        CACHE_PROJECTION.put("isfile", "isfile");
        CACHE_PROJECTION.put("thumb", "thumb");
        CACHE_PROJECTION.put("scid", "scid");
        CACHE_PROJECTION.put("nid", "nid");
        CACHE_PROJECTION.put("pid", "pid");
        CACHE_PROJECTION.put("hash", "hash");
        CACHE_PROJECTION.put("preview", "preview");
        CACHE_PROJECTION.put("down_status", "down_status");
        CACHE_PROJECTION.put("selected_save_path", "selected_save_path");
        CACHE_PROJECTION.put("down_time", "down_time");
        CACHE_PROJECTION.put("s1", "s1");
        
        CLOUD_HISTORY_PROJECTION.put("_id", "_id");
        CLOUD_HISTORY_PROJECTION.put("id", "id");
        CLOUD_HISTORY_PROJECTION.put("qid", "qid");
        CLOUD_HISTORY_PROJECTION.put("action", "action");
        CLOUD_HISTORY_PROJECTION.put("ftype", "ftype");
        CLOUD_HISTORY_PROJECTION.put("count", "count");
        CLOUD_HISTORY_PROJECTION.put("ctime", "ctime");
        CLOUD_HISTORY_PROJECTION.put("target", "target");
        CLOUD_HISTORY_PROJECTION.put("terminal", "terminal");
        CLOUD_HISTORY_PROJECTION.put("extra", "extra");
        
        UPLOAD_BLOCK_PROJECTION.put("_id", "_id");
        UPLOAD_BLOCK_PROJECTION.put("remote_filename", "remote_filename");
        UPLOAD_BLOCK_PROJECTION.put("bidx", "bidx");
        UPLOAD_BLOCK_PROJECTION.put("boffset", "boffset");
        UPLOAD_BLOCK_PROJECTION.put("bhash", "bhash");
        UPLOAD_BLOCK_PROJECTION.put("bsize", "bsize");
        UPLOAD_BLOCK_PROJECTION.put("found", "found");
        UPLOAD_BLOCK_PROJECTION.put("status", "status");
        
        GROUP_FILE_PROJECTION.put("_id", "_id");
        GROUP_FILE_PROJECTION.put("remote_name", "remote_name");
        GROUP_FILE_PROJECTION.put("pid", "pid");
        GROUP_FILE_PROJECTION.put("nid", "nid");
        GROUP_FILE_PROJECTION.put("modifytime", "modifytime");

        USER_CONSTANT_PROJECTION.put("id", "id");
        USER_CONSTANT_PROJECTION.put("cid", "cid");
        USER_CONSTANT_PROJECTION.put("display_name", "display_name");
        USER_CONSTANT_PROJECTION.put("email", "email");
        USER_CONSTANT_PROJECTION.put("email_num", "email_num");
        USER_CONSTANT_PROJECTION.put("phone_number", "phone_number");
        USER_CONSTANT_PROJECTION.put("add_time", "add_time");
        USER_CONSTANT_PROJECTION.put("modify_time", "modify_time");
        
        UPLOAD_TASK_PROJECTION.put("_id","_id");
        UPLOAD_TASK_PROJECTION.put("tid","tid");
        UPLOAD_TASK_PROJECTION.put("remote_filename","remote_filename");
        UPLOAD_TASK_PROJECTION.put("loacl_filename","loacl_filename");
        UPLOAD_TASK_PROJECTION.put("hash","hash");
        UPLOAD_TASK_PROJECTION.put("size","size");
        UPLOAD_TASK_PROJECTION.put("completed_size","completed_size");
        UPLOAD_TASK_PROJECTION.put("progress","progress");
        UPLOAD_TASK_PROJECTION.put("block_count","block_count");
        UPLOAD_TASK_PROJECTION.put("finish_block_count","finish_block_count");
        UPLOAD_TASK_PROJECTION.put("version","version");
        UPLOAD_TASK_PROJECTION.put("status","status");
        UPLOAD_TASK_PROJECTION.put("time","time");
        UPLOAD_TASK_PROJECTION.put("is_createdir","is_createdir");
        UPLOAD_TASK_PROJECTION.put("mine_type","mine_type");
        UPLOAD_TASK_PROJECTION.put("thumb","thumb");
        UPLOAD_TASK_PROJECTION.put("pid","pid");
        UPLOAD_TASK_PROJECTION.put("s1","s1");
        UPLOAD_TASK_PROJECTION.put("s2","s2");
        UPLOAD_TASK_PROJECTION.put("is_download","is_download");
        UPLOAD_TASK_PROJECTION.put("compress_param","compress_param");
    }
    
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Sets table, column map and queryMode from the matched code, then reads one of three ways.
     * Under queryMode 1 and 2 the selection is the whole SQL text, so projection, sortOrder and
     * the builder's tables are ignored. Under queryMode 1 selectionArgs are dropped as well. An
     * unknown path throws IllegalArgumentException before any database is opened.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Only chooses the database. Every case that assigns it uses "cache", which selects the
        // readable CloudDbHelper database further down.
        String groupBy = "";
        // 0: 使用 SQLiteQueryBuilder 查询；1: selection 作为原始 SQL 不带参数；2: selection 作为原始 SQL 带 selectionArgs
        int queryMode = 0;

        switch (URI_MATCHER.match(uri)) {
        case UPLOADFILES:
            groupBy = "cache";
            // Builder path over uploadlist: caller projection, selection, selectionArgs and
            // sortOrder all apply.
            qb.setTables("uploadlist");
            qb.setProjectionMap(UPLOADFILE_PROJECTION);
            break;
        case UPLOADFILE_ID:
            qb.setTables("uploadlist");
            qb.setProjectionMap(UPLOADFILE_PROJECTION);
            // The # pattern allows only digits in the second segment, so uploadfiles/7 appends
            // _id=7. The builder joins this with the caller's selection using AND, so a selection
            // can only narrow the single-row result.
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            groupBy = "cache";
            break;
        case UPLOADFILE_RESERVED_3:
        case UPLOADFILE_RESERVED_4:
        case UPLOADFILE_RESERVED_5:
            break;
            
            
        case USER_CONSTANT_LIST:
        case USER_CONSTANT_BY_EMAIL:
            // Mode 1: selection must be a complete statement with its values written inline,
            // because no arguments are bound. The table and map set here are not used on that
            // path.
            queryMode = 1;
            groupBy = "cache";
            qb.setTables("userconstants");
            qb.setProjectionMap(USER_CONSTANT_PROJECTION);
            break;
            
            
        case GROUP_FILE_CACHE:
            // Group file reads are raw SQL. The same code also serves the clear path, which
            // reaches the groupfilelist delete in delete.
            queryMode = 1;
            groupBy = "cache";
            qb.setTables("groupfilelist");
            qb.setProjectionMap(GROUP_FILE_PROJECTION);
            break;
        
            
        case CLOUD_HISTORY_QUERY:
            // Builder path: caller projection, selection and sort order are applied to
            // cloud_history and checked against its map.
            groupBy = "cache";
            qb.setTables("cloud_history");
            qb.setProjectionMap(CLOUD_HISTORY_PROJECTION);
            break;
        case CLOUD_HISTORY_MAX_CTIME:
            // The statement in selection is run as is, with no arguments. Cloud history reads that
            // need bound values use the mode 2 code below.
            queryMode = 1;
            groupBy = "cache";
            qb.setTables("cloud_history");
            qb.setProjectionMap(CLOUD_HISTORY_PROJECTION);
            break;
        case CLOUD_HISTORY_INSERT_BROWSE:
            // Mode 2: selection is a complete statement whose ? marks are bound in order from
            // selectionArgs.
            queryMode = 2;
            groupBy = "cache";
            qb.setTables("cloud_history");
            qb.setProjectionMap(CLOUD_HISTORY_PROJECTION);
            break;
            
        case FILECACHE_INSERT:
        case FILECACHE_FIND_ALL_BY_NID:
        case FILECACHE_FIND_ALL:
            // Builder path over cachelist. FILECACHE_INSERT also matches here, so a query on the
            // insert path reads the cache instead of writing it.
            groupBy = "cache";
            qb.setTables("cachelist");
            qb.setProjectionMap(CACHE_PROJECTION);
            break;
            
        case DOWNLOADTASK_QUERY:
        case FILECACHE_MOVE_SIZE:
        case FILECACHE_SEARCH_DOWNLOAD:
        case FILECACHE_NICK_BY_NIDS:
        case FILECACHE_TOTAL_COUNT:
        case DOWNLOADTASK_NUM:
            // Raw SQL with no arguments for counts, sizes and searches over the cache. Each
            // statement names its own columns, so CACHE_PROJECTION does not limit them.
            queryMode = 1;
            groupBy = "cache";
            qb.setTables("cachelist");
            qb.setProjectionMap(CACHE_PROJECTION);
            break;
        case DOWNLOADFILE_INSERT:
        case DOWNLOADFILE_QUERY_HASH:
        // FILECACHE_UPDATE_PATH_BY_NID and DOWNLOADFILE_INSERT also appear in update, where they
        // run the where text as SQL. Here they read cachelist through the builder.
        case FILECACHE_UPDATE_PATH_BY_NID:
        case FILECACHE_FIND_ONE:
            groupBy = "cache";
            qb.setTables("cachelist");
            qb.setProjectionMap(CACHE_PROJECTION);
            break;  
        case DOWNLOADFILE_QUERY:
        case FILECACHE_PARENT_NID:
        case DOWNLOADFILE_SEARCH_DIR_STATUS:
        case DOWNLOADFILE_UDFS:
        case DOWNLOADFILE_QUERY_BY_NID:
        case DOWNLOADFILE_UPDATE:
        case DOWNLOADFILE_UPDATE_FOR_MOVE:
        // UPLOAD_TASK_UPDATE_DOWNLOAD_INFO is also handled by insert (cachelist row) and update
        // (raw SQL). Here it is a raw read with bound arguments.
        case UPLOAD_TASK_UPDATE_DOWNLOAD_INFO:
        // CacheDao.queryByNids binds the nids as arguments.
        case FILECACHE_YUN_FILES_BY_NIDS:
            queryMode = 2;
            groupBy = "cache";
            qb.setTables("cachelist");
            qb.setProjectionMap(CACHE_PROJECTION);
            break;
        case DOWNLOADTASK_QUERY_BLOCK:
            // Block reads come from uploadtaskblock, not cachelist. They are still raw SQL with
            // arguments bound from selectionArgs.
            queryMode = 2;
            groupBy = "cache";
            qb.setTables("uploadtaskblock");
            qb.setProjectionMap(UPLOAD_BLOCK_PROJECTION);
            break;

        case BACKUP_NOT_BACKUP_BY_BUCKET:
        case BACKUP_SELECT_BY_COLUMN:
        case BACKUP_VIDEO_NOT_BACKUP:
        case BACKUP_VIDEO_ALREADY_BACKUP:
        case BACKUP_PHOTO_BY_BUCKET:
        case BACKUP_VIDEO:
        case BACKUP_LAST:
            // Builder path over backupfile with BACKUP_PROJECTION, so only mapped columns can be
            // requested.
            groupBy = "cache";
            qb.setTables("backupfile");
            qb.setProjectionMap(BACKUP_PROJECTION);
            break;
        case BACKUP_ALREADY_BACKUP_BY_BUCKET:
        case BACKUP_AUTO_PHOTO_INFO:
        case BACKUP_TODAY:
            // These backup codes set no column map. A map would only matter on the builder path,
            // and mode 1 runs selection as raw SQL.
            queryMode = 1;
            groupBy = "cache";
            qb.setTables("backupfile");
            break;

        case UPLOAD_TASK_REMOVE_REPEAT:
        case UPLOAD_TASK_QUERY:
        case UPLOAD_TASK_ERROR_NUM:
        case UPLOAD_TASK_AUTO_NUM:
            // Raw SQL with no arguments over upload tasks, which includes duplicate removal passed
            // through a query call. The statement in selection decides what is read or changed.
            queryMode = 1;
            groupBy = "cache";
            qb.setTables("uploadtask");
            qb.setProjectionMap(UPLOAD_TASK_PROJECTION);
            break;
        case UPLOAD_TASK_QUERY_BLOCK:
            // Same raw, argument-bound read of uploadtaskblock as DOWNLOADTASK_QUERY_BLOCK, under
            // an upload task code.
            queryMode = 2;
            groupBy = "cache";
            qb.setTables("uploadtaskblock");
            qb.setProjectionMap(UPLOAD_BLOCK_PROJECTION);
            break;
        case UPLOAD_TASK_AUTO_PHOTO_STATUS:
        case UPLOAD_TASK_NUM:
        case UPLOAD_TASK_DOWNLOADING_NUM:
        case UPLOAD_TASK_ALL:
            queryMode = 1;
            // No table is set because the statement in selection names its own tables.
            groupBy = "cache";
            break;

        default:
            // Any code without a case here throws, including codes that only insert, update or
            // delete handle.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // An empty or null sortOrder becomes null, so the builder adds no ORDER BY. The raw-SQL
        // modes ignore orderBy.
        String orderBy = !TextUtils.isEmpty(sortOrder) ? sortOrder : null;
        SQLiteDatabase db = null;
        if (groupBy.equals("cache")) {
            db = CloudDbHelper.getInstance().getReadableDatabase();
        }
        
        Cursor c;
        if (queryMode == 1) {
            // selectionArgs are discarded on this path, so any value the statement needs must
            // already be in its text.
            c = db.rawQuery(selection, null);
        } else if (queryMode == 2) {
            c = db.rawQuery(selection, selectionArgs);
        } else {
            // Builder path: groupBy, having and limit are left out, and the projection is checked
            // against the map set in the switch.
            c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        }

        if (c != null) {
            // Ties the cursor to the exact URI requested, so it hears notifyChange calls on that
            // URI, such as the one update sends after each change.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    /**
     * Only uploadlist and the eight backup read codes have a MIME type. uploadfiles/# gives the
     * item type and the others give the directory type. Every other path throws
     * IllegalArgumentException, including paths that query does serve.
     */
    @Override
    public String getType(Uri uri) {
        String type = "";
        switch (URI_MATCHER.match(uri)) {
        case UPLOADFILES:
            type = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
            break;
        case UPLOADFILE_ID:
            type = "vnd.android.cursor.item/vnd.qihoo.yunpan";
            break;
        case BACKUP_NOT_BACKUP_BY_BUCKET:  
        	type = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
        	break;
        case BACKUP_SELECT_BY_COLUMN:
        	type = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
        	break;
        case BACKUP_ALREADY_BACKUP_BY_BUCKET:
        	type = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
        	break;
        case BACKUP_VIDEO_NOT_BACKUP:
        	type = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
        	break;
        case BACKUP_VIDEO_ALREADY_BACKUP:
        	type = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
        	break;
        case BACKUP_PHOTO_BY_BUCKET:
        	type = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
        	break;
        case BACKUP_VIDEO:
        	type = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
        	break;
        case BACKUP_AUTO_PHOTO_INFO:
        	type = "vnd.android.cursor.dir/vnd.qihoo.yunpan";
        	break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    /**
     * Writes one row to the table chosen by the code. The returned URI is always
     * UploadListContract.CONTENT_URI plus the new row id, whichever table got the row.
     * SQLiteDatabase.insert returns -1 on failure, and unmatched codes leave rowID at 0, so both
     * cases end in SQLException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        long rowID = 0;
        switch (URI_MATCHER.match(uri)) {
        case UPLOADFILES:
        case UPLOADFILE_ID:
            SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();
            // The trim, the removal of rows with the same fullpath and the insert share one
            // transaction, so they commit together.
            db.beginTransaction();

            // 只保留最近的 MAX_RECENT_UPLOADS 条记录
            Cursor c = db.rawQuery("select time from uploadlist order by time desc limit 0,?", new String[] { String.valueOf(MAX_RECENT_UPLOADS) });
            // The query returns at most 20 times, newest first, and only a full page can mean
            // older rows exist. Example: rows with times 1 to 25 return 25 down to 6; the last is
            // 6, and the delete removes 1 to 5, leaving 20. Rows that tie at the cut-off time are
            // all kept.
            if (c.getCount() >= MAX_RECENT_UPLOADS) {
                c.moveToLast();
                db.execSQL("delete from uploadlist where time < ?", new Object[] { c.getString(c.getColumnIndex("time")) });
            }
            c.close();
            
            // 删除 fullpath 相同的旧记录
            db.execSQL("delete from uploadlist where fullpath = ?", new Object[]{(String)initialValues.get("fullpath")});
            
            // name is the null-column hack, so an empty ContentValues still builds a valid INSERT.
            // The new row takes the place of any row with the same fullpath removed just above.
            rowID = db.insert("uploadlist", "name", initialValues);
            
            db.setTransactionSuccessful();
            db.endTransaction();
            break;

        case USER_CONSTANT_ADD:
            // userconstants rows are added directly, with no transaction and no duplicate check.
            rowID = CloudDbHelper.getInstance().getWritableDatabase().insert("userconstants", null, initialValues);
            break;
            
        case CLOUD_HISTORY_INSERT_BROWSE:
            rowID = CloudDbHelper.getInstance().getWritableDatabase().insert("cloud_history", null, initialValues);
            break;
            
        case FILECACHE_SAVE_YUN_FILE:
        case DOWNLOADFILE_INSERT:
        case FILECACHE_INSERT_BY_NID_IN:
        case UPLOAD_TASK_UPDATE_DOWNLOAD_INFO:
            // These four codes each add a plain cachelist row. The merge by nid that bulkInsert
            // applies is not done here, so calling this with a nid that is already stored adds a
            // second row for it.
            rowID = CloudDbHelper.getInstance().getWritableDatabase().insert("cachelist", null, initialValues);
            break;
        case DOWNLOADTASK_UPDATE:
            // DOWNLOADTASK_UPDATE and UPLOAD_TASK_UPDATE both add a block row here. delete and
            // update give the same codes other work.
            rowID = CloudDbHelper.getInstance().getWritableDatabase().insert("uploadtaskblock", null, initialValues);
            break;
            
        case BACKUP_INSERT_PHOTO:
        	// A single backupfile insert wrapped in its own transaction.
        	db = CloudDbHelper.getInstance().getWritableDatabase();
        	db.beginTransaction();
        	rowID = (int) db.insert("backupfile", null, initialValues);
        	db.setTransactionSuccessful();
        	db.endTransaction();
            break;

        case UPLOAD_TASK_UPDATE:
            rowID = CloudDbHelper.getInstance().getWritableDatabase().insert("uploadtaskblock", null, initialValues);
            break;

        case UPLOAD_TASK_COMMIT:
        case UPLOAD_TASK_COMMIT_BY_NID:
            // Commit codes record a finished upload in uploadlist without the MAX_RECENT_UPLOADS
            // trim or the fullpath check that UPLOADFILES applies.
            rowID = CloudDbHelper.getInstance().getWritableDatabase().insert("uploadlist", null, initialValues);
            break;

        // Unmatched codes leave rowID at 0 and fall through to the SQLException below.
        default:

        }

        if (rowID > 0) {
            // Observers of the new row's URI under UploadListContract.CONTENT_URI are notified,
            // not observers of the URI the caller passed.
            Uri uploadListUri = ContentUris.withAppendedId(UploadListContract.CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(uploadListUri, null);
            return uploadListUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Handles six codes, with FILECACHE_INSERT and FILECACHE_INSERT_BY_NID sharing one branch.
     * Each writes its rows in transactions committed after every 300 rows, so an exception that
     * escapes a loop rolls back only the open batch. Any other code writes nothing, and the result
     * is 0 in every case.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final int match = URI_MATCHER.match(uri);
        switch (match) {
        case UPLOAD_TASK_INSERT:
            // Plain inserts into uploadtask. SQLiteDatabase.insert signals failure by returning -1
            // instead of throwing, and that value is not read, so a row that fails is skipped
            // without any sign.
            SQLiteDatabase writdb = CloudDbHelper.getInstance().getWritableDatabase();
            try {
                writdb.beginTransaction();
                int i=0;
                for (ContentValues item : values) {
                    writdb.insert("uploadtask", null, item);
                    i++;
                    // Every 300 rows the open transaction is committed and a new one begun.
                    // Example: 650 values commit after rows 300 and 600; the last 50 commit
                    // through the setTransactionSuccessful after the loop and the endTransaction
                    // in finally.
                    if ((i >= 300)) {
                        i=0;
                        writdb.setTransactionSuccessful();
                        writdb.endTransaction();
                        writdb.beginTransaction();
                    }
                }
                writdb.setTransactionSuccessful();
            } catch (Exception e) {
            } finally{
                // Reached both on success and after the empty catch above. Without the success
                // mark, this endTransaction rolls back the open batch only; earlier 300-row
                // batches are already committed, and nothing is logged.
                if (writdb != null) {
                    try {
                        writdb.endTransaction(); 
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            break;
        case CLOUD_HISTORY_INSERT:
        	 // Cloud history rows use the same 300-row commit batches as the upload task branch,
        	 // and exceptions in the loop are swallowed the same way.
        	 SQLiteDatabase writdb_batch = CloudDbHelper.getInstance().getWritableDatabase();
             try {
            	 writdb_batch.beginTransaction();
                 int len = values.length;
                 ContentValues value;
                 int counter = 0;
                 for(int i = 0; i < len; i++)
                 {
                	 value = values[i];
                	 // Upsert keyed on id: the row first overwrites any cloud_history row with the
                	 // same id and is inserted only when no row changed. Example: a value whose id
                	 // is already stored rewrites that row; an id not yet stored makes update
                	 // return 0, and a new row is added.
                	 int num = writdb_batch.update("cloud_history", value, " id = ? ", 
                			 							   new String[]{ value.getAsString("id") });
                	 if(num <= 0)
                	 {
                		 writdb_batch.insert("cloud_history", null, value);
                	 }
                	 counter++;
                	 // Counts every value, whether it updated or inserted, toward the 300-row
                	 // commit.
                	 if((counter >= 300))
                     {
                         counter=0;  
                         writdb_batch.setTransactionSuccessful();
                         writdb_batch.endTransaction();
                         writdb_batch.beginTransaction();
                     }
                 }
                 writdb_batch.setTransactionSuccessful();
             } catch (Exception e) {
             } finally{
                 // Ends the last open transaction. That transaction commits only if the loop
                 // finished and marked it successful.
                 if (writdb_batch != null) {
                     try {
                    	 writdb_batch.endTransaction(); 
                     } catch (Exception e2) {
                         e2.printStackTrace();
                     }
                 }
             }
        	break;
        case FILECACHE_INSERT:
        case FILECACHE_INSERT_BY_NID:
            // Merges each incoming cachelist row into any stored row with the same nid, so the
            // local path and download state survive the new values. Rows with a nid not yet stored
            // are inserted. The item ContentValues are changed in place during the merge.
            SQLiteDatabase db1 = CloudDbHelper.getInstance().getWritableDatabase();
            try {
                // Counted once, before the transaction, so rows added during this call do not
                // change it. When the table already has rows, every item gets s1 set to 0; on an
                // empty table, s1 stays as the caller sent it.
                int s1 = countCachedFiles();
                db1.beginTransaction();
                int i=0;
                Cursor cu = null;
                for (ContentValues item : values) {
                    String nid = item.getAsString("nid");
                    try {
                        // Reads all stored rows with this nid. If several share it, each pass of
                        // the loop updates all of them, so the values merged from the last row
                        // read are the ones that remain.
                        cu = db1.query("cachelist", null, "nid=?", new String[]{nid}, null, null, null, null);
                        if(cu != null){
                            int down_status_index = cu.getColumnIndex("down_status");
                            int down_time_index = cu.getColumnIndex("down_time");
                            int version_index = cu.getColumnIndex("version");
                            int path_index = cu.getColumnIndex("path");
                            int size_index = cu.getColumnIndex("size");
                            if(cu.getCount() > 0){
                                while (cu.moveToNext()) {
                                    if(s1 > 0){
                                        item.put("s1", 0);
                                    }
                                    String nids =String.valueOf(nid);
                                    int dowm_status = cu.getInt(down_status_index);
                                    String down_time = cu.getString(down_time_index);
                                    int version = cu.getInt(version_index);
                                    String path = cu.getString(path_index);
                                    long size_old = cu.getLong(size_index);
                                    
                                    // A stored path that is only File.separator is treated the
                                    // same as no local path, so the incoming path is kept.
                                    if(!TextUtils.isEmpty(path) && !path.equals(File.separator)){//如果文件有本地路径，则不使用中心的路径，防止将本地文件的路径改变了
                                        item.put("path", path);
                                    }
                                    
                                    if (dowm_status != 0) {//文件已经被下载
                                        item.put("down_status", dowm_status);
                                        // A nonzero stored down_status is carried over and reset
                                        // to 0 only when both version and size differ. Example:
                                        // stored down_status 2, version 3, size 100; incoming
                                        // version 4 with size 120 gives 0, but version 4 with size
                                        // 100 keeps 2. An item with no version or size throws on
                                        // unboxing, and the per-item catch logs it and skips the
                                        // item.
                                        int version_new = item.getAsInteger("version");
                                        if(version_new != version && item.getAsLong("size") != size_old){
                                            item.put("down_status", 0);//更新到新版本，改为未下载
                                        }
                                        
                                        // The stored download time is copied only when it is
                                        // non-empty, so an empty stored value never overwrites the
                                        // incoming one.
                                        if (!TextUtils.isEmpty(down_time)) {
                                            item.put("down_time", down_time);
                                        }
                                    }
                                    
                                    // Writes the merged item back by nid. The whole item is
                                    // written, so any column the caller left out keeps its stored
                                    // value.
                                    db1.update("cachelist", item, "nid=?", new String[]{nids});
                                }
                            }
                            if(s1 > 0){
                                item.put("s1", 0);
                            }
                            // A file already cached was updated above; only a new one gets a row.
                            if(cu.getCount() == 0)
                            {
                                db1.insert("cachelist", "path", item);
                            }
                        }
                    } catch (Exception e) {
                        // One failing item is logged and skipped while the rest of the batch goes
                        // on under the same transaction.
                        e.printStackTrace();
                    }finally{
                        // Closed in finally so each item's cursor is released even when the merge
                        // throws. It is reset to null so the next item starts clean.
                        if (cu != null) {
                            cu.close();
                            cu = null;
                        }
                    }
                    i++;
                    // The 300-item commit counts every item, including ones skipped after an
                    // error.
                    if ((i >= 300)) {
                        i=0;  
                        db1.setTransactionSuccessful();
                        db1.endTransaction();
                        db1.beginTransaction();
                    }
                }
                db1.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                if (db1 != null) {
                    // Ends the last batch, which commits only if the loop completed and marked it
                    // successful.
                    db1.endTransaction();
                }
            }
            break;
        case FILECACHE_INSERT_BY_NID_NO_COMPARE:
            // Runs the same merge as FILECACHE_INSERT, with identical rules for path, down_status,
            // down_time and s1; the only difference is that stored rows are read with a raw select
            // instead of query.
            SQLiteDatabase db3 = CloudDbHelper.getInstance().getWritableDatabase();
            try {
                // Same snapshot as in the merge above: the row count taken before writing decides
                // whether every item has s1 cleared.
                int s1 = countCachedFiles();
                db3.beginTransaction();
                int i=0;
                Cursor cu = null;
                for (ContentValues item : values) {
                    String nid = item.getAsString("nid");
                    try {
                        
                        cu = db3.rawQuery("select * from cachelist where nid=?", new String[]{String.valueOf(nid)});
                        if( cu != null){
                            int down_status_index = cu.getColumnIndex("down_status");
                            int down_time_index = cu.getColumnIndex("down_time");
                            int version_index = cu.getColumnIndex("version");
                            int path_index = cu.getColumnIndex("path");
                            int size_index = cu.getColumnIndex("size");
                            if(cu.getCount() > 0){
                                while (cu.moveToNext()) {
                                    if(s1 > 0){
                                        item.put("s1", 0);
                                    }
                                    String nids =String.valueOf(nid);
                                    int dowm_status = cu.getInt(down_status_index);
                                    String down_time = cu.getString(down_time_index);
                                    int version = cu.getInt(version_index);
                                    String path = cu.getString(path_index);
                                    long size_old = cu.getLong(size_index);
                                    
                                    if(!TextUtils.isEmpty(path) && !path.equals(File.separator)){//如果文件有本地路径，则不使用中心的路径，防止将本地文件的路径改变了
                                        item.put("path", path);
                                    }
                                    
                                    if (dowm_status != 0) {//文件已经被下载
                                        item.put("down_status", dowm_status);
                                        int version_new = item.getAsInteger("version");
                                        // Same rule as above: the carried-over down_status drops
                                        // to 0 only when both version and size changed.
                                        if(version_new != version && item.getAsLong("size") != size_old){
                                            item.put("down_status", 0);//更新到新版本，改为未下载
                                        }
                                        
                                        if (!TextUtils.isEmpty(down_time)) {
                                            item.put("down_time", down_time);
                                        }
                                    }
                                    
                                    db3.update("cachelist", item, "nid=?", new String[]{nids});
                                }
                            }
                            if(s1 > 0){
                                item.put("s1", 0);
                            }
                            if(cu.getCount() == 0)
                            {
                                db3.insert("cachelist", "path", item);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally{
                        if (cu != null) {
                            cu.close();
                            cu = null;
                        }
                    }
                    i++;
                    // Same 300-item commit cadence as the other merge branches.
                    if ((i >= 300)) {
                        i=0;  
                        db3.setTransactionSuccessful();
                        db3.endTransaction();
                        db3.beginTransaction();
                    }
                }
                db3.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                if (db3 != null) {
                    db3.endTransaction();
                }
            }
            break;
        case FILECACHE_INSERT_BY_RECURSION:
            // This merge variant checks the local file on disk instead of the stored path and
            // size. It keeps the incoming path unchanged.
            SQLiteDatabase db4 = CloudDbHelper.getInstance().getWritableDatabase();
            try {
                // Snapshot of the cache size before writing, used as in the other merges to clear
                // s1 on every item when the table is not empty.
                int s1 = countCachedFiles();
                db4.beginTransaction();
                int i=0;
                Cursor cu = null;
                for (ContentValues item : values) {
                    String nid = item.getAsString("nid");
                    try {
                        cu = db4.rawQuery("select * from cachelist where nid=?", new String[]{String.valueOf(nid)});
                        if( cu != null){
                            int down_status_index = cu.getColumnIndex("down_status");
                            int down_time_index = cu.getColumnIndex("down_time");
                            int version_index = cu.getColumnIndex("version");
                            int selected_save_path_index = cu.getColumnIndex("selected_save_path");
                            if(cu.getCount() > 0){
                                while (cu.moveToNext()) {
                                    if(s1 > 0){
                                        item.put("s1", 0);
                                    }
                                    String nids =String.valueOf(nid);
                                    int dowm_status = cu.getInt(down_status_index);
                                    String down_time = cu.getString(down_time_index);
                                    int version = cu.getInt(version_index);
                                    String selected_path = cu.getString(selected_save_path_index);
                                    
                                    // The local file location is built from selected_save_path,
                                    // then AppConfig.getSaveDirName(), then the item's path and
                                    // fname, joined with no separators added. Example: a stored
                                    // selected_save_path of /sdcard/ with item path /docs/ and
                                    // fname a.txt gives /sdcard/, then the save directory name,
                                    // then /docs/a.txt. A null selected_save_path is appended as
                                    // the text null.
                                    StringBuffer sb1 = new StringBuffer("");
                                    sb1.append(selected_path);
                                    sb1.append(AppConfig.getSaveDirName());
                                    sb1.append(item.getAsString("path"));
                                    sb1.append(item.getAsString("fname"));
                                    
                                    if (dowm_status != 0) {//文件已经被下载
                                        // The stored down_status is never copied into the item in
                                        // this variant. The item's own value is written, except
                                        // that it is forced to 0 when the file exists and the
                                        // version changed. Example: stored version 3, file
                                        // present, incoming version 4 gives 0; incoming version 3
                                        // keeps the item's down_status.
                                        File file = new File(sb1.toString());
                                        if (file.exists()) {
                                            //本地文件仍在保存路径下
                                            
                                            int version_new = item.getAsInteger("version");
                                            if(version_new != version){
                                                item.put("down_status", 0);//更新到新版本，改为未下载
                                            }
                                            
                                            if (!TextUtils.isEmpty(down_time)) {
                                                item.put("down_time", down_time);
                                            }
                                            
                                        }else{
                                            // Puts the item's own down_status back on itself, so
                                            // when the file is gone the incoming value is written
                                            // unchanged.
                                            item.put("down_status", item.getAsInteger("down_status"));
                                            
                                        }
                                        
                                    }
                                    
                                    // Every stored row with this nid is overwritten with the
                                    // merged item.
                                    db4.update("cachelist", item, "nid=?", new String[]{nids});
                                }
                            }
                            if(s1 > 0){
                                item.put("s1", 0);
                            }
                            // A file already cached was updated above; only a new one gets a row.
                            if(cu.getCount() == 0)
                            {
                                db4.insert("cachelist", "path", item);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally{
                        if (cu != null) {
                            cu.close();
                            cu = null;
                        }
                    }
                    i++;
                    // Same 300-item commit cadence as the other merge branches.
                    if ((i >= 300)) {
                        i=0;  
                        db4.setTransactionSuccessful();
                        db4.endTransaction();
                        db4.beginTransaction();
                    }
                }
                db4.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                if (db4 != null) {
                    db4.endTransaction();
                }
            }
            break;
        }
        // The result is 0 for every code, so the number of rows written is not reported.
        return 0;
    }
    
    /**
     * Removes rows by the matched code. For several codes, where is not a WHERE clause but a
     * complete SQL statement passed to execSQL. Only the uploadlist and cloud_history branches
     * return the number of rows removed; every other branch returns 0.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
 
            case UPLOADFILES:
            case UPLOADFILE_ID:
                SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();
                try {
                    // Example: where name=? with args [a] on uploadfiles/7 becomes (name=?) AND
                    // _id=? with args [a, 7]. The parentheses keep an OR in the caller's clause
                    // from getting around the id test.
                    if (URI_MATCHER.match(uri) == UPLOADFILE_ID) {
                        where = (!TextUtils.isEmpty(where) ? "(" + where + ") AND " : "") + "_id=?";
                        whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getPathSegments().get(1) });
                    }
                    // Errors here are caught and ignored, which leaves count at 0.
                    count = db.delete("uploadlist", where, whereArgs);
                } catch (Exception e) {
                }
                break;

            case GROUP_FILE_CACHE:
                SQLiteDatabase db2 = CloudDbHelper.getInstance().getWritableDatabase();
                // Reached by both getgroupfilecache and cleargroupdatabytype, since the two codes
                // share one value. The number of rows deleted is not returned.
                db2.delete("groupfilelist", where, whereArgs);
                break; 
                
            case CLOUD_HISTORY_DELETE:
            case CLOUD_HISTORY_CLEAR_ALL:
            case CLOUD_HISTORY_DELETE_BY_ID:
            	SQLiteDatabase writeDB_history = CloudDbHelper.getInstance().getWritableDatabase();
            	count = writeDB_history.delete("cloud_history", where, whereArgs);
            	break;
            
            case FILECACHE_DELETE:
            case FILECACHE_DELETE_BY_NID:
            case FILECACHE_DELETE_BY_NIDS:
            case FILECACHE_DELETE_PID_BY_NID:
            case FILECACHE_REPLACE_YUN_LIST:
            case FILECACHE_UPDATE_S1:
            case DOWNLOADFILE_DELETE_BY_NIDS: {
                // These codes delete cachelist rows that match where. FILECACHE_UPDATE_S1 runs raw
                // SQL instead when it is sent to update.
                SQLiteDatabase writeDB_file = CloudDbHelper.getInstance().getWritableDatabase();
                writeDB_file.delete("cachelist", where, whereArgs);
                break;
            }
            case FILECACHE_DELETE_BY_PATH:
            case DOWNLOADTASK_UPDATE:
            case UPLOAD_TASK_COMMIT:
            case UPLOAD_TASK_COMMIT_BY_NID:
            case UPLOAD_TASK_CANCEL_BY_LIST:
            case UPLOAD_TASK_CANCEL:
            case UPLOAD_TASK_CANCEL_AUTO_BY_PATH:
            case UPLOAD_TASK_CANCEL_AUTO: {
                SQLiteDatabase writeDB_file = CloudDbHelper.getInstance().getWritableDatabase();
                // where is a complete statement, and whereArgs bind its ? marks.
                // SQLiteDatabase.execSQL rejects a null bindArgs array with
                // IllegalArgumentException, so callers of these codes must pass an array, empty
                // when there is nothing to bind.
                writeDB_file.execSQL(where,whereArgs);
                break;
            }
            case DOWNLOADFILE_UPDATE_BLOCK: {
                SQLiteDatabase writeDB_file = CloudDbHelper.getInstance().getWritableDatabase();
                // Removes uploadtaskblock rows; the same code updates block rows when sent to
                // update.
                writeDB_file.delete("uploadtaskblock", where, whereArgs);
                break;
            }

            case UPLOAD_TASK_UPDATE:
                // Accepted here but does nothing. This code adds uploadtaskblock rows in insert
                // and runs SQL in update.
                break;
            
            case UPLOAD_TASK_DELETE_BY_LOCAL:{
                SQLiteDatabase writeDB_file = CloudDbHelper.getInstance().getWritableDatabase();
                // Deletes uploadtask rows matching where and whereArgs. The row count is not
                // returned.
                writeDB_file.delete("uploadtask", where, whereArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return count;

    }
    
    /**
     * Applies a change in one of two ways. SQLiteDatabase.update with values and where reports a
     * row count. Running where as a complete SQL statement ignores values and leaves count at 0.
     * Every matched code then notifies observers of the URI that was passed, whether or not any
     * row changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db;
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
        case UPLOADFILES:
            db = CloudDbHelper.getInstance().getWritableDatabase();
            // Plain table update with the caller's where and whereArgs; the count of changed rows
            // is returned.
            count = db.update("uploadlist", values, where, whereArgs);
            break;
        case UPLOADFILE_ID:
            db = CloudDbHelper.getInstance().getWritableDatabase();
            String noteId = uri.getPathSegments().get(1);
            // Builds _id=7 AND (where) for uploadfiles/7. The id comes from a digits-only segment,
            // and whereArgs bind only the ? marks in the caller's clause.
            count = db.update("uploadlist", values, "_id=" + noteId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case GROUP_FILE_INSERT_TABLE:
        case USER_CONSTANT_ADD:
            db = CloudDbHelper.getInstance().getWritableDatabase();
            // where runs alone with no arguments, so this statement, such as an insert into
            // groupfilelist or userconstants, must carry its own values.
            db.execSQL(where);
            break;
        case CLOUD_HISTORY_INSERT_BROWSE:
        	db = CloudDbHelper.getInstance().getWritableDatabase();
            // Updates cloud_history rows with values; the same code inserts a row in insert and
            // reads with bound SQL in query.
            count = db.update("cloud_history", values, where, whereArgs);
            break;
            
        
        case BACKUP_INSERT_PHOTO:
            db = CloudDbHelper.getInstance().getWritableDatabase();
            // Updates backupfile rows with values; this code inserts in insert.
            count = db.update("backupfile", values, where, whereArgs);
            break;
            
        case FILECACHE_SAVE_YUN_FILE:
        case FILECACHE_UPDATE_BY_NID_UP:
        case FILECACHE_UPDATE_PATH_NID:
            db = CloudDbHelper.getInstance().getWritableDatabase();
            // Table update on cachelist. FILECACHE_SAVE_YUN_FILE adds a row in insert and updates
            // rows here.
            count = db.update("cachelist", values, where, whereArgs);
            break;
            
        case FILECACHE_UPDATE_FILE_NAME:
        case FILECACHE_UPDATE_NAME_BY_NID:
        case FILECACHE_UPDATE_PATH:
        case FILECACHE_UPDATE_PATH_BY_NID:
        case FILECACHE_UPDATE_DSOLD_TO_NEW:
        case DOWNLOADFILE_INSERT:
        case FILECACHE_UDSD:
        case FILECACHE_MOVE_DOWNLOAD_FILE:
        case DOWNLOADTASK_UPDATE_STATUS:
        case FILECACHE_UPDATE_S1:
        case FILECACHE_CHANGE_DIR_DOWN_STATUS:
        case DOWNLOADFILE_CANCEL_BY_LIST:
        case DOWNLOADFILE_DELETE:
        case DOWNLOADFILE_UPDATE:
        case DOWNLOADFILE_UPDATE_BY_NID:
        case DOWNLOADFILE_UPDATE_FOR_MOVE: 
        case DOWNLOADFILE_UPDATE_FOR_MOVE_BY_NID: 
        case UPLOAD_TASK_UPDATE_DOWNLOAD_INFO:
        case DOWNLOADFILE_CANCEL_TASK_BY_LIST:
    	case UPLOAD_TASK_UPDATE:
    	case UPLOAD_TASK_UPDATE_STATUS:
    	case UPLOAD_TASK_UPDATE_ONLY_WIFI: {
            db = CloudDbHelper.getInstance().getWritableDatabase();
            // Raw statement with bound arguments, under the same rule as the execSQL branch in
            // delete: whereArgs must not be null. values are ignored, and count stays 0.
            db.execSQL(where,whereArgs);
            break;
        }
        case DOWNLOADTASK_UPDATE_ALL_STATUS:
        case UPLOAD_TASK_UPDATE_AUTO_STATUS:
       	case UPLOAD_TASK_UPDATE_ALL_STATUS: {
            db = CloudDbHelper.getInstance().getWritableDatabase();
            // No binding here: the statement in where must contain all its values, and values is
            // ignored.
            db.execSQL(where);
            break;
        }
        
        case DOWNLOADFILE_UPDATE_BLOCK:{
            db = CloudDbHelper.getInstance().getWritableDatabase();
            // Updates uploadtaskblock rows with values and returns the count; the same code
            // deletes block rows in delete.
            count = db.update("uploadtaskblock",values,where,whereArgs);
            break;
        }
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Sent for every matched code, so cursors registered on this URI in query are told to
        // reload.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    
    /**
     * Counts every cachelist row on the readable database. Any error gives 0, which the bulkInsert
     * merges treat as an empty table, and then they leave s1 as the caller sent it.
     */
    private static int countCachedFiles() {
        Cursor cursor = null;
        int result = 0;
        try {
            SQLiteDatabase db = CloudDbHelper.getInstance().getReadableDatabase();
            // count(0) counts every row, null columns included, so the result is the total row
            // count.
            cursor = db.rawQuery("select count(0) from cachelist", null);
            if (cursor != null && cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
