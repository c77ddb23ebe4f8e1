/*
 * Serves a set of SQLite tables to other components through Uri-addressed operations. A static
 * UriMatcher turns each path under the com.qihoo.yunpan.provider.group authority into an integer
 * code. helperFor then picks the user database or the group database from the first path segment.
 * Each of query, insert, update, delete and bulkInsert switches on that code to choose a table and
 * a way of running SQL. For many codes the caller passes complete SQL through the selection
 * argument, and it is run as given. bulkInsert merges incoming cachelist and groupinfo rows into
 * existing ones inside transactions committed every 300 rows, while insert, update and query
 * notify or register content observers.
 */
package com.qihoo.yunpan.db.group.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.yunpan.db.CacheStore;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.config.AppConfig;

import java.io.File;
import java.util.HashMap;

/**
 * Holds no instance state. onCreate does no setup, and every operation fetches its database from a
 * helper singleton on each call, so all state lives in the databases and in the static matcher and
 * projection maps.
 */
public class GroupProvider extends ContentProvider implements CacheStore{
	    
	private static final String TAG = "GroupProvider";
	/**
	 * Built once in the static initializer. match returns UriMatcher.NO_MATCH for unregistered
	 * paths, which then falls to each method's default handling: bulkInsert writes nothing, insert
	 * throws SQLException, and the other methods throw IllegalArgumentException.
	 */
	private static final UriMatcher URI_MATCHER;
	/**
	 * Identity column maps, in which every key maps to itself. They are consulted only on the
	 * SQLiteQueryBuilder path of query, where they restrict the caller's projection to the listed
	 * column names.
	 */
	private static HashMap<String, String> UPLOAD_FILES_PROJECTION;
	private static HashMap<String, String> BACKUP_FILE_PROJECTION;
	private static HashMap<String, String> FILE_CACHE_PROJECTION;
	private static HashMap<String, String> CLOUD_HISTORY_PROJECTION;
	private static HashMap<String, String> UPLOAD_TASK_BLOCK_PROJECTION;
	private static HashMap<String, String> GROUP_FILE_PROJECTION;
	private static HashMap<String, String> USER_CONSTANT_PROJECTION;
	private static HashMap<String, String> UPLOAD_TASK_PROJECTION;
	private static HashMap<String, String> GROUP_INFO_PROJECTION;
	
	/**
	 * Codes returned by URI_MATCHER, grouped by area: 1 and 2 for the upload list, 1xxxx user
	 * constants, 2xxxx group files, 3xxxx cloud history, 4xxxx file cache and downloads, 5xxxx and
	 * 6xxxx backup, 7xxxx upload tasks, 8xxxx group info. Two names that share a value reach the
	 * same branch in every switch.
	 */
	private static final int UPLOAD_FILES = 1;
	private static final int UPLOAD_FILE_ID = 2;
	private static final int RESERVED_CODE_3 = 3;
	private static final int RESERVED_CODE_4 = 4;
	private static final int RESERVED_CODE_5 = 5;
	private static final int BACKUP_NOT_BACKUP_BY_BUCKET = 50001;
	private static final int BACKUP_SELECT_BY_COLUMN = 50002;
	private static final int BACKUP_ALREADY_BACKUP_BY_BUCKET = 50003;
	private static final int BACKUP_VIDEO_NOT_BACKUP =  50004;
	private static final int BACKUP_VIDEO_ALREADY_BACKUP = 50005;
	private static final int BACKUP_PHOTO_BY_BUCKET = 50006;
	private static final int BACKUP_VIDEO = 50007;
	private static final int BACKUP_AUTO_PHOTO_INFO = 50008;
	private static final int BACKUP_LAST = 50009;
	private static final int BACKUP_TODAY = 50010;
	private static final int BACKUP_INSERT_PHOTO = 60001;
	
	/**
	 * The numbering of this block interleaves with the 40006–40031 block declared further down.
	 * Check any new 4xxxx value against both blocks so it does not collide.
	 */
	private static final int FILE_CACHE_INSERT = 40001;
	private static final int FILE_CACHE_INSERT_BY_NID = 40002;
	private static final int FILE_CACHE_INSERT_BY_NID_NO_COMPARE = 40003;
	private static final int FILE_CACHE_INSERT_RECURSIVE = 40004;
	private static final int FILE_CACHE_SAVE_YUN_FILE = 40005;
	/**
	 * Caps the uploadlist history that insert maintains for the uploadfiles routes. The field is
	 * public, so it can be read outside this class.
	 */
	public static final int MAX_HISTORY_SIZE = 20;
	private static final int FILE_CACHE_UDSD = 40032;
	private static final int FILE_CACHE_MOVE_DOWNLOAD_FILE = 40033;
	private static final int FILE_CACHE_UPDATE_DSOLD_TO_NEW = 40034;
	private static final int FILE_CACHE_UPDATE_S1 = 40035;
	private static final int FILE_CACHE_CHANGE_DIR_DOWN_STATUS = 40036;
	private static final int FILE_CACHE_GET_TOTAL_COUNT = 40037;
	private static final int FILE_CACHE_UPDATE_PATH_BY_NID = 40038;
	private static final int FILE_CACHE_DELETE_BY_PATH = 40039;
	private static final int DOWNLOAD_FILE_UPDATE_BLOCK = 40040;
	private static final int DOWNLOAD_FILE_SEARCH_DIR_DOWN_STATUS = 40041;
	private static final int DOWNLOAD_FILE_UDFS = 40042;
	private static final int DOWNLOAD_FILE_DELETE = 40043;
	private static final int DOWNLOAD_FILE_DELETE_BY_NIDS = 40044;
	private static final int DOWNLOAD_FILE_QUERY_BY_NID = 40045;
	private static final int DOWNLOAD_FILE_UPDATE = 40046;
	private static final int DOWNLOAD_FILE_UPDATE_BY_NID = 40047;
	private static final int DOWNLOAD_FILE_UPDATE_FOR_MOVE = 40048;
	private static final int DOWNLOAD_FILE_UPDATE_FOR_MOVE_BY_NID = 40049;
	private static final int DOWNLOAD_FILE_CANCEL_TASK_BY_LIST = 40050;
	private static final int DOWNLOAD_TASK_GET_NUM = 40051;
	private static final int DOWNLOAD_TASK_QUERY_DOWN_BLOCK = 40052;
	private static final int DOWNLOAD_TASK_UPDATE = 40053;
	private static final int FILE_CACHE_UPDATE_DIR_VERSION_BY_NID = 40054;
			
	private static final int CLOUD_HISTORY_DELETE_CLOUD = 30001;
	private static final int CLOUD_HISTORY_CLEAR_ALL_CLOUD = 30002;
	private static final int CLOUD_HISTORY_INSERT = 30003;
	private static final int FILE_CACHE_UPDATE_FILE_NAME = 40006;
	private static final int FILE_CACHE_FIND_ALL_BY_NID = 40007;
	private static final int FILE_CACHE_FIND_ALL = 40008;
	private static final int DOWNLOAD_TASK_QUERY = 40009;
	private static final int DOWNLOAD_TASK_UPDATE_ALL_STATUS = 40010;
	private static final int DOWNLOAD_TASK_UPDATE_STATUS = 40011;
	private static final int DOWNLOAD_FILE_INSERT = 40012;
	private static final int DOWNLOAD_FILE_QUERY = 40013;
	private static final int DOWNLOAD_FILE_CANCEL_BY_LIST = 40014;
	private static final int FILE_CACHE_INSERT_BY_NID_UP = 40015;
	private static final int FILE_CACHE_INSERT_BY_NID_IN = 40016;
	private static final int DOWNLOAD_FILE_QUERY_HASH = 40017;
	private static final int FILE_CACHE_GET_MOVE_SIZE = 40018;
	private static final int FILE_CACHE_SEARCH_DOWNLOAD = 40019;
	private static final int FILE_CACHE_GET_PARENT_NID = 40020;
	private static final int FILE_CACHE_GET_YUN_FILE_BY_NIDS = 40021;
	private static final int FILE_CACHE_UPDATE_FILE_NAME_BY_NID = 40022;
	private static final int FILE_CACHE_UPDATE_FILE_PATH = 40023;
	private static final int FILE_CACHE_UPDATE_FILE_PATH_BY_NID = 40024;
	private static final int FILE_CACHE_GET_NICK_BY_NIDS = 40025;
	private static final int FILE_CACHE_DELETE = 40026;
	private static final int FILE_CACHE_DELETE_BY_NID = 40027;
	private static final int FILE_CACHE_DELETE_BY_NIDS = 40028;
	private static final int FILE_CACHE_DELETE_PID_BY_NID = 40029;
	private static final int FILE_CACHE_FIND_ONE = 40030;
	private static final int FILE_CACHE_REPLACE_YUN_LIST = 40031;
	
