/*
 * Upgrades an on-device SQLite schema from one integer version to a later one by running a fixed
 * chain of steps, each issuing raw SQL through SQLiteDatabase.execSQL. The chain, by target
 * version, is: upload-task columns plus backupfile (2), thumb/s1/s2 columns (3), historyoperate
 * plus cachelist and uploadlist columns (4), the null block status fix (5), compress_param (6),
 * cloud_history (7), nid/pid columns (8), clearing list tables (9), deleting some upload tasks
 * (10), then cachelist download columns plus userconfig (11). For each (old, new) pair migrate
 * lists the steps explicitly, generally the run of the chain from oldVersion + 1 through
 * newVersion. The apply* helpers bundle the same runs as single calls. Later steps read columns
 * that earlier steps add, so the order matters.
 */
package com.qihoo.yunpan.db;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.json.JsonConverter;
import com.qihoo.yunpan.db.dao.CoreTableSchema;
import com.qihoo.yunpan.db.dao.UserConstantDao;
import com.qihoo.yunpan.db.dao.model.CompressFileInfo;

/**
 * Holds no fields; every method is static and all state lives in the SQLiteDatabase passed in, so
 * calls share nothing between upgrades.
 */
public final class DbUpgrader {

	/**
	 * Same step sequence as migrate's 3 to 11 branch, minus fixNullBlockStatus.
	 */
	private static void applyHistoryThroughCache(SQLiteDatabase db) {
		createHistoryOperateTable(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
		addCacheColumnsAndUserConfig(db);
	}

	/**
	 * Step for version 5: rows in uploadtaskblock whose status is NULL get the string '0', so
	 * later reads of status see a value instead of NULL; rows with any status already set are
	 * untouched.
	 */
	private static void fixNullBlockStatus(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("update uploadtaskblock set status='0' where status is null;");
		}
	}

	/**
	 * Runs the same steps as migrate's 4 to 6 branch: the block status fix, then the
	 * compress_param column.
	 */
	private static void applyBlockAndCompress(SQLiteDatabase db) {
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
	}

	/**
	 * Runs the same steps as migrate's 4 to 7 branch, ending with the cloud_history table.
	 */
	private static void applyBlockCompressCloud(SQLiteDatabase db) {
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
	}

	/**
	 * Runs the same steps as migrate's 4 to 8 branch, ending with the nid/pid columns.
	 */
	private static void applyBlockCompressCloudNid(SQLiteDatabase db) {
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
	}

	/**
	 * Runs the same steps as migrate's 4 to 9 branch, ending with clearListTables.
	 */
	private static void applyBlockThroughClear(SQLiteDatabase db) {
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
	}

	/**
	 * Runs the same steps as migrate's 4 to 10 branch, ending with deleteNonDownloadTasks.
	 */
	private static void applyBlockThroughDeleteTasks(SQLiteDatabase db) {
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
	}

	/**
	 * Runs the same steps as migrate's 4 to 11 branch, the full chain from the block status fix
	 * onward.
	 */
	private static void applyBlockThroughCache(SQLiteDatabase db) {
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
		addCacheColumnsAndUserConfig(db);
	}

	/**
	 * Step for version 6: adds compress_param to uploadtask and fills it in existing rows with the
	 * JSON form of a freshly constructed CompressFileInfo, so old tasks carry default compression
	 * settings.
	 */
	private static void addCompressParamColumn(SQLiteDatabase db) {
		if (db != null) {
			// The column must exist before the update below can set it; SQLite rejects ADD COLUMN
			// for a name already present, so running this step twice throws.
			db.execSQL("alter table uploadtask add column compress_param text default '';");
			CompressFileInfo compressFile = new CompressFileInfo();
			String compressParam = new JsonConverter()
					.toJson(compressFile);
			// When the converter yields null or an empty string the backfill is skipped and old
			// rows keep the column default of ''.
			if ((compressParam != null) && (!compressParam.equals(""))) {
				db.execSQL("update uploadtask set compress_param='"
						+ compressParam
						+ "' where compress_param='' or compress_param is null;");
			}
		}
	}