	private static final int CLOUD_HISTORY_QUERY = 30004;
	private static final int CLOUD_HISTORY_QUERY_MAX_CTIME = 30005;
	private static final int CLOUD_HISTORY_DELETE = 30006;
	private static final int CLOUD_HISTORY_INSERT_BROWSE_FILE = 30007;
	
	private static final int GROUP_FILE_GET_CACHE = 20001;
	private static final int GROUP_FILE_INSERT_GROUP_TABLE = 20002;
	/**
	 * Shares the value 20001 with GROUP_FILE_GET_CACHE, so groupfile/getgroupfilecache and
	 * groupfile/cleargroupdatabytype both match as 20001. query treats either path as a raw read
	 * of groupfilelist, and delete treats either path as a delete from groupfilelist.
	 */
	private static final int GROUP_FILE_CLEAR_BY_TYPE = 20001;
	
	private static final int USER_CONSTANT_ADD = 10001;
	private static final int USER_CONSTANT_LIST = 10002;
	private static final int USER_CONSTANT_GET_BY_EMAIL = 10003;
	
	private static final int UPLOAD_TASK_INSERT = 70001;
	private static final int UPLOAD_TASK_REMOVE_REPEAT = 70002;
	private static final int UPLOAD_TASK_QUERY = 70003;
	private static final int UPLOAD_TASK_GET_ERROR_NUM = 70004;
	private static final int UPLOAD_TASK_GET_AUTO_NUM = 70005;
	private static final int UPLOAD_TASK_UPDATE = 70006;
	private static final int UPLOAD_TASK_UPDATE_STATUS = 70007;
	private static final int UPLOAD_TASK_UPDATE_AUTO_STATUS = 70008;
	private static final int UPLOAD_TASK_UPDATE_ALL_STATUS = 70009;
	private static final int UPLOAD_TASK_UPDATE_ONLY_WIFI = 70010;
	private static final int UPLOAD_TASK_QUERY_BLOCK_INFO = 70011;
	private static final int UPLOAD_TASK_COMMIT = 70012;
	private static final int UPLOAD_TASK_COMMIT_BY_NID = 70013;
	private static final int UPLOAD_TASK_CANCEL_BY_LIST = 70014;
	private static final int UPLOAD_TASK_CANCEL = 70015;
	private static final int UPLOAD_TASK_CANCEL_AUTO_BY_PATH = 70016;
	private static final int UPLOAD_TASK_CANCEL_AUTO = 70017;
	private static final int UPLOAD_TASK_UPDATE_DOWNLOAD_INFO_BY_NID = 70018;
	private static final int UPLOAD_TASK_GET_AUTO_PHOTO_STATUS = 70019;
	private static final int UPLOAD_TASK_GET_NUM = 70020;
	private static final int UPLOAD_TASK_GET_DOWNLOADING_NUM = 70021;
	private static final int UPLOAD_TASK_GET_ALL = 70022;
	
	private static final int GROUP_INFO_INSERT = 80001;
	private static final int GROUP_INFO_DELETE_BY_GID = 80002;
	private static final int GROUP_INFO_QUERY = 80003;
	private static final int GROUP_INFO_QUERY_NAME = 80004;
	private static final int GROUP_INFO_QUERY_EXTRA = 80005;
	