	/**
	 * Runs the same steps as migrate's 5 to 7 branch: compress_param, then cloud_history.
	 */
	private static void applyCompressCloud(SQLiteDatabase db) {
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
	}

	/**
	 * Runs the same steps as migrate's 5 to 8 branch, ending with the nid/pid columns.
	 */
	private static void applyCompressCloudNid(SQLiteDatabase db) {
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
	}

	/**
	 * Runs the same steps as migrate's 5 to 9 branch, ending with clearListTables.
	 */
	private static void applyCompressThroughClear(SQLiteDatabase db) {
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
	}

	/**
	 * Runs the same steps as migrate's 5 to 10 branch, ending with deleteNonDownloadTasks.
	 */
	private static void applyCompressThroughDelete(SQLiteDatabase db) {
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
	}

	/**
	 * Runs the same steps as migrate's 5 to 11 branch, ending with the cachelist columns and
	 * userconfig.
	 */
	private static void applyCompressThroughCache(SQLiteDatabase db) {
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
		addCacheColumnsAndUserConfig(db);
	}

	/**
	 * Step for version 7: creates cloud_history with an autoincrement _id and text columns that
	 * default to ''; "if not exists" makes this one statement harmless when the table is already
	 * there.
	 */
	private static void createCloudHistoryTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL(
					"create table if not exists cloud_history (_id integer primary key autoincrement, "
							+ "id varchar(100) default '', "
							+ "qid varchar(50) default '', "
							+ "action varchar(20) default '', "
							+ "ftype varchar(20) default '', "
							+ "count varchar(20) default '', "
							+ "ctime varchar(20) default '', "
							+ "target varchar(300) default '', "
							+ "terminal varchar(100) default '', "
							+ "extra text default '' )");
		}
	}

	/**
	 * Runs the same steps as migrate's 6 to 8 branch: cloud_history, then the nid/pid columns.
	 */
	private static void applyCloudNid(SQLiteDatabase db) {
		createCloudHistoryTable(db);
		addNidPidColumns(db);
	}

	/**
	 * Runs the same steps as migrate's 6 to 9 branch, ending with clearListTables.
	 */
	private static void applyCloudThroughClear(SQLiteDatabase db) {
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
	}

	/**
	 * Runs the same steps as migrate's 6 to 10 branch, ending with deleteNonDownloadTasks.
	 */
	private static void applyCloudThroughDelete(SQLiteDatabase db) {
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
	}

	/**
	 * Runs the same steps as migrate's 6 to 11 branch, ending with the cachelist columns and
	 * userconfig.
	 */
	private static void applyCloudThroughCache(SQLiteDatabase db) {
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
		addCacheColumnsAndUserConfig(db);
	}

	/**
	 * Step for version 8: runs the table statements supplied by CoreTableSchema and
	 * UserConstantDao, then adds long columns defaulting to 0 on the list tables, so existing rows
	 * read 0 for each new id.
	 */
	private static void addNidPidColumns(SQLiteDatabase db) {
		if (db != null) {
			// Must run before clearListTables, which executes the same CoreTableSchema statement
			// after dropping groupfilelist.
			db.execSQL(CoreTableSchema.createTableSql());
			db.execSQL(UserConstantDao.createTableSql());
			db.execSQL("alter table downloadlist add column nid long default 0;");
			db.execSQL("alter table downloadlist add column pid long default 0;");
			db.execSQL("alter table uploadlist add column nid long default 0;");
			db.execSQL("alter table uploadlist add column pid long default 0;");
			db.execSQL("alter table scanlist add column nid long default 0;");
			db.execSQL("alter table scanlist add column pid long default 0;");
			db.execSQL("alter table backupfile add column nid long default 0;");
			db.execSQL("alter table backupfile add column pid long default 0;");
			// cachelist gets only nid here, while uploadtask below gets only pid; each table has
			// exactly the columns listed.
			db.execSQL("alter table cachelist add column nid long default 0;");

			db.execSQL("alter table uploadtask add column pid long default 0;");
			// operate_types on backupfile needs that table, which addUploadTaskColumnsAndBackup
			// creates in the version 2 step.
			db.execSQL("alter table backupfile add column operate_types varchar(50) default '';");
		}
	}

	/**
	 * Runs the same steps as migrate's 7 to 9 branch: the nid/pid columns, then clearListTables.
	 */
	private static void applyNidClear(SQLiteDatabase db) {
		addNidPidColumns(db);
		clearListTables(db);
	}

	/**
	 * Runs the same steps as migrate's 7 to 10 branch, ending with deleteNonDownloadTasks.
	 */
	private static void applyNidClearDelete(SQLiteDatabase db) {
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
	}

	/**
	 * Runs the same steps as migrate's 7 to 11 branch, ending with the cachelist columns and
	 * userconfig.
	 */
	private static void applyNidClearDeleteCache(SQLiteDatabase db) {
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
		addCacheColumnsAndUserConfig(db);
	}

	/**
	 * Step for version 9: drops groupfilelist and runs the CoreTableSchema statement again, then
	 * empties five cached list tables while keeping their schemas.
	 */
	private static void clearListTables(SQLiteDatabase db) {
		if (db != null) {
			// A plain DROP with no "if exists" throws when groupfilelist is absent, which ends the
			// upgrade through migrate's catch.
			db.execSQL("drop table groupfilelist;");
			db.execSQL(CoreTableSchema.createTableSql());
			// Needs cloud_history to exist; createCloudHistoryTable earlier in the chain, or a
			// database already at version 7 or later, supplies it.
			db.execSQL("delete from cloud_history;");
			db.execSQL("delete from downloadlist;");
			db.execSQL("delete from uploadlist;");
			db.execSQL("delete from scanlist;");
			db.execSQL("delete from cachelist;");
		}
	}

	/**
	 * Runs the same steps as migrate's 8 to 10 branch: clearListTables, then
	 * deleteNonDownloadTasks.
	 */
	private static void applyClearDelete(SQLiteDatabase db) {
		clearListTables(db);
		deleteNonDownloadTasks(db);
	}

	/**
	 * Runs the same steps as migrate's 8 to 11 branch, ending with the cachelist columns and
	 * userconfig.
	 */
	private static void applyClearDeleteCache(SQLiteDatabase db) {
		clearListTables(db);
		deleteNonDownloadTasks(db);
		addCacheColumnsAndUserConfig(db);
	}

	/**
	 * Step for version 2: adds is_createdir, defaulting to '0', and mine_type to uploadtask, then
	 * creates backupfile if it is not there yet.
	 */
	private static void addUploadTaskColumnsAndBackup(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("alter table uploadtask add column is_createdir varchar(5) default '0';");
			db.execSQL("alter table uploadtask add column mine_type varchar(30) default '';");
			// backuptime defaults to the SQLite expression datetime('now','localtime'), so each
			// inserted row gets its insert time in local time unless a value is given.
			db.execSQL("create table if not exists backupfile (id INTEGER primary key autoincrement,_id varchar(10) default '',bucket_display_name varchar(100) default '',bucket_id varchar(100) default '',_data varchar(300) default '',date_added varchar(30) default '',date_modified varchar(30) default '',datetaken varchar(30) default '',_display_name varchar(100) default '',_size integer default 0,type varchar(30) default '',status integer default 0,backuptime text default (datetime('now','localtime')))");
		}
	}

	/**
	 * Applies the schema steps needed to go from oldVersion to newVersion;
	 * every supported version pair is listed explicitly.
	 */
	public static void migrate(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// One try covers all branches; a throw from any step skips the steps after it, and the
		// statements already run stay as db left them.
		try {
			// A null db, an equal version or a downgrade does nothing; a pair not listed below,
			// such as 0 to 5 or 10 to 12, also matches no branch and changes nothing.
			if ((db != null) && (newVersion > oldVersion)) {
				// Example: old 7 and new 10 match the 7 to 10 branch, which runs addNidPidColumns,
				// clearListTables and deleteNonDownloadTasks, the steps for versions 8, 9 and 10.
				if ((oldVersion == 1) && (newVersion == 2)) {
					addUploadTaskColumnsAndBackup(db);
				} else if ((oldVersion == 1) && (newVersion == 3)) {
					if (db != null) {
						addUploadTaskColumnsAndBackup(db);
						addThumbAndS1S2Columns(db);
					}
				} else if ((oldVersion == 1) && (newVersion == 4)) {
					addUploadTaskColumnsAndBackup(db);
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
				} else if ((oldVersion == 1) && (newVersion == 5)) {
					addUploadTaskColumnsAndBackup(db);
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
				} else if ((oldVersion == 1) && (newVersion == 6)) {
					addUploadTaskColumnsAndBackup(db);
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
				} else if ((oldVersion == 1) && (newVersion == 7)) {
					addUploadTaskColumnsAndBackup(db);
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
				} else if ((oldVersion == 1) && (newVersion == 8)) {
					addUploadTaskColumnsAndBackup(db);
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
				} else if ((oldVersion == 1) && (newVersion == 9)) {
					addUploadTaskColumnsAndBackup(db);
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
				} else if ((oldVersion == 1) && (newVersion == 10)) {
					addUploadTaskColumnsAndBackup(db);
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
				} else if ((oldVersion == 1) && (newVersion == 11)) {
					addUploadTaskColumnsAndBackup(db);
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
					addCacheColumnsAndUserConfig(db);
				} else if ((oldVersion == 2) && (newVersion == 3)) {
					addThumbAndS1S2Columns(db);
				} else if ((oldVersion == 2) && (newVersion == 4)) {
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
				} else if ((oldVersion == 2) && (newVersion == 5)) {
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
				} else if ((oldVersion == 2) && (newVersion == 6)) {
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					addCompressParamColumn(db);
				} else if ((oldVersion == 2) && (newVersion == 7)) {
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
				} else if ((oldVersion == 2) && (newVersion == 8)) {
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
				} else if ((oldVersion == 2) && (newVersion == 9)) {
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
				} else if ((oldVersion == 2) && (newVersion == 10)) {
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
				} else if ((oldVersion == 2) && (newVersion == 11)) {
					addThumbAndS1S2Columns(db);
					createHistoryOperateTable(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
					addCacheColumnsAndUserConfig(db);
				} else if ((oldVersion == 3) && (newVersion == 4)) {
					createHistoryOperateTable(db);
				} else if ((oldVersion == 3) && (newVersion == 5)) {
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
				} else if ((oldVersion == 3) && (newVersion == 6)) {
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
				} else if ((oldVersion == 3) && (newVersion == 7)) {
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
				} else if ((oldVersion == 3) && (newVersion == 8)) {
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
				} else if ((oldVersion == 3) && (newVersion == 9)) {
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
				} else if ((oldVersion == 3) && (newVersion == 10)) {
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
				} else if ((oldVersion == 3) && (newVersion == 11)) {
					createHistoryOperateTable(db);
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
					addCacheColumnsAndUserConfig(db);
				} else if ((oldVersion == 4) && (newVersion == 5)) {
					fixNullBlockStatus(db);
				} else if ((oldVersion == 4) && (newVersion == 6)) {
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
				} else if ((oldVersion == 4) && (newVersion == 7)) {
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
				} else if ((oldVersion == 4) && (newVersion == 8)) {
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
				} else if ((oldVersion == 4) && (newVersion == 9)) {
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
				} else if ((oldVersion == 4) && (newVersion == 10)) {
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
				} else if ((oldVersion == 4) && (newVersion == 11)) {
					fixNullBlockStatus(db);
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
					addCacheColumnsAndUserConfig(db);
				} else if ((oldVersion == 5) && (newVersion == 6)) {
					addCompressParamColumn(db);
				} else if ((oldVersion == 5) && (newVersion == 7)) {
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
				} else if ((oldVersion == 5) && (newVersion == 8)) {
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
				} else if ((oldVersion == 5) && (newVersion == 9)) {
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
				} else if ((oldVersion == 5) && (newVersion == 10)) {
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
				} else if ((oldVersion == 5) && (newVersion == 11)) {
					addCompressParamColumn(db);
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
					addCacheColumnsAndUserConfig(db);
				} else if ((oldVersion == 6) && (newVersion == 7)) {
					createCloudHistoryTable(db);
				} else if ((oldVersion == 6) && (newVersion == 8)) {
					createCloudHistoryTable(db);
					addNidPidColumns(db);
				} else if ((oldVersion == 6) && (newVersion == 9)) {
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
				} else if ((oldVersion == 6) && (newVersion == 10)) {
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
				} else if ((oldVersion == 6) && (newVersion == 11)) {
					createCloudHistoryTable(db);
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
					addCacheColumnsAndUserConfig(db);
				} else if ((oldVersion == 7) && (newVersion == 8)) {
					addNidPidColumns(db);
				} else if ((oldVersion == 7) && (newVersion == 9)) {
					addNidPidColumns(db);
					clearListTables(db);
				} else if ((oldVersion == 7) && (newVersion == 10)) {
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
				} else if ((oldVersion == 7) && (newVersion == 11)) {
					addNidPidColumns(db);
					clearListTables(db);
					deleteNonDownloadTasks(db);
					addCacheColumnsAndUserConfig(db);
				} else if ((oldVersion == 8) && (newVersion == 9)) {
					clearListTables(db);
				} else if ((oldVersion == 8) && (newVersion == 10)) {
					clearListTables(db);
					deleteNonDownloadTasks(db);
				} else if ((oldVersion == 8) && (newVersion == 11)) {
					clearListTables(db);
					deleteNonDownloadTasks(db);
					addCacheColumnsAndUserConfig(db);
				} else if ((oldVersion == 9) && (newVersion == 10)) {
					deleteNonDownloadTasks(db);
				} else if ((oldVersion == 9) && (newVersion == 11)) {
					deleteNonDownloadTasks(db);
					addCacheColumnsAndUserConfig(db);
				} else if ((oldVersion == 10) && (newVersion == 11))
					addCacheColumnsAndUserConfig(db);
			}
		}
		catch (Exception e) {
			// The exception is printed and not rethrown, so callers get a normal return even when
			// the upgrade stopped partway.
			e.printStackTrace();
		}
	}

	/**
	 * Step for version 10: removes uploadtask rows whose is_download is 0 and whose s1 is '6'. It
	 * needs is_download from createHistoryOperateTable and s1 from addThumbAndS1S2Columns, both
	 * earlier in the chain.
	 */
	private static void deleteNonDownloadTasks(SQLiteDatabase db) {
		if (db != null)
			db.execSQL("delete from uploadtask where is_download=0 and s1='6'");
	}

	/**
	 * Runs the same steps as migrate's 9 to 11 branch: deleteNonDownloadTasks, then the cachelist
	 * columns and userconfig.
	 */
	private static void applyDeleteCache(SQLiteDatabase db) {
		deleteNonDownloadTasks(db);
		addCacheColumnsAndUserConfig(db);
	}

	/**
	 * Step for version 11: adds three cachelist columns with no default, so rows that already
	 * exist read NULL in them, and creates a userconfig key/value table.
	 */
	private static void addCacheColumnsAndUserConfig(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("alter table cachelist add column selected_save_path varchar(255);");

			db.execSQL("alter table cachelist add column down_status varchar(5);");
			db.execSQL("alter table cachelist add column down_time varchar(255);");
			// "if not exists" keeps this statement from failing when userconfig is already
			// present, unlike the ALTER statements above it.
			db.execSQL("create table if not exists userconfig (_id integer primary key autoincrement ,key varchar(255), value varchar(255))");
		}
	}

	/**
	 * Runs the same steps as migrate's 1 to 3 branch: the version 2 and version 3 steps.
	 */
	private static void applyBackupAndThumbColumns(SQLiteDatabase db) {
		if (db != null) {
			addUploadTaskColumnsAndBackup(db);
			addThumbAndS1S2Columns(db);
		}
	}

	/**
	 * Runs the same steps as migrate's 1 to 4 branch, ending with the historyoperate table.
	 */
	private static void applyBackupThumbHistory(SQLiteDatabase db) {
		addUploadTaskColumnsAndBackup(db);
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
	}

	/**
	 * Runs the same steps as migrate's 1 to 5 branch, ending with the block status fix.
	 */
	private static void applyBackupThumbHistoryBlock(SQLiteDatabase db) {
		addUploadTaskColumnsAndBackup(db);
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
	}

	/**
	 * Runs the same steps as migrate's 1 to 6 branch, ending with compress_param.
	 */
	private static void applyBackupThumbHistoryBlockCompress(SQLiteDatabase db) {
		addUploadTaskColumnsAndBackup(db);
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
	}

	/**
	 * Runs the same steps as migrate's 1 to 7 branch, ending with cloud_history.
	 */
	private static void applyBackupThumbHistoryBlockCloud(SQLiteDatabase db) {
		addUploadTaskColumnsAndBackup(db);
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
	}

	/**
	 * Runs the same steps as migrate's 1 to 8 branch, ending with the nid/pid columns.
	 */
	private static void applyBackupThumbHistoryBlockCloudNid(SQLiteDatabase db) {
		addUploadTaskColumnsAndBackup(db);
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
	}

	/**
	 * Runs the same steps as migrate's 1 to 9 branch, ending with clearListTables.
	 */
	private static void applyBackupThumbHistoryBlockThroughClear(
			SQLiteDatabase db) {
		addUploadTaskColumnsAndBackup(db);
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
	}

	/**
	 * Runs the same steps as migrate's 1 to 10 branch, ending with deleteNonDownloadTasks.
	 */
	private static void applyBackupThroughDelete(SQLiteDatabase db) {
		addUploadTaskColumnsAndBackup(db);
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
	}

	/**
	 * Runs the same steps as migrate's 1 to 11 branch, the whole chain from version 2 onward.
	 */
	private static void applyBackupThroughCache(SQLiteDatabase db) {
		addUploadTaskColumnsAndBackup(db);
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
		addCacheColumnsAndUserConfig(db);
	}

	/**
	 * Step for version 3: adds thumb, s1 and s2 string columns, defaulting to '', to scanlist,
	 * downloadlist, uploadlist and uploadtask.
	 */
	private static void addThumbAndS1S2Columns(SQLiteDatabase db) {
		if (db != null) {
			// scanlist is emptied before its columns are added, so no scan row from the old schema
			// survives with blank thumb, s1 or s2.
			db.execSQL("delete from scanlist");
			db.execSQL("alter table scanlist add column thumb varchar(100) default '';");
			db.execSQL("alter table scanlist add column s1 varchar(50) default '';");
			db.execSQL("alter table scanlist add column s2 varchar(50) default '';");
			db.execSQL("alter table downloadlist add column thumb varchar(100) default '';");
			db.execSQL("alter table downloadlist add column s1 varchar(50) default '';");
			db.execSQL("alter table downloadlist add column s2 varchar(50) default '';");
			db.execSQL("alter table uploadlist add column thumb varchar(100) default '';");
			db.execSQL("alter table uploadlist add column s1 varchar(50) default '';");
			db.execSQL("alter table uploadlist add column s2 varchar(50) default '';");
			db.execSQL("alter table uploadtask add column thumb varchar(100) default '';");
			db.execSQL("alter table uploadtask add column s1 varchar(50) default '';");
			db.execSQL("alter table uploadtask add column s2 varchar(50) default '';");
		}
	}

	/**
	 * Runs the same steps as migrate's 2 to 4 branch: thumb/s1/s2 columns, then historyoperate.
	 */
	private static void applyThumbHistory(SQLiteDatabase db) {
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
	}

	/**
	 * Runs the same steps as migrate's 2 to 5 branch, ending with the block status fix.
	 */
	private static void applyThumbHistoryBlock(SQLiteDatabase db) {
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
	}

	/**
	 * Runs the same steps as migrate's 2 to 6 branch: thumb/s1/s2, historyoperate, then
	 * compress_param.
	 */
	private static void applyThumbHistoryCompress(SQLiteDatabase db) {
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		addCompressParamColumn(db);
	}

	/**
	 * Runs the same steps as migrate's 2 to 7 branch, ending with cloud_history.
	 */
	private static void applyThumbHistoryCompressCloud(SQLiteDatabase db) {
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
	}

	/**
	 * Runs the same steps as migrate's 2 to 8 branch, ending with the nid/pid columns.
	 */
	private static void applyThumbHistoryCompressCloudNid(SQLiteDatabase db) {
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
	}

	/**
	 * Runs the same steps as migrate's 2 to 9 branch, ending with clearListTables.
	 */
	private static void applyThumbHistoryCompressThroughClear(SQLiteDatabase db) {
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
	}

	/**
	 * Runs the same steps as migrate's 2 to 10 branch, ending with deleteNonDownloadTasks.
	 */
	private static void applyThumbHistoryCompressThroughDelete(SQLiteDatabase db) {
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
	}

	/**
	 * Runs the same steps as migrate's 2 to 11 branch, ending with the cachelist columns and
	 * userconfig.
	 */
	private static void applyThumbHistoryCompressThroughCache(
			SQLiteDatabase db) {
		addThumbAndS1S2Columns(db);
		createHistoryOperateTable(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
		addCacheColumnsAndUserConfig(db);
	}

	/**
	 * Step for version 4: creates historyoperate, whose type defaults to -1 and dotime to the
	 * local insert time, then adds preview and hash columns to cachelist and read/download
	 * tracking columns to uploadlist.
	 */
	private static void createHistoryOperateTable(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("create table if not exists historyoperate (id INTEGER primary key autoincrement,remote_path varchar(100) default '',remote_name varchar(100) default '',local_file varchar(100) default '',type integer default -1,dotime text default (datetime('now','localtime')))");
			db.execSQL("alter table cachelist add column scid varchar(50) default '';");
			db.execSQL("alter table cachelist add column hash varchar(50) default '';");
			db.execSQL("alter table cachelist add column preview varchar(50) default '';");
			db.execSQL("alter table uploadlist add column last_download varchar(30);");
			db.execSQL("alter table uploadlist add column last_read varchar(30);");
			db.execSQL("alter table uploadlist add column local_path varchar(255);");
			db.execSQL("alter table uploadlist add column isfavorite interger default 0;");
			// is_download defaults to 0 for every existing upload task, so deleteNonDownloadTasks
			// later treats all of them as non-download rows.
			db.execSQL("alter table uploadtask add column is_download integer default 0;");
		}
	}

	/**
	 * Runs the same steps as migrate's 3 to 5 branch: historyoperate, then the block status fix.
	 */
	private static void applyHistoryBlock(SQLiteDatabase db) {
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
	}

	/**
	 * Runs the same steps as migrate's 3 to 6 branch, ending with compress_param.
	 */
	private static void applyHistoryBlockCompress(SQLiteDatabase db) {
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
	}

	/**
	 * Runs the same steps as migrate's 3 to 7 branch, ending with cloud_history.
	 */
	private static void applyHistoryBlockCompressCloud(SQLiteDatabase db) {
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
	}

	/**
	 * Runs the same steps as migrate's 3 to 8 branch, ending with the nid/pid columns.
	 */
	private static void applyHistoryBlockCompressCloudNid(SQLiteDatabase db) {
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
	}

	/**
	 * Runs the same steps as migrate's 3 to 9 branch, ending with clearListTables.
	 */
	private static void applyHistoryBlockThroughClear(SQLiteDatabase db) {
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
	}

	/**
	 * Runs the same steps as migrate's 3 to 10 branch, ending with deleteNonDownloadTasks.
	 */
	private static void applyHistoryBlockThroughDelete(SQLiteDatabase db) {
		createHistoryOperateTable(db);
		fixNullBlockStatus(db);
		addCompressParamColumn(db);
		createCloudHistoryTable(db);
		addNidPidColumns(db);
		clearListTables(db);
		deleteNonDownloadTasks(db);
	}
}