	static {
		// Every route uses the single authority com.qihoo.yunpan.provider.group. The first path
		// segment also decides which database helperFor opens, so a new route's segment must
		// belong to the same database as the table it touches.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadfiles", UPLOAD_FILES);
		// The # wildcard matches only a numeric segment. That is what lets query splice segment 1
		// straight into the WHERE clause, and update splice it into its selection, as the row id.
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadfiles/#", UPLOAD_FILE_ID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/getnotbackupbybucketid", BACKUP_NOT_BACKUP_BY_BUCKET);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/selectbycolumnname", BACKUP_SELECT_BY_COLUMN);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/getalreadybackupbybucketid", BACKUP_ALREADY_BACKUP_BY_BUCKET);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/getvideonotbackup", BACKUP_VIDEO_NOT_BACKUP);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/getvideoalreadybackup", BACKUP_VIDEO_ALREADY_BACKUP);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/getphotobackupbybucketid", BACKUP_PHOTO_BY_BUCKET);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/getvideobackup", BACKUP_VIDEO);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/getautophotobackupinfo", BACKUP_AUTO_PHOTO_INFO);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/getlastbackup", BACKUP_LAST);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/gettodaybackup", BACKUP_TODAY);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "backupfiles/insertphoto", BACKUP_INSERT_PHOTO);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/insert", FILE_CACHE_INSERT);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/insertbynid", FILE_CACHE_INSERT_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/insertbynidup", FILE_CACHE_INSERT_BY_NID_UP);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/insertbynidin", FILE_CACHE_INSERT_BY_NID_IN);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/insertbynidnotcompare", FILE_CACHE_INSERT_BY_NID_NO_COMPARE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/insertbyrecursion", FILE_CACHE_INSERT_RECURSIVE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/saveyunfile", FILE_CACHE_SAVE_YUN_FILE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/updatefilename", FILE_CACHE_UPDATE_FILE_NAME);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/findallbynid", FILE_CACHE_FIND_ALL_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/findall", FILE_CACHE_FIND_ALL);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/getmovesize", FILE_CACHE_GET_MOVE_SIZE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/searchdownload", FILE_CACHE_SEARCH_DOWNLOAD);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/getparentnid", FILE_CACHE_GET_PARENT_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/getyunfilebynids", FILE_CACHE_GET_YUN_FILE_BY_NIDS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/updatefilenamebynid", FILE_CACHE_UPDATE_FILE_NAME_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/updatefilepath", FILE_CACHE_UPDATE_FILE_PATH);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/updatefilepathbynid", FILE_CACHE_UPDATE_FILE_PATH_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/getnickbynids", FILE_CACHE_GET_NICK_BY_NIDS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/delete", FILE_CACHE_DELETE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/deletebynid", FILE_CACHE_DELETE_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/deletebynids", FILE_CACHE_DELETE_BY_NIDS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/deletepidbynid", FILE_CACHE_DELETE_PID_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/findone", FILE_CACHE_FIND_ONE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/replaceyunlist", FILE_CACHE_REPLACE_YUN_LIST);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/udsd", FILE_CACHE_UDSD);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/movedownloadfile", FILE_CACHE_MOVE_DOWNLOAD_FILE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/updatedsoldtonew", FILE_CACHE_UPDATE_DSOLD_TO_NEW);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/updates1", FILE_CACHE_UPDATE_S1);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/changedirdownstatus", FILE_CACHE_CHANGE_DIR_DOWN_STATUS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/gettotalcount", FILE_CACHE_GET_TOTAL_COUNT);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/updatepathbynid", FILE_CACHE_UPDATE_PATH_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/deletebypath", FILE_CACHE_DELETE_BY_PATH);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "filecache/updatedirversionbynid", FILE_CACHE_UPDATE_DIR_VERSION_BY_NID);
		// The downloadtask and downloadfile segments are not in helperFor's user-database list, so
		// these routes run against the group database. Their uploadtaskblock table there is
		// separate from the one reached through uploadtasks routes.
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadtask/downquery", DOWNLOAD_TASK_QUERY);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadtask/updateallstatus", DOWNLOAD_TASK_UPDATE_ALL_STATUS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadtask/updatestatus", DOWNLOAD_TASK_UPDATE_STATUS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadtask/getnum", DOWNLOAD_TASK_GET_NUM);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadtask/querydownblock", DOWNLOAD_TASK_QUERY_DOWN_BLOCK);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadtask/dtupdate", DOWNLOAD_TASK_UPDATE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/downfileinsert", DOWNLOAD_FILE_INSERT);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/downfilequery", DOWNLOAD_FILE_QUERY);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/cancelbylist", DOWNLOAD_FILE_CANCEL_BY_LIST);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/queryhash", DOWNLOAD_FILE_QUERY_HASH);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/updateblock", DOWNLOAD_FILE_UPDATE_BLOCK);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/searchdirdownstatus", DOWNLOAD_FILE_SEARCH_DIR_DOWN_STATUS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/udfs", DOWNLOAD_FILE_UDFS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/dfdelete", DOWNLOAD_FILE_DELETE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/dfdeletebynids", DOWNLOAD_FILE_DELETE_BY_NIDS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/querybynid", DOWNLOAD_FILE_QUERY_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/dfupdate", DOWNLOAD_FILE_UPDATE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/dfupdatebynid", DOWNLOAD_FILE_UPDATE_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/updateformove", DOWNLOAD_FILE_UPDATE_FOR_MOVE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/updateformovebynid", DOWNLOAD_FILE_UPDATE_FOR_MOVE_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "downloadfile/canceldownloadtaskbylist", DOWNLOAD_FILE_CANCEL_TASK_BY_LIST);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "cloudhistory/deletecloud", CLOUD_HISTORY_DELETE_CLOUD);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "cloudhistory/clearallcloud", CLOUD_HISTORY_CLEAR_ALL_CLOUD);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "cloudhistory/cloudhisinsert", CLOUD_HISTORY_INSERT);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "cloudhistory/cloudhisquery", CLOUD_HISTORY_QUERY);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "cloudhistory/querymaxctime", CLOUD_HISTORY_QUERY_MAX_CTIME);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "cloudhistory/cloudhisdelete", CLOUD_HISTORY_DELETE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "cloudhistory/insertbrowsefile", CLOUD_HISTORY_INSERT_BROWSE_FILE);	
		// groupfile routes run against the group database. userconstant routes, below, run against
		// the user database.
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "groupfile/getgroupfilecache", GROUP_FILE_GET_CACHE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "groupfile/insertgrouptable", GROUP_FILE_INSERT_GROUP_TABLE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "groupfile/cleargroupdatabytype", GROUP_FILE_CLEAR_BY_TYPE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "userconstant/adduserconstant", USER_CONSTANT_ADD);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "userconstant/getuserconstantlist", USER_CONSTANT_LIST);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "userconstant/getinfobyemail", USER_CONSTANT_GET_BY_EMAIL);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/utinsert", UPLOAD_TASK_INSERT);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/removerepeatuploadtask", UPLOAD_TASK_REMOVE_REPEAT);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/utquery", UPLOAD_TASK_QUERY);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/geterrornum", UPLOAD_TASK_GET_ERROR_NUM);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/getautotasknum", UPLOAD_TASK_GET_AUTO_NUM);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/utupdate", UPLOAD_TASK_UPDATE);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/utupdatestatus", UPLOAD_TASK_UPDATE_STATUS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/updateautostatus", UPLOAD_TASK_UPDATE_AUTO_STATUS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/utupdateallstatus", UPLOAD_TASK_UPDATE_ALL_STATUS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/updateonlywifi", UPLOAD_TASK_UPDATE_ONLY_WIFI);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/queryblockinfo", UPLOAD_TASK_QUERY_BLOCK_INFO);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/utcommit", UPLOAD_TASK_COMMIT);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/commitbynid", UPLOAD_TASK_COMMIT_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/canceluploadtaskbylist", UPLOAD_TASK_CANCEL_BY_LIST);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/canceluploadtask", UPLOAD_TASK_CANCEL);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/cancelautouploadbypath", UPLOAD_TASK_CANCEL_AUTO_BY_PATH);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/cancelautoupload", UPLOAD_TASK_CANCEL_AUTO);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/updatedowloadinfobynid", UPLOAD_TASK_UPDATE_DOWNLOAD_INFO_BY_NID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/getautophototaskstatus", UPLOAD_TASK_GET_AUTO_PHOTO_STATUS);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/getuploadtasknum", UPLOAD_TASK_GET_NUM);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/getdownloadingtasknum", UPLOAD_TASK_GET_DOWNLOADING_NUM);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "uploadtasks/getalltask", UPLOAD_TASK_GET_ALL);
		// groupinfo routes run against the group database, which is the same database where
		// countGroupInfo counts rows.
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "groupinfo/giinsert", GROUP_INFO_INSERT);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "groupinfo/deletebygid", GROUP_INFO_DELETE_BY_GID);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "groupinfo/giquery", GROUP_INFO_QUERY);
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "groupinfo/gnquery", GROUP_INFO_QUERY_NAME);
		// isaddedgroup is registered with the same code as gnquery, so both paths reach the
		// groupinfo builder query in query.
		URI_MATCHER.addURI("com.qihoo.yunpan.provider.group", "groupinfo/isaddedgroup", GROUP_INFO_QUERY_NAME);
		
		// Filled once here. Each key is a column name a caller may request through the query
		// builder for the matching table.
		UPLOAD_FILES_PROJECTION = new HashMap<String, String>();
		BACKUP_FILE_PROJECTION = new HashMap<String, String>();
		FILE_CACHE_PROJECTION = new HashMap<String, String>();
		CLOUD_HISTORY_PROJECTION =new HashMap<String, String>();
		UPLOAD_TASK_BLOCK_PROJECTION = new HashMap<String, String>();
		GROUP_FILE_PROJECTION = new HashMap<String, String>();
		USER_CONSTANT_PROJECTION = new HashMap<String, String>();
		UPLOAD_TASK_PROJECTION = new HashMap<String, String>();
		GROUP_INFO_PROJECTION = new HashMap<String, String>();
		
		UPLOAD_FILES_PROJECTION.put("_id", "_id");
		UPLOAD_FILES_PROJECTION.put("name", "name");
		UPLOAD_FILES_PROJECTION.put("fullpath", "fullpath");
		UPLOAD_FILES_PROJECTION.put("time", "time");
		UPLOAD_FILES_PROJECTION.put("size", "size");
		UPLOAD_FILES_PROJECTION.put("version", "version");
		UPLOAD_FILES_PROJECTION.put("thumb", "thumb");			
		UPLOAD_FILES_PROJECTION.put("nid", "nid");
		UPLOAD_FILES_PROJECTION.put("pid", "pid");
		
		// Only the backup codes that go through the builder in query use this map.
		// BACKUP_AUTO_PHOTO_INFO, BACKUP_TODAY and BACKUP_ALREADY_BACKUP_BY_BUCKET run the
		// caller's raw SQL instead.
		BACKUP_FILE_PROJECTION.put("bucket_display_name", "bucket_display_name");
		BACKUP_FILE_PROJECTION.put("bucket_id", "bucket_id");
		BACKUP_FILE_PROJECTION.put("_data", "_data");
		BACKUP_FILE_PROJECTION.put("date_added", "date_added");
		BACKUP_FILE_PROJECTION.put("date_modified", "date_modified");
		BACKUP_FILE_PROJECTION.put("datetaken", "datetaken");
		BACKUP_FILE_PROJECTION.put("_display_name", "_display_name");
		BACKUP_FILE_PROJECTION.put("_size", "_size");
		BACKUP_FILE_PROJECTION.put("type", "type");
		BACKUP_FILE_PROJECTION.put("operate_types", "operate_types");
		BACKUP_FILE_PROJECTION.put("status", "status");
		BACKUP_FILE_PROJECTION.put("nid", "nid");
		BACKUP_FILE_PROJECTION.put("pid", "pid");
		BACKUP_FILE_PROJECTION.put("backuptime", "backuptime");
				
		// Serves the cachelist codes that query runs through the builder. Keys must match the
		// cachelist column names, the same names bulkInsert reads and writes (nid, path,
		// down_status, down_time, version, size, s1, selected_save_path).
		FILE_CACHE_PROJECTION.put("_id", "_id");
		FILE_CACHE_PROJECTION.put("path", "path");
		FILE_CACHE_PROJECTION.put("fname", "fname");
		FILE_CACHE_PROJECTION.put("qid", "qid");
		FILE_CACHE_PROJECTION.put("gid", "gid");
		FILE_CACHE_PROJECTION.put("pid", "pid");
		FILE_CACHE_PROJECTION.put("nid", "nid");
		FILE_CACHE_PROJECTION.put("type", "type");
		FILE_CACHE_PROJECTION.put("s1", "s1");
		FILE_CACHE_PROJECTION.put("size", "size");
		FILE_CACHE_PROJECTION.put("status", "status");
		FILE_CACHE_PROJECTION.put("create_time", "create_time");
		FILE_CACHE_PROJECTION.put("modify_time", "modify_time");
		FILE_CACHE_PROJECTION.put("attribute", "attribute");
		FILE_CACHE_PROJECTION.put("file_hash", "file_hash");
		FILE_CACHE_PROJECTION.put("version", "version");
		FILE_CACHE_PROJECTION.put("mtime", "mtime");
		FILE_CACHE_PROJECTION.put("scid", "scid");
		FILE_CACHE_PROJECTION.put("file_category", "file_category");
		FILE_CACHE_PROJECTION.put("user_name", "user_name");
		FILE_CACHE_PROJECTION.put("download_count", "download_count");
		FILE_CACHE_PROJECTION.put("dump_count", "dump_count");
		FILE_CACHE_PROJECTION.put("remark", "remark");
		FILE_CACHE_PROJECTION.put("selected_save_path", "selected_save_path");
		FILE_CACHE_PROJECTION.put("down_status", "down_status");
		FILE_CACHE_PROJECTION.put("down_time", "down_time");
		FILE_CACHE_PROJECTION.put("thumb", "thumb");
		FILE_CACHE_PROJECTION.put("preview", "preview");
		FILE_CACHE_PROJECTION.put("dir_version", "dir_version");
		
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
		
		UPLOAD_TASK_BLOCK_PROJECTION.put("_id", "_id");
		UPLOAD_TASK_BLOCK_PROJECTION.put("remote_filename", "remote_filename");
		UPLOAD_TASK_BLOCK_PROJECTION.put("bidx", "bidx");
		UPLOAD_TASK_BLOCK_PROJECTION.put("boffset", "boffset");
		UPLOAD_TASK_BLOCK_PROJECTION.put("bhash", "bhash");
		UPLOAD_TASK_BLOCK_PROJECTION.put("bsize", "bsize");
		UPLOAD_TASK_BLOCK_PROJECTION.put("found", "found");
		UPLOAD_TASK_BLOCK_PROJECTION.put("status", "status");
		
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
		
		UPLOAD_TASK_PROJECTION.put("_id", "_id");
		UPLOAD_TASK_PROJECTION.put("tid", "tid");
		UPLOAD_TASK_PROJECTION.put("remote_filename", "remote_filename");
		// Keys must match the uploadtask column names exactly as spelled in the table, including
		// loacl_filename and mine_type. A differently spelled key would name a column the builder
		// cannot find.
		UPLOAD_TASK_PROJECTION.put("loacl_filename", "loacl_filename");
		UPLOAD_TASK_PROJECTION.put("hash", "hash");
		UPLOAD_TASK_PROJECTION.put("size", "size");
		UPLOAD_TASK_PROJECTION.put("completed_size", "completed_size");
		UPLOAD_TASK_PROJECTION.put("progress", "progress");
		UPLOAD_TASK_PROJECTION.put("block_count", "block_count");
		UPLOAD_TASK_PROJECTION.put("finish_block_count", "finish_block_count");
		UPLOAD_TASK_PROJECTION.put("version", "version");
		UPLOAD_TASK_PROJECTION.put("status", "status");
		UPLOAD_TASK_PROJECTION.put("time", "time");
		UPLOAD_TASK_PROJECTION.put("is_createdir", "is_createdir");
		UPLOAD_TASK_PROJECTION.put("mine_type", "mine_type");
		UPLOAD_TASK_PROJECTION.put("thumb", "thumb");
		UPLOAD_TASK_PROJECTION.put("pid", "pid");
		UPLOAD_TASK_PROJECTION.put("s1", "s1");
		UPLOAD_TASK_PROJECTION.put("s2", "s2");
		UPLOAD_TASK_PROJECTION.put("is_download", "is_download");
		UPLOAD_TASK_PROJECTION.put("compress_param", "compress_param");
		
		// Used by all three groupinfo query codes, which all run through the builder, so callers
		// can request only these columns from groupinfo.
		GROUP_INFO_PROJECTION.put("add_group_time", "add_group_time");
		GROUP_INFO_PROJECTION.put("attorn_time", "attorn_time");
		GROUP_INFO_PROJECTION.put("cid", "cid");
		GROUP_INFO_PROJECTION.put("classid", "classid");
		GROUP_INFO_PROJECTION.put("code", "code");
		GROUP_INFO_PROJECTION.put("cqid", "cqid");
		GROUP_INFO_PROJECTION.put("ctime", "ctime");
		GROUP_INFO_PROJECTION.put("gid", "gid");
		GROUP_INFO_PROJECTION.put("logo", "logo");
		GROUP_INFO_PROJECTION.put("mtime", "mtime");
		GROUP_INFO_PROJECTION.put("name", "name");
		GROUP_INFO_PROJECTION.put("remark", "remark");
		GROUP_INFO_PROJECTION.put("status", "status");
		GROUP_INFO_PROJECTION.put("user_count", "user_count");
		GROUP_INFO_PROJECTION.put("file_count", "file_count");
		GROUP_INFO_PROJECTION.put("user_role", "user_role");
		GROUP_INFO_PROJECTION.put("s1", "s1");
	}
	
	/**
	 * The personal tables this provider also serves (backupfile, cloud_history, userconstants,
	 * uploadtask, uploadlist) live in the user's database; the group tables (groupinfo, the group
	 * cachelist and its download blocks) in the user's group database.
	 */
	private static SQLiteOpenHelper helperFor(Uri uri) {
		// A Uri with no path segments yields an empty name, which matches none of the
		// user-database segments and so selects the group database. For example,
		// .../uploadtasks/utinsert gives uploadtasks and the user database, while
		// .../filecache/insert gives filecache and the group database.
		String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		if (table.equals("backupfiles") || table.equals("cloudhistory") || table.equals("userconstant")
				|| table.equals("uploadtasks") || table.equals("uploadfiles")) {
			return CloudDbHelper.getInstance();
		}
		return GroupDbHelper.getInstance();
	}

	/**
	 * Counts every groupinfo row in the group database. Any failure is swallowed and reported as
	 * 0, which bulkInsert reads as an empty table. The count only decides whether incoming
	 * groupinfo rows get s1=0.
	 */
	private static int countGroupInfo() {
		int num = 0;
		Cursor cursor = null;
		String sql = "select count(0) from groupinfo";
		try {
			SQLiteDatabase localSQLiteDatabase = GroupDbHelper.getInstance()
					.getWritableDatabase();
			cursor = localSQLiteDatabase.rawQuery(sql, null);
			// A count query yields exactly one row, so a single moveToNext reaches it.
			if (cursor != null && cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return num;
	}
	
	/**
	 * Counts cachelist rows in the group database whose gid equals the argument. Like
	 * countGroupInfo, it reports any failure as 0. bulkInsert uses a positive result to force s1=0
	 * on every row of the batch.
	 */
	private static int countCacheList(String gid) {
		int num = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase localSQLiteDatabase = GroupDbHelper.getInstance()
					.getWritableDatabase();
			String sql = "select count(0) from cachelist where gid=?";
			cursor = localSQLiteDatabase.rawQuery(sql, new String[] { gid });		
			if (cursor != null && cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return num;
	}
	
	/**
	 * Runs one of four batched writes chosen by code, and returns 0 whatever it wrote; unmatched
	 * codes write nothing. result serves only as a per-batch row counter. Each branch commits
	 * after every 300 processed values and then opens a new transaction, so 650 values commit as
	 * 300, 300 and 50. An exception outside the per-row try ends the open transaction without
	 * marking it successful. Only the current batch is then rolled back; earlier batches stay
	 * committed.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = 0;
		Cursor cursor = null;
		switch (URI_MATCHER.match(uri)) {
		// Appends rows to uploadtask in the user database with no duplicate check.
		// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, so one
		// bad row does not stop the batch.
		case UPLOAD_TASK_INSERT:
			SQLiteDatabase sqLiteDatabase = helperFor(uri)
					.getWritableDatabase();
			try {
				sqLiteDatabase.beginTransaction();
				int n = values.length;
				for (int i = 0; i < n; ++i) {
					ContentValues cv = values[i];
					sqLiteDatabase.insert("uploadtask", null, cv);
					// commit in batches of 300 rows
					if (++result >= 300) {
						// Counter restarts so the next commit happens after another 300 rows.
						result = 0;
						sqLiteDatabase.setTransactionSuccessful();
						sqLiteDatabase.endTransaction();
						sqLiteDatabase.beginTransaction();
					}
				}
				// Marks the final partial batch, possibly empty, as successful; the finally block
				// then ends it.
				sqLiteDatabase.setTransactionSuccessful();

			} catch (Exception e) {
			} finally {
				if (sqLiteDatabase != null) {
					try {
						sqLiteDatabase.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Cleared again; the method's return value does not depend on it.
			result = 0;
			break;
		// Upserts cachelist rows keyed by nid in the group database while keeping local download
		// state from any existing row. values[0] is read before the try, so an empty array throws
		// out of bulkInsert before any transaction opens. Only the first value's gid is used, and
		// only for countCacheList.
		case FILE_CACHE_INSERT:
		case FILE_CACHE_INSERT_BY_NID:
			result = 0;
			String gid = values[0].getAsString("gid");			
			SQLiteDatabase database = GroupDbHelper.getInstance().getWritableDatabase();
			try {
				// Counted once before the transaction, so rows written by this batch do not change
				// the decision for later rows.
				int isKeepDlStatus1 = countCacheList(gid);
				database.beginTransaction();
				int sum = values.length;
				for (int i = 0; i < sum; ++i) {
					ContentValues cv = values[i];
					cv.getAsString("pid");
					String nid = cv.getAsString("nid");
					StringBuilder sb = new StringBuilder();
					String sql = "select * from cachelist_" + gid
							+ " where nid='" + nid + "'";
					sb.append(sql);
					try {
						// The lookup is by nid alone, not nid plus gid. A stored row with the same
						// nid from any group is therefore treated as the existing entry and is
						// overwritten by the update below.
						cursor = database.query("cachelist", null, "nid=?", new String[] { nid }, null, null, null, null);
						if (cursor != null) {
							int downStatusColumn1 = cursor
									.getColumnIndex("down_status");
							int downTime1Column1 = cursor
									.getColumnIndex("down_time");
							int versionColumn1 = cursor
									.getColumnIndex("version");
							cursor.getColumnIndex("fname");
							int filePathColumn1 = cursor
									.getColumnIndex("path");
							int fileSizeColumn1 = cursor
									.getColumnIndex("size");
							
							// Each matching stored row adjusts the incoming values and then
							// rewrites every row with that nid. With duplicate nids, the last
							// stored row read decides the final path and download state.
							if (cursor.getCount() > 0) {
								while (cursor.moveToNext()) {
									if(isKeepDlStatus1>0){
										cv.put("s1", 0);
									}
									
									String[] identifyCondition = { String.valueOf(nid) };
									int downStatus1 = cursor.getInt(downStatusColumn1);
									String downTime2 = cursor.getString(downTime1Column1);
									int version1 = cursor.getInt(versionColumn1);
									String filePath1 = cursor.getString(filePathColumn1);
									long fileSize1 = cursor.getLong(fileSizeColumn1);
									
									// A stored path that is neither empty nor the root separator
									// replaces the incoming path, so a stored non-root path
									// survives the refresh.
									if(!TextUtils.isEmpty(filePath1) && !filePath1.equals(File.separator)){
										cv.put("path", filePath1);
									}
									
									// Download state is carried over only when the stored
									// down_status is non-zero. It is reset to 0 only when both
									// version and size differ. Stored version 3, size 100 against
									// incoming version 4, size 120 gives 0; incoming version 4,
									// size 100 keeps the stored status. A value with no version or
									// size fails on unboxing, is caught below, and that nid is
									// skipped.
									if (downStatus1 != 0) {
										cv.put("down_status", downStatus1);
										if (cv.getAsInteger("version") != version1
												&& cv.getAsLong("size") != fileSize1) {
											cv.put("down_status", 0);
										}
										// The stored down_time is kept only when it is non-empty;
										// otherwise the incoming down_time stands.
										if(!TextUtils.isEmpty(downTime2)){
											cv.put("down_time", downTime2);
										}
									}									
									database.update("cachelist",
											cv, "nid=?", identifyCondition);
								}
							}
							// Sets s1 again for the insert path, which the loop above never
							// reaches when no row has this nid.
							if (isKeepDlStatus1 > 0) {
								cv.put("s1", 0);
							}
							// Inserts only when no row has this nid. path is given as the
							// null-column hack so an otherwise empty value set can still be
							// inserted.
							if (cursor.getCount() == 0) {
								database.insert("cachelist", "path", cv);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							cursor.close();
							cursor = null;
						}
					}
					// Counts every processed value, including ones whose row failed inside the
					// inner try, so batches are measured in input values, not rows written.
					if (++result >= 300) {
						result = 0;
						database.setTransactionSuccessful();
						database.endTransaction();
						database.beginTransaction();
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database != null) {
					database.endTransaction();
				}
			}
			break;
		// Performs the same nid-keyed merge as the case above, with the same s1, path and
		// down_status rules. Only the lookup differs: it is written as a raw select with the nid
		// bound as an argument.
		case FILE_CACHE_INSERT_BY_NID_NO_COMPARE:
			result = 0;
			String gidNid = values[0].getAsString("gid");
			database = GroupDbHelper.getInstance().getWritableDatabase();
			try {
				int isKeepDlStatus2 = countCacheList(gidNid);
				database.beginTransaction();
				int sum = values.length;
				cursor = null;
				for (int i = 0; i < sum; ++i) {
					ContentValues cv = values[i];
					cv.getAsString("pid");
					String nid = cv.getAsString("nid");

					StringBuilder sb = new StringBuilder();
					String sql = "select * from cachelist where nid=?";
					sb.append(sql);
					try {
						cursor = database.rawQuery(sb.toString(),
								new String[] { String.valueOf(nid) });
						if (cursor != null) {
							int downStatusColumn1 = cursor
									.getColumnIndex("down_status");
							int downTime1Column1 = cursor
									.getColumnIndex("down_time");
							int versionColumn1 = cursor
									.getColumnIndex("version");
							cursor.getColumnIndex("fname");
							int filePathColumn1 = cursor
									.getColumnIndex("path");
							int fileSizeColumn1 = cursor
									.getColumnIndex("size");
							
							if (cursor.getCount() > 0) {
								while (cursor.moveToNext()) {
									if(isKeepDlStatus2>0){
										cv.put("s1", 0);
									}
									String[] identifyCondition = { String.valueOf(nid) };
									int downStatus1 = cursor.getInt(downStatusColumn1);
									String downTime2 = cursor.getString(downTime1Column1);
									int version1 = cursor.getInt(versionColumn1);
									String filePath1 = cursor.getString(filePathColumn1);
									long fileSize1 = cursor.getLong(fileSizeColumn1);
									
									if(!TextUtils.isEmpty(filePath1) && !filePath1.equals(File.separator)){
										cv.put("path", filePath1);
									}
									if (downStatus1 != 0) {
										cv.put("down_status", downStatus1);
										if (cv.getAsInteger("version") != version1
												&& cv.getAsLong("size") != fileSize1) {
											cv.put("down_status", 0);
										}
										if(!TextUtils.isEmpty(downTime2)){
											cv.put("down_time", downTime2);
										}
									}
									database.update("cachelist",
											cv, "nid=?", identifyCondition);
								}
							}
							if (isKeepDlStatus2 > 0) {
								cv.put("s1", 0);
							}
							if (cursor.getCount() == 0) {
								database.insert("cachelist", "path", cv);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							cursor.close();
							cursor = null;
						}
					}
					if (++result >= 300) {
						result = 0;
						database.setTransactionSuccessful();
						database.endTransaction();
						database.beginTransaction();
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database != null) {
					database.endTransaction();
				}
			}
			break;
		// Upserts by nid like the cases above but does not compare size. Whether the downloaded
		// file exists on disk decides the download state. values[0] is again read before the try,
		// so an empty array throws before the transaction opens.
		case FILE_CACHE_INSERT_RECURSIVE:
			result = 0;
			String gidssv = values[0].getAsString("gid");
			database = GroupDbHelper.getInstance().getWritableDatabase();
			try {
				int isKeepDlStatus3 = countCacheList(gidssv);
				database.beginTransaction();
				int sum = values.length;
				cursor = null;
				for (int i = 0; i < sum; ++i) {
					ContentValues cv = values[i];
					String nid = cv.getAsString("nid");

					StringBuilder sb = new StringBuilder();
					String sql = "select * from cachelist where nid=?";
					sb.append(sql);
					try {
						cursor = database.rawQuery(sb.toString(),
								new String[] { String.valueOf(nid) });
						if (cursor != null) {
							int downStatusColumn1 = cursor
									.getColumnIndex("down_status");
							int downTime1Column1 = cursor
									.getColumnIndex("down_time");
							int versionColumn1 = cursor
									.getColumnIndex("version");
							int selectedSavePathColumnn1 = cursor.getColumnIndex("selected_save_path");

							if (cursor.getCount() > 0) {
								while (cursor.moveToNext()) {
									if(isKeepDlStatus3>0){
										cv.put("s1", 0);
									}
									String[] identifyCondition = { String.valueOf(nid) };
									int downStatus = cursor.getInt(downStatusColumn1);
									String downTime = cursor.getString(downTime1Column1);
									int version = cursor.getInt(versionColumn1);
									String selectedSavePath = cursor.getString(selectedSavePathColumnn1);
									// The local file location is the stored save path, the
									// configured download subdirectory, the incoming path and the
									// incoming fname, joined as plain strings with no separators
									// added. With parts S, D, P and N the checked file is S+D+P+N,
									// so each part must carry its own separators.
									StringBuffer dfile=new StringBuffer("");									
									dfile.append(selectedSavePath);
									dfile.append(AppConfig.getDownloadSubDir());
									dfile.append(cv.getAsString("path"));									
									dfile.append(cv.getAsString("fname"));
									
									// Stored state matters only when the stored down_status is
									// non-zero. If the file is missing, the incoming down_status
									// is written back unchanged and the stored status is dropped.
									// If the file exists, the incoming status is kept, set to 0
									// when the incoming version differs from the stored one, and
									// the stored non-empty down_time is preserved.
									if (downStatus != 0) {
										if(!new File(dfile.toString()).exists()){
											cv.put("down_status", cv.getAsInteger("down_status"));
										}else{
											if(cv.getAsInteger("version")!=version){
												cv.put("down_status", 0);
											}
											if(!TextUtils.isEmpty(downTime)){
												cv.put("down_time", downTime);
											}
										}
									} 
									database.update("cachelist",
											cv, "nid=?", identifyCondition);
								}
							}
							if (isKeepDlStatus3 > 0) {
								cv.put("s1", 0);
							}
							if (cursor.getCount() == 0) {
								database.insert("cachelist", "path", cv);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							cursor.close();
							cursor = null;
						}
					}
					if (++result >= 300) {
						result = 0;
						database.setTransactionSuccessful();
						database.endTransaction();
						database.beginTransaction();
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database != null) {
					database.endTransaction();
				}
			}
			break;
		// Upserts groupinfo rows by gid in the group database. When groupinfo already had rows
		// before the batch, every value gets s1=0. This branch never indexes values[0], so an
		// empty array simply commits an empty transaction.
		case GROUP_INFO_INSERT:
			sqLiteDatabase = helperFor(uri).getWritableDatabase();
			try {
				int isKeepDlStatus = countGroupInfo();
				sqLiteDatabase.beginTransaction();
				int m = values.length;
				for (int i = 0; i < m; ++i) {
					ContentValues cv = values[i];
					String groupId = cv.getAsString("gid");
					try {
						// Every stored row with this gid is rewritten with the incoming values. A
						// new row is inserted only when none exists, so repeated gids within one
						// batch update the row inserted earlier.
						cursor = sqLiteDatabase.query("groupinfo", null, "gid=?", new String[]{groupId}, null, null, null, null);
						if (cursor != null) {
							if (cursor.getCount() > 0) {
								while (cursor.moveToNext()) {
									if (isKeepDlStatus > 0) {
										cv.put("s1", 0);
									}
									String[] identifyCondition = { String.valueOf(groupId) };
									sqLiteDatabase.update("groupinfo", cv,
											"gid=?", identifyCondition);
								}
							}
							if (isKeepDlStatus > 0) {
								cv.put("s1", 0);
							}
							if (cursor.getCount() == 0) {
								sqLiteDatabase.insert("groupinfo", null, cv);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							cursor.close();
							cursor = null;
						}
					}
					if (++result >= 300) {
						result = 0;
						sqLiteDatabase.setTransactionSuccessful();
						sqLiteDatabase.endTransaction();
						sqLiteDatabase.beginTransaction();
					}
				}
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sqLiteDatabase != null) {
					sqLiteDatabase.endTransaction();
				}
			}
			break;
		default:
			break;
		}
		return 0;
	}
	
	/**
	 * The meaning of sql depends on the code. The execSQL branches take it as a complete statement
	 * and return 0. The database.delete branches take it as a WHERE clause and return the number
	 * of rows removed. The table is fixed by the code rather than the path name, so
	 * FILE_CACHE_UPDATE_S1 and DOWNLOAD_FILE_DELETE_BY_NIDS both delete from cachelist.
	 */
	@Override
	public int delete(Uri uri, String sql, String[] paramArrayOfString) {
		int result = 0;
		SQLiteDatabase database = helperFor(uri).getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case FILE_CACHE_DELETE_BY_PATH:
		case UPLOAD_TASK_CANCEL:	
		case UPLOAD_TASK_COMMIT_BY_NID:
		case DOWNLOAD_TASK_UPDATE:
		case UPLOAD_TASK_CANCEL_BY_LIST:
		case UPLOAD_TASK_CANCEL_AUTO_BY_PATH:
		case UPLOAD_TASK_CANCEL_AUTO:
			// These branches run a caller-built statement with bound arguments.
			// SQLiteDatabase.execSQL with bind arguments rejects a null array, so callers with no
			// placeholders must pass an empty one. execSQL reports no count, so result stays 0.
			database.execSQL(sql, paramArrayOfString);
			break;
		case UPLOAD_TASK_COMMIT:
			database.execSQL(sql, paramArrayOfString);
			break;
		case FILE_CACHE_DELETE:	
		case FILE_CACHE_DELETE_BY_NID:
		case FILE_CACHE_DELETE_BY_NIDS:
		case FILE_CACHE_DELETE_PID_BY_NID:
		case FILE_CACHE_REPLACE_YUN_LIST:
		case FILE_CACHE_UPDATE_S1:
		case DOWNLOAD_FILE_DELETE_BY_NIDS:
			// A null WHERE clause removes every row of cachelist in the group database.
			result = database.delete("cachelist", sql, paramArrayOfString);
			break;
		case CLOUD_HISTORY_DELETE_CLOUD:
		case CLOUD_HISTORY_CLEAR_ALL_CLOUD:
		case CLOUD_HISTORY_DELETE:
			// cloud_history lives in the user database, because the cloudhistory segment selects
			// CloudDbHelper.
			result = database.delete("cloud_history", sql, paramArrayOfString);
			break;
		case DOWNLOAD_FILE_UPDATE_BLOCK:
			// The same code updates uploadtaskblock in update. Here it deletes from the group
			// database's copy of that table.
			result = database.delete("uploadtaskblock", sql, paramArrayOfString);
			break;
		case UPLOAD_TASK_UPDATE:
			// Deletes from uploadtask in the user database; the same code inserts into
			// uploadtaskblock in insert.
			result = database.delete("uploadtask", sql, paramArrayOfString);
			break;
		case GROUP_FILE_CLEAR_BY_TYPE:
			result = database.delete("groupfilelist", sql, paramArrayOfString);
			break;
		case UPLOAD_FILE_ID:
		case UPLOAD_FILES:
			try {
				if (URI_MATCHER.match(uri) == UPLOAD_FILE_ID) {
					// For a single-row path, the caller's clause is wrapped in parentheses and
					// ANDed with _id=?, and the id from segment 1 is appended to the arguments.
					// For example, status=? with [2] on uploadfiles/7 becomes (status=?) AND _id=?
					// with [2, 7].
					sql = (!TextUtils.isEmpty(sql) ? "(" + sql + ") AND " : "") + "_id=?";
					paramArrayOfString = DatabaseUtils.appendSelectionArgs(paramArrayOfString, new String[] { uri.getPathSegments().get(1) });
				}
				// Any failure here is swallowed and the method returns 0.
				result = database.delete("uploadlist", sql, paramArrayOfString);
			} catch (Exception e) {
			}
			break;
		case GROUP_INFO_DELETE_BY_GID:
			// Deletes from groupinfo in the group database. A null clause empties the table, after
			// which countGroupInfo reports 0.
			result = database.delete("groupinfo", sql, paramArrayOfString);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return result;
	}

	/**
	 * Only the uploadfiles routes and the backupfiles routes listed below have a MIME type. Every
	 * other code, including ones the other methods handle, throws IllegalArgumentException, as do
	 * BACKUP_LAST, BACKUP_TODAY and BACKUP_INSERT_PHOTO. The numeric-id route gets the item type;
	 * all others get the list type.
	 */
	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case UPLOAD_FILES:
			return "vnd.android.cursor.dir/vnd.qihoo.yunpan";
		case UPLOAD_FILE_ID:
			return "vnd.android.cursor.item/vnd.qihoo.yunpan";
		case BACKUP_NOT_BACKUP_BY_BUCKET:
		case BACKUP_SELECT_BY_COLUMN:
		case BACKUP_ALREADY_BACKUP_BY_BUCKET:
		case BACKUP_VIDEO_NOT_BACKUP:
		case BACKUP_VIDEO_ALREADY_BACKUP:
		case BACKUP_PHOTO_BY_BUCKET:
		case BACKUP_VIDEO:
		case BACKUP_AUTO_PHOTO_INFO:
			return "vnd.android.cursor.dir/vnd.qihoo.yunpan";
		case RESERVED_CODE_3:
		case RESERVED_CODE_4:
		case RESERVED_CODE_5:
		default:
			break;
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	/**
	 * Writes one row into the table the code selects and returns
	 * ContentUris.withAppendedId(UploadFileContract.contentUri, rowId) for every table. Observers
	 * of that returned Uri are notified, not observers of the request Uri. A code with no branch
	 * leaves rowId at 0, and a failed insert gives -1; both end in SQLException.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = 0;
		String gid = values.getAsString("gid");
		SQLiteDatabase db = helperFor(uri).getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case UPLOAD_FILES:
		case UPLOAD_FILE_ID:
			// Trimming the history, removing a duplicate and inserting run in one transaction, so
			// all three commit together.
			db.beginTransaction();
			Cursor c = null;
			c = db.rawQuery("select time from uploadlist order by time desc limit 0,?",
					new String[] { String.valueOf(MAX_HISTORY_SIZE) });
			// keep only the newest MAX_HISTORY_SIZE entries
			if (c.getCount() >= MAX_HISTORY_SIZE) {
				// With 25 rows, the query returns the 20 newest and the cursor's last row is the
				// 20th newest time. Rows strictly older are deleted, leaving 20, or more when
				// times tie, before the new row is added.
				c.moveToLast();
				db.execSQL("delete from uploadlist where time < ?", new Object[] { c.getString(c.getColumnIndex("time")) });
			}
			c.close();
			// Any earlier entry with the same fullpath is removed first, so each path is listed
			// once, as the newly inserted row.
			db.execSQL("delete from uploadlist where fullpath = ?",
					new Object[] { (String) values.get("fullpath") });
			rowId = db.insert("uploadlist", "name", values);
			db.setTransactionSuccessful();
			db.endTransaction();
			break;
		case FILE_CACHE_INSERT_BY_NID_IN:
		case FILE_CACHE_SAVE_YUN_FILE:		
			// A plain insert with no nid check, unlike the merging cases in bulkInsert, so
			// repeated calls can create several rows with the same nid.
			rowId = db.insert("cachelist", null, values);
			break;
		case DOWNLOAD_FILE_INSERT:
			rowId = db.insert("cachelist", null, values);
			break;
		case DOWNLOAD_TASK_UPDATE:
			// DOWNLOAD_TASK_UPDATE writes to uploadtaskblock in the group database.
			// UPLOAD_TASK_UPDATE, below, writes to the table of that name in the user database.
			rowId = db.insert("uploadtaskblock", null, values);
			break;
		case BACKUP_INSERT_PHOTO:
			db.beginTransaction();
			// The backup row is inserted in a transaction of its own in the user database.
			rowId = (int)db.insert("backupfile", null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
			break;
		case UPLOAD_TASK_UPDATE:
			rowId = db.insert("uploadtaskblock", null, values);
			break;
		case UPLOAD_TASK_UPDATE_DOWNLOAD_INFO_BY_NID:
			rowId = db.insert("cachelist", null, values);
			break;
		case UPLOAD_TASK_COMMIT:
		case UPLOAD_TASK_COMMIT_BY_NID:
			// Inserts into uploadlist without the history trimming and fullpath de-duplication
			// done for the uploadfiles routes.
			rowId = db.insert("uploadlist", null, values);
			break;
		case CLOUD_HISTORY_INSERT_BROWSE_FILE:
			rowId = db.insert("cloud_history", null, values);
			break;
		case USER_CONSTANT_ADD:
			rowId = db.insert("userconstants", null, values);
			break;	
		}
		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
		// success.
		if (rowId > 0) {
			Uri uploadFileUri = ContentUris.withAppendedId(UploadFileContract.contentUri, rowId);
			getContext().getContentResolver().notifyChange(uploadFileUri, null);
			return uploadFileUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * No setup is needed, because databases are opened lazily through the helper singletons on
	 * each call.
	 */
	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Reads in one of three ways. The builder path uses the table, projection map, selection,
	 * arguments and sortOrder. With isUseRawSql, selection is run as a complete statement with no
	 * bind arguments. With isUseRawSql2, it is run as a complete statement with selectionArgs
	 * bound. On both raw paths, projection and sortOrder are ignored, and so is any table set on
	 * qb. Unknown codes throw IllegalArgumentException.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		boolean isUseRawSql = false;
		boolean isUseRawSql2 = false;
		String logMsg = "query from uploadlistProvider" + uri;
		switch (URI_MATCHER.match(uri)) {
		case UPLOAD_FILES:
			qb.setTables("uploadlist");
			qb.setProjectionMap(UPLOAD_FILES_PROJECTION);
			break;
		case UPLOAD_FILE_ID:
			qb.setTables("uploadlist");
			qb.setProjectionMap(UPLOAD_FILES_PROJECTION);
			// Segment 1 is numeric by the # pattern, so it goes straight into the WHERE clause,
			// where the builder ANDs it with any caller selection.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case RESERVED_CODE_3:
		case RESERVED_CODE_4:
		case RESERVED_CODE_5:
			break;
		case FILE_CACHE_INSERT:
		case FILE_CACHE_FIND_ALL_BY_NID:
		case FILE_CACHE_FIND_ALL:
		case FILE_CACHE_FIND_ONE:
			// Builder reads of cachelist with the caller's projection checked against
			// FILE_CACHE_PROJECTION. A column missing from the map makes the builder reject the
			// query.
			qb.setTables("cachelist");
			qb.setProjectionMap(FILE_CACHE_PROJECTION);
			break;
		case FILE_CACHE_UPDATE_FILE_PATH_BY_NID:
			qb.setTables("cachelist");
			qb.setProjectionMap(FILE_CACHE_PROJECTION);
			break;
		case FILE_CACHE_GET_MOVE_SIZE:
		case FILE_CACHE_SEARCH_DOWNLOAD:
		case FILE_CACHE_GET_TOTAL_COUNT:
		case DOWNLOAD_TASK_GET_NUM:
		case DOWNLOAD_TASK_QUERY:
			// These set a table and map, but isUseRawSql makes query run the caller's statement
			// without arguments, so the table and map have no effect.
			qb.setTables("cachelist");
			qb.setProjectionMap(FILE_CACHE_PROJECTION);
			isUseRawSql = true;
			break;
		case DOWNLOAD_FILE_INSERT:
			// No table is set; the caller's statement names the table and supplies bound
			// arguments.
			isUseRawSql2 = true;
			break;
		case DOWNLOAD_FILE_QUERY:
		case UPLOAD_TASK_UPDATE_DOWNLOAD_INFO_BY_NID:		
		case FILE_CACHE_GET_PARENT_NID:
		case DOWNLOAD_FILE_UPDATE_FOR_MOVE:
		case DOWNLOAD_FILE_UPDATE:
		case DOWNLOAD_FILE_SEARCH_DIR_DOWN_STATUS:
		case DOWNLOAD_FILE_UDFS:
		case DOWNLOAD_FILE_QUERY_BY_NID:
		case FILE_CACHE_GET_YUN_FILE_BY_NIDS:
		case FILE_CACHE_GET_NICK_BY_NIDS:
			// Raw statements with bound arguments against the group database, whatever table the
			// statement names.
			qb.setTables("cachelist");
			qb.setProjectionMap(FILE_CACHE_PROJECTION);
			isUseRawSql2 = true;
			break;
		case DOWNLOAD_FILE_QUERY_HASH:
			isUseRawSql2 = true;
			break;
		case DOWNLOAD_TASK_QUERY_DOWN_BLOCK:
			qb.setTables("uploadtaskblock");
			qb.setProjectionMap(UPLOAD_TASK_BLOCK_PROJECTION);
			isUseRawSql2 = true;
			break;
		case BACKUP_NOT_BACKUP_BY_BUCKET:
		case BACKUP_SELECT_BY_COLUMN:
		case BACKUP_VIDEO_NOT_BACKUP:
		case BACKUP_VIDEO_ALREADY_BACKUP:
		case BACKUP_PHOTO_BY_BUCKET:
		case BACKUP_VIDEO:
		case BACKUP_LAST:
			// Builder reads of backupfile in the user database. These are the codes that honour
			// projection and sortOrder.
			qb.setTables("backupfile");
			qb.setProjectionMap(BACKUP_FILE_PROJECTION);
			break;
		case BACKUP_AUTO_PHOTO_INFO:
		case BACKUP_TODAY:
		case BACKUP_ALREADY_BACKUP_BY_BUCKET:
			// These backup reads run the caller's SQL with no arguments, so any values must
			// already be inside the statement text.
			qb.setTables("backupfile");
			isUseRawSql = true;
			break;
		case CLOUD_HISTORY_QUERY_MAX_CTIME:
			qb.setTables("cloud_history");
			qb.setProjectionMap(CLOUD_HISTORY_PROJECTION);
			isUseRawSql = true;
			break;	
		case CLOUD_HISTORY_QUERY:
			qb.setTables("cloud_history");
			qb.setProjectionMap(CLOUD_HISTORY_PROJECTION);
			break;	
		case CLOUD_HISTORY_INSERT_BROWSE_FILE:
			qb.setTables("cloud_history");
			qb.setProjectionMap(CLOUD_HISTORY_PROJECTION);
			isUseRawSql2 = true;
			break;
		case GROUP_FILE_GET_CACHE:
			// Although routed as a cache read, the caller's statement runs raw with no arguments
			// against the group database. GROUP_FILE_CLEAR_BY_TYPE paths arrive here too, because
			// they share this code.
			qb.setTables("groupfilelist");
			qb.setProjectionMap(GROUP_FILE_PROJECTION);
			isUseRawSql = true;
			break;
		case USER_CONSTANT_LIST:
		case USER_CONSTANT_GET_BY_EMAIL:
			// The caller's statement runs raw with no arguments against the user database, so
			// USER_CONSTANT_PROJECTION is not consulted.
			qb.setTables("userconstants");
			qb.setProjectionMap(USER_CONSTANT_PROJECTION);
			isUseRawSql = true;
			break;	
		case UPLOAD_TASK_QUERY_BLOCK_INFO:
			// Block reads from the user database with bound arguments.
			// DOWNLOAD_TASK_QUERY_DOWN_BLOCK, above, reads the group database's uploadtaskblock.
			qb.setTables("uploadtaskblock");
			qb.setProjectionMap(UPLOAD_TASK_BLOCK_PROJECTION);
			isUseRawSql2 = true;
			break;
		case UPLOAD_TASK_QUERY:
		case UPLOAD_TASK_REMOVE_REPEAT:
		case UPLOAD_TASK_GET_ERROR_NUM:
		case UPLOAD_TASK_GET_AUTO_NUM:
			qb.setTables("uploadtask");
			qb.setProjectionMap(UPLOAD_TASK_PROJECTION);
			isUseRawSql = true;
			break;
		case UPLOAD_TASK_GET_AUTO_PHOTO_STATUS:
		case UPLOAD_TASK_GET_NUM:
		case UPLOAD_TASK_GET_DOWNLOADING_NUM:
		case UPLOAD_TASK_GET_ALL:
			// No table is set; the caller's statement names it and runs against the user database,
			// because the uploadtasks segment selects CloudDbHelper.
			isUseRawSql = true;
			break;
		case GROUP_INFO_QUERY:
		case GROUP_INFO_QUERY_NAME:
		case GROUP_INFO_QUERY_EXTRA:
			// Builder reads of groupinfo in the group database for giquery, gnquery and
			// isaddedgroup.
			qb.setTables("groupinfo");
			qb.setProjectionMap(GROUP_INFO_PROJECTION);
			break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy = null;
		// An empty sortOrder becomes null, so the builder adds no ORDER BY. Only the builder path
		// uses this value.
		if (!TextUtils.isEmpty(sortOrder)) {
			orderBy = sortOrder;
		}
		// Uses the readable database of whichever helper helperFor chooses; both raw paths run on
		// it too.
		SQLiteDatabase database = helperFor(uri).getReadableDatabase();
		Cursor c = null;
		if (isUseRawSql) {
			c = database.rawQuery(selection, null);
		} else if (isUseRawSql2) {
			c = database.rawQuery(selection, selectionArgs);
		} else {
			c = qb.query(database, projection, selection, selectionArgs, null,
					null, orderBy);
		}
		if (c != null) {
			// Registers the request Uri, so a later notifyChange on that Uri, such as the one
			// update sends, marks this cursor's content as changed.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	/**
	 * selection means three different things by code: a WHERE clause for database.update branches,
	 * which return the row count; a complete statement run by execSQL with selectionArgs; or a
	 * complete statement run with no arguments. Both execSQL forms return 0. After any matched
	 * branch, observers of the request Uri are notified; unknown codes throw before any
	 * notification.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result = 0;
		String gid = null;
		SQLiteDatabase database = helperFor(uri).getWritableDatabase();
		String rowId = null;
		switch (URI_MATCHER.match(uri)) {
		case UPLOAD_FILES:
			result = database.update("uploadlist", values, selection, selectionArgs);
			break;
		case UPLOAD_FILE_ID:
			rowId = uri.getPathSegments().get(1);
			// The id from the numeric segment comes first, and the caller's clause follows in
			// parentheses. For example, uploadfiles/7 with name=? becomes _id=7 AND (name=?), and
			// selectionArgs bind only the caller's placeholders.
			selection = "_id=" + rowId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
			result = database.update("uploadlist", values, selection, selectionArgs);
			break;
		case CLOUD_HISTORY_INSERT_BROWSE_FILE:
			result = database.update("cloud_history", values, selection,
					selectionArgs);
			break;
		case USER_CONSTANT_ADD:
		case GROUP_FILE_INSERT_GROUP_TABLE:
			// Runs the selection text as a full statement with no bind arguments, so values and
			// selectionArgs are not used. USER_CONSTANT_ADD reaches the user database, and
			// GROUP_FILE_INSERT_GROUP_TABLE reaches the group database.
			database.execSQL(selection);
			break;
		case FILE_CACHE_UDSD:
		case DOWNLOAD_TASK_UPDATE_STATUS:
		case FILE_CACHE_UPDATE_DSOLD_TO_NEW:
		case FILE_CACHE_UPDATE_S1:
		case FILE_CACHE_MOVE_DOWNLOAD_FILE:
		case FILE_CACHE_UPDATE_FILE_PATH:
		case FILE_CACHE_UPDATE_FILE_PATH_BY_NID:
		case DOWNLOAD_FILE_DELETE:
		case DOWNLOAD_FILE_INSERT:
		case DOWNLOAD_FILE_CANCEL_BY_LIST:
		case FILE_CACHE_UPDATE_FILE_NAME_BY_NID:
		case FILE_CACHE_UPDATE_FILE_NAME:
		case DOWNLOAD_FILE_UPDATE:
		case DOWNLOAD_FILE_UPDATE_FOR_MOVE_BY_NID:
		case UPLOAD_TASK_UPDATE:
		case UPLOAD_TASK_UPDATE_STATUS:
		case UPLOAD_TASK_UPDATE_ONLY_WIFI:
		case UPLOAD_TASK_UPDATE_DOWNLOAD_INFO_BY_NID:
		case DOWNLOAD_FILE_UPDATE_BY_NID:
		case DOWNLOAD_FILE_UPDATE_FOR_MOVE:
		case FILE_CACHE_CHANGE_DIR_DOWN_STATUS:
		case FILE_CACHE_UPDATE_DIR_VERSION_BY_NID:
		case DOWNLOAD_FILE_CANCEL_TASK_BY_LIST:
			// Each of these runs selection as one complete statement with selectionArgs bound, and
			// values is ignored. SQLiteDatabase.execSQL with bind arguments rejects a null array,
			// so callers must pass an empty array when the statement has no placeholders.
			database.execSQL(selection, selectionArgs);
			break;
		case FILE_CACHE_SAVE_YUN_FILE:
		case FILE_CACHE_INSERT_BY_NID_UP:
		case FILE_CACHE_UPDATE_PATH_BY_NID:
			gid = values.getAsString("gid");
			// Updates cachelist through the caller's WHERE clause. The gid inside values is
			// written like any other column.
			result = database.update("cachelist", values, selection, selectionArgs);
			break;
		case UPLOAD_TASK_UPDATE_ALL_STATUS:
		case UPLOAD_TASK_UPDATE_AUTO_STATUS:
		case DOWNLOAD_TASK_UPDATE_ALL_STATUS:
			// These statements take no arguments, so any values must already be part of the
			// selection text.
			database.execSQL(selection);
			break;
		case DOWNLOAD_FILE_UPDATE_BLOCK:
			// Updates uploadtaskblock in the group database, the same table this code deletes from
			// in delete.
			result = database.update("uploadtaskblock", values, selection, selectionArgs);
			break;
		case BACKUP_INSERT_PHOTO:
			// Updates backupfile in the user database, the table this code inserts into in insert.
			result = database.update("backupfile", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers of the request Uri are notified even by the execSQL branches, which report 0
		// rows.
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}
}
