/*
 * Manages upload and download task rows in a local database: it queues photo albums, reads tasks
 * back, saves upload block data, counts tasks by state, and deletes or archives finished tasks.
 * Every call goes through the context's ContentResolver with an UploadTaskContract URI, and whole
 * SQL statements or WHERE clauses are passed as the selection argument. Two fields scope the rows.
 * downloadFlag is matched against is_download in uploadtask. taskStatus is matched against status
 * in uploadtaskblock. They default to 0 and "0". Methods that delete from several tables first
 * begin a transaction on CloudDbHelper's writable database. Most methods catch their own
 * exceptions and fall back to 0, false or an empty result.
 */
package com.qihoo.yunpan.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.json.JsonConverter;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.dao.model.CompressFileInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;
import com.qihoo.yunpan.http.model.BlockInfo;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.http.model.RequestUploadEx;
import com.qihoo.yunpan.util.StringUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class UploadTaskDao {
	/** 任务状态 */
	public static final int STATE_WAITING = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_FINISHED = 2;
	/**
	 * Negative, so it can never collide with the waiting, running and finished values 0 to 2
	 * above.
	 */
	public static final int STATE_INVALID = -2;
	/** 任务类型 0 代表上传，1 代表下载 默认 0 */
	int downloadFlag;
	/** 分块表中使用的状态值 */
	String taskStatus = "0";
	/**
	 * Supplies the ContentResolver through which every query, insert, update and delete in this
	 * class is sent.
	 */
	Context context;

	public UploadTaskDao(Context context) {
		this.context = context;
	}

	/** 
     * 去掉上传列表中本地和远程路径都相同的任务 
     */
	private Collection<PhotoAlbum> excludeExistingAlbums(Collection<PhotoAlbum> data) {
        // Only rows of the current task kind are read; downloadFlag is appended as a number, so no
        // argument binding is needed.
        String arg0 = "is_download=";
        StringBuffer sbf = new StringBuffer("select remote_filename, local_filename from uploadtask where ");
        sbf.append(arg0);
        sbf.append(Integer.toString(downloadFlag));
        
		// Indexes the input by remote path so each stored row is matched with one map lookup; the
		// map is never null, so both return statements hand back its values.
		Map<String, PhotoAlbum> rtn = mapByRemoteName(data);
		if (rtn != null) {
			Cursor cur = null;
			try {
				cur = context.getContentResolver().query(UploadTaskContract.REMOVE_REPEAT_URI, null, sbf.toString(), null, null);
				if (cur != null) {
					int remoteNameIndex = cur.getColumnIndex("remote_filename");
					int localNameIndex = cur.getColumnIndex("local_filename");
					// getColumnIndex returns -1 for a missing column; the scan is then skipped and
					// every input album is kept.
					if (remoteNameIndex >= 0 && localNameIndex >= 0) {
						while (cur.moveToNext()) {
							String remoteName = cur.getString(remoteNameIndex);
							String localName = cur.getString(localNameIndex);
							PhotoAlbum album = rtn.get(remoteName);
							// An album is dropped only when both paths match one stored row; e.g.
							// a stored pair ('/r/a.jpg', '/sd/a.jpg') removes an album with that
							// same pair but keeps one whose local path is '/sd/b.jpg'. A NULL
							// local_filename in a matching row throws here, and the catch below
							// ends the scan with the remaining albums kept.
							if (album != null && remoteName.equals(album._data_remote) && localName.equals(album._data)) {
								rtn.remove(remoteName);
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cur != null) {
					try {
						cur.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The result is the map's value view, so albums that shared one remote path have
			// already collapsed to the last one seen.
			return rtn.values();
		}
		return rtn.values();
	}

	/**
	 * 写入本地上传历史并删除对应的任务记录
	 * @param remoteFileName 远程文件路径
	 * @param hashCode 版本
	 * @param size 文件大小
	 * @param time 缩略图
	 * @param type 任务类型
	 * @return 是否成功
	 */
	private boolean archiveLocalTask(String remoteFileName, String hashCode,
			long size, String time, HistoryOperateType type) {
		SQLiteDatabase db = null;
		String name = null;
		// Takes the text after the last slash as the display name, e.g. '/a/b.jpg' gives 'b.jpg';
		// a path with no slash leaves name null.
		int index = remoteFileName.lastIndexOf("/");
		if (index != -1) {
			name = remoteFileName.substring(index + 1);
		}
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updateTime = format.format(new Date());
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			// setTransactionSuccessful is reached only if the three deletes and the optional
			// insert all return without throwing; any exception returns false and the finally
			// block still ends the transaction.
			db.beginTransaction();
			//删除本地上传列表
			String where = "delete from uploadlist where fullpath = ?";
			context.getContentResolver().delete(UploadTaskContract.COMMIT_URI, where, new String[] { remoteFileName });

			//自动备份的任务不添加到本地上传历史记录
			if (type == null || type != HistoryOperateType.TYPE_AUTOBACKUP) {
				ContentValues values = new ContentValues();
				values.put("fullpath", remoteFileName);
				values.put("name", name);
				values.put("time", updateTime);
				values.put("size", size);
				values.put("version", hashCode);
				// The time argument goes into the thumb column, while the time column gets the
				// current date formatted to seconds.
				values.put("thumb", time);
				context.getContentResolver().insert(UploadTaskContract.COMMIT_URI,
						values);
			}
			//从上传队列中删除任务
			where = "delete from uploadtask where is_download=? and remote_filename=?";
			context.getContentResolver().delete(UploadTaskContract.COMMIT_URI, where,new String[] {String.valueOf(downloadFlag), remoteFileName});
			
			where = "delete from uploadtaskblock where status=? and remote_filename=?";
			context.getContentResolver().delete(UploadTaskContract.COMMIT_URI, where, new String[]{taskStatus,remoteFileName});
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			return false;
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception ignore) {
					ignore.printStackTrace();
				}
			}
		}
		return true;
	}

	// 根据远程文件路径建立map
	private static Map<String, PhotoAlbum> mapByRemoteName(Collection<PhotoAlbum> data) {
		// A new map is returned even for null or empty input, so callers can always call values()
		// on the result.
		Map<String, PhotoAlbum> rtn = new HashMap<String, PhotoAlbum>();
		try {
			if (data == null || data.isEmpty())
				return rtn;
			for (PhotoAlbum album : data) {
				// Null albums are skipped; two albums with the same _data_remote keep only the
				// later one, and a null remote path becomes a null key.
				if (album != null)
					rtn.put(album._data_remote, album);
			}
		} catch (Exception ignore) {
			ignore.printStackTrace();
		} catch (OutOfMemoryError er) {
			System.gc();
		}
		return rtn;
	}

	
	/**
	 * 根据本地文件名字，删除本地文件记录
	 */
	private void deleteUploadListByLocalName(String localName) {
		try {
			// Removes every row with this local path; failures are only logged, so the task scans
			// that call this keep going.
			String[] selectArgs = new String[] { localName };
			String selection = "local_filename=?";
			context.getContentResolver().delete(
					UploadTaskContract.DELETE_BY_LOCAL_URI, selection,
					selectArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置任务类型，下载任务的分块状态值为 "1"
	 */
	private void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
		// Only the value 1 changes taskStatus; any other flag leaves the block status string as it
		// was.
		if (1 == downloadFlag) {
			this.taskStatus = "1";
		}
	}

	/*
	 * 将任务状态改为 1
	 */
	private void markTaskPending(String remoteName) {
		try {
			// The flag is concatenated, but the remote name is bound as an argument, so quotes in
			// a name cannot change the statement.
			String where = "is_download=" + downloadFlag + " and " +
					 "remote_filename = ?";
			String sql = "update uploadtask set status = 1 where " + where; 
			String[] selectArgs = new String[] { remoteName };
			context.getContentResolver().update(UploadTaskContract.UPDATE_ONLY_WIFI_URI, null,
					sql, selectArgs);
		} catch (Exception ignore) {
		}
	}

	/*
	 * 将多个任务状态改为 1
	 */
	private void markTasksPending(ArrayList<String> remoteNames) {
		// A null list is ignored, and each name is updated inside its own try, so one failed
		// update does not stop the rest.
		if (remoteNames != null) {
			for (String remoteName : remoteNames) {
				try {
					String where = "is_download=" + downloadFlag + " and " +
							 "remote_filename = ?";
					String sql = "update uploadtask set status = 1 where " + where; 
					String[] selectArgs = new String[] { remoteName };
					context.getContentResolver().update(UploadTaskContract.UPDATE_ONLY_WIFI_URI, null,
							sql, selectArgs);

				} catch (Exception ignore) {
				}
			}
		}
	}

	/** 加载分块上传信息 */
	private RequestUploadEx loadBlockInfo(String remoteName) {
		RequestUploadEx rtn = new RequestUploadEx();
		Cursor cur = null;
		try {
			CloudDbHelper helper = CloudDbHelper.getInstance();
			helper.getReadableDatabase();

			// Blocks are matched by taskStatus and remote path, the same pair that saveBlockInfo
			// writes them under.
			String[] selectArgs = new String[] { taskStatus, remoteName };
			String sql = "select bidx, boffset, bsize, bhash from uploadtaskblock where status = ? and remote_filename = ?";
			cur = context.getContentResolver().query(UploadTaskContract.QUERY_BLOCK_INFO_URI, null, sql,
					selectArgs, null);
			// A null cursor throws here, and the method then returns the empty RequestUploadEx
			// created above.
			while (cur.moveToNext()) {
				BlockInfo blockInfo = new BlockInfo();
				blockInfo.bidx = cur.getString(cur.getColumnIndex("bidx"));
				blockInfo.boffset = cur.getLong(cur.getColumnIndex("boffset"));
				blockInfo.bsize = cur.getLong(cur.getColumnIndex("bsize"));
				blockInfo.bhash = cur.getString(cur.getColumnIndex("bhash"));
				rtn.block_info.add(blockInfo);
			}

			//统计分块总数
			rtn.totalblock = String.valueOf(rtn.block_info.size());

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cur != null) {
				try {
					cur.close();
				} catch (Exception ignore) {
					ignore.printStackTrace();
				}
			}
		}
		return rtn;
	}

	/**
	 * 根据本地路径数组构造成 类似 local_filename like 'localpath%' or ...
	 * @param localPaths 本地路径数组
	 * @return 形如 ( not ( local_filename like 'localpath%' or ...)), 数组为空时返回空串
	 */
	private static String buildLocalPathFilter(ArrayList<String> localPaths) {
		// Null or empty input gives an empty string; deleteCompletedTasksIn returns early on the
		// same condition, so this empty string never reaches its statement.
		if(localPaths==null||localPaths.isEmpty()){
			return "";
		}
		StringBuffer sbf = new StringBuffer();
		Iterator<String> itor = localPaths.iterator();
		String pre = " local_filename like ";
		while (itor.hasNext()) {
			String local = itor.next();
			sbf.append(pre);
			// 转义单引号，避免路径破坏 SQL 语句
			sbf.append("'" + (local == null ? null : local.replace("'", "''")) + "%' or ");
		}
		// Cuts at the trailing 'or' that follows the last path; every path is followed by ' or ',
		// so the last 'or' is always that separator. E.g. ['/a', "/b'c"] gives "( not (
		// local_filename like '/a%' or  local_filename like '/b''c%' ))".
		String orSql = sbf.substring(0, sbf.lastIndexOf("or"));
		return "( not ("+orSql + "))";
	}
	
	/**
	 * @return 任务类型 0 上传，1 下载
	 */
	private int getDownloadFlag(){
		return downloadFlag;
	}
	
	
	/**
	 * @return cachelist 中 down_status 为 2 的记录数
	 */
	private int countDownloadedCacheItems() {
		// Stays 0 when the query throws, the cursor is null, or no row comes back.
		int rtn =0;
		StringBuffer sbf = new StringBuffer("");
		sbf.append("select count(1) num from cachelist ");
		sbf.append("where down_status=2");
		
		Cursor cursor = null;
		try {
			CloudDbHelper helper = CloudDbHelper.getInstance();
			helper.getReadableDatabase();
			cursor = context.getContentResolver().query(UploadTaskContract.GET_DOWNLOADING_TASK_NUM_URI, null, sbf.toString(), null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					rtn = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return rtn;
	}
	
	/**
	 * @return 未完成的任务数
	 */
	public final int countPendingTasks() {
		String where = "is_download=" + downloadFlag;
		// A NULL status is counted as unfinished through the explicit 'is NULL' test, because
		// status<>2 alone is not true for NULL in SQL.
		String confirm = " and s1<>6 and (status<>2 or status is NULL)";
		StringBuffer sbf = new StringBuffer();
		sbf.append("select count(_id)");
		sbf.append(" from uploadtask where ");
		sbf.append(where);
		sbf.append(confirm);
		
		int rtn =0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(UploadTaskContract.GET_ERROR_NUM_URI, 
					null, sbf.toString(), null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					rtn = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return rtn;
	}

	/**
	 * 统计队列中的任务数
	 * @param autoBackup 真：自动备份中状态不在 3 到 5 之间的任务；假：其他类型中状态为空或 0 的任务
	 * @return 任务数
	 */
	public final int countQueuedTasks(boolean autoBackup) {
		int rtn = 0;
		StringBuffer sbf = new StringBuffer("");
		sbf.append("select count(1) num from uploadtask ");
		// Both branches compare s1 as quoted text with the backup type code. E.g. backup rows with
		// statuses NULL, 1 and 4 count as 2 in the backup branch, while non-backup rows with
		// statuses NULL, '0' and 1 count as 2 in the other.
		if (autoBackup) {
			sbf.append("where is_download=" + downloadFlag + " and s1='");
			sbf.append(HistoryOperateInfo.getIntType(HistoryOperateType.TYPE_AUTOBACKUP) + "' ");
			sbf.append("and (status is null or status not between 3 and 5)");
		} else {
			sbf.append("where is_download=" + downloadFlag + " and s1<>'");
			sbf.append(HistoryOperateInfo.getIntType(HistoryOperateType.TYPE_AUTOBACKUP) + "' ");
			sbf.append("and (status is null or status ='0')");
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(UploadTaskContract.GET_UPLOAD_TASK_NUM_URI,
					null, sbf.toString(), null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					rtn = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return rtn;
	}

	/**
	 * 删除本地路径不在给定路径下的 s1 为 6 的任务
	 * @param localPaths 本地路径数组列表
	 */
	public final boolean deleteCompletedTasksIn(ArrayList<String> localPaths) {
		// Returns false without touching the database, so the path filter built below is never the
		// empty string.
		if(localPaths==null||localPaths.isEmpty()){
			return false;
		}
		SQLiteDatabase db = null;
		boolean rtn = true;
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			
			db.beginTransaction();
			String subSql = buildLocalPathFilter(localPaths);
			
			// The filter keeps rows whose local path starts with any listed prefix and deletes the
			// other rows with s1 = '6'; e.g. prefix '/sd/DCIM' keeps '/sd/DCIM/y.jpg' but deletes
			// a row for '/sd/Pictures/x.jpg'.
			String whereAuto = "delete from uploadtask where is_download=? and s1='6' and "+subSql;
			context.getContentResolver().delete(UploadTaskContract.CANCEL_AUTO_UPLOAD_BY_PATH_URI, whereAuto, new String[]{String.valueOf(downloadFlag)});

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			rtn = false;
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception ex) {
				}
			}
		}
		return rtn;
	}

	/**
	 * 删除所有 s1 为 6 的任务
	 */
	public final boolean deleteAllCompletedTasks() {
		SQLiteDatabase db = null;
		boolean rtn = true;
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			// rtn stays true unless getting the database, the delete, or marking the transaction
			// successful throws.
			db.beginTransaction();
			
			String whereAuto = "delete from uploadtask where is_download=? and s1='6' ";
			context.getContentResolver().delete(UploadTaskContract.CANCEL_AUTO_UPLOAD_URI, whereAuto, new String[]{String.valueOf(downloadFlag)});

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			rtn = false;
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception ex) {
				}
			}
		}
		return rtn;
	}
	

	/**
	 * 获取自动备份上传队列的状态
	 * @return 0 无任务，1 有进行中的任务，2 只有出错的任务
	 */
	public final int getTaskQueueState() {
		int rtn = 0;
		StringBuffer localSQL = new StringBuffer("");
		// Computes both counts in one pass over the automatic backup rows; ifnull turns the NULL
		// sum of an empty set into 0, so an empty queue reads as 0 and 0.
		localSQL
				.append("select ifnull(sum(case when status between 3 and 5")
				.append(" then 1 else 0 end),0) errornum,")
				.append("ifnull(sum(case when status is null or (status not between 3 and 5")
				.append(") then 1 else 0 end),0) runnum ")
				.append("from uploadtask ")
				.append("where is_download="+downloadFlag+" and s1='"
+ HistoryOperateInfo.getIntType(HistoryOperateType.TYPE_AUTOBACKUP) + "'");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(UploadTaskContract.GET_AUTO_PHOTO_TASK_STATUS_URI,
					null, localSQL.toString(), null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int errornum = cursor.getInt(0);
					int runnum = cursor.getInt(1);
					// Running rows take priority over errors: errornum 2 with runnum 0 gives 2,
					// errornum 2 with runnum 1 gives 1, and 0 with 0 gives 0.
					if (errornum > 0) {
						rtn = runnum > 0 ? 1 : 2;
					} else {
						rtn = runnum > 0 ? 1 : 0;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return rtn;
	}

	/**
	 * 获取上传任务，本地文件已不存在的任务记录会被删除
	 * 
	 * @param categoryType 0:全部数据；1:s1 不为 6 的数据；2:s1 为 6 的数据
	 * @return ArrayList<UploadTaskInfo>
	 */
	public final ArrayList<UploadTaskInfo> getUploadTasks(int categoryType) {
		ArrayList<UploadTaskInfo> rtn = new ArrayList<UploadTaskInfo>();
		JsonConverter conv = new JsonConverter();
		Cursor cursor = null;
		try {
			StringBuffer localSelect = new StringBuffer("");
			// Any categoryType other than 1 or 2 adds no s1 filter and behaves like 0.
			if (categoryType == 2) {
				localSelect.append(" and s1='6' ");
			} else if (categoryType == 1) {
				localSelect.append(" and s1<>'6' ");
			}
			//s1为上传类型，status为上传状态
			String targetSelect = "select remote_filename, local_filename, hash, status, pid, s1, "
						+ "compress_param from uploadtask where is_download=" +downloadFlag+localSelect + " order by s1, _id asc";
			cursor = context.getContentResolver().query(UploadTaskContract.QUERY_URI, null, targetSelect, null, null);
			while (cursor.moveToNext()) {
				UploadTaskInfo lTaskInfo = new UploadTaskInfo();
				lTaskInfo.remoteFileName = cursor.getString(0);
				lTaskInfo.localFileName = cursor.getString(1);
				lTaskInfo.hash = cursor.getString(2);
				lTaskInfo.pid = cursor.getString(4);
				// A NULL or unparsable compress_param can leave compress null; the check below
				// replaces it with default settings, so every returned task has a non-null
				// compress.
				lTaskInfo.compress = conv.fromJson(cursor.getString(6), CompressFileInfo.class);
				
				if (lTaskInfo.compress == null) {
					lTaskInfo.compress = new CompressFileInfo();
				}
				
				
				/*
				 * 只解析数字，防止数据库中的异常数据导致解析失败
				 */
				try {
					String tmp = cursor.getString(3);
					// Status and type keep their initial values when the column is NULL, empty or
					// not numeric, so a bad value does not drop the row.
					if (tmp != null && !tmp.equals("") && StringUtil.isNumeric(tmp)) {	// status
						lTaskInfo.status = Integer.parseInt(tmp);
					}
					tmp = cursor.getString(5);
					if (tmp != null && !tmp.equals("") && StringUtil.isNumeric(tmp)) {	// type
						lTaskInfo.uploadType = HistoryOperateInfo.getOperateType(Integer.parseInt(tmp));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String tmp_name = lTaskInfo.localFileName;
				File localFile = new File(tmp_name);
				// A missing local file deletes every task row for that local path and leaves the
				// task out of the result. A null localFileName makes new File throw, which ends
				// the loop through the outer catch with the tasks gathered so far.
				if (!localFile.exists()) {
					deleteUploadListByLocalName(tmp_name);
				} else {
					rtn.add(lTaskInfo);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignore) {
				}
			}
		}
		return rtn;
	}

	/**
	 * 根据类型获取相应的第一条任务
	 * @param kind 类别
	 * @return ArrayList<UploadTaskInfo>
	 */
	public final ArrayList<UploadTaskInfo> getFirstTask(HistoryOperateType kind) {
		ArrayList<UploadTaskInfo> retValue = new ArrayList<UploadTaskInfo>();
		JsonConverter conv= new JsonConverter();
		Cursor cursor = null;
		try {
			// 'limit 0,1' returns at most one row. That row has the lowest status, with NULL
			// statuses sorting first in SQLite's ascending order, and the oldest _id among ties.
			String targetSelect = "select remote_filename, local_filename, hash, status, pid, s1, "
					+ "compress_param from uploadtask where is_download=" + downloadFlag + " and s1='" + HistoryOperateInfo.getIntType(kind) 
					+ "' order by status asc, _id asc limit 0,1";
			cursor = context.getContentResolver().query(UploadTaskContract.QUERY_URI, null,
					targetSelect, null, null);

			while (cursor.moveToNext()) {
				UploadTaskInfo localTaskInfo = new UploadTaskInfo();
				localTaskInfo.remoteFileName = cursor.getString(0);
				localTaskInfo.localFileName = cursor.getString(1);
				localTaskInfo.hash = cursor.getString(2);
				localTaskInfo.pid = cursor.getString(4);
				localTaskInfo.compress = conv.fromJson(cursor.getString(6), CompressFileInfo.class);
				
				if (localTaskInfo.compress == null) {
					localTaskInfo.compress = new CompressFileInfo();
				}
				
				// This parse runs outside any inner try. A NULL or non-numeric s1 throws to the
				// outer catch, and the method returns an empty list.
				localTaskInfo.uploadType = HistoryOperateInfo.getOperateType(Integer.parseInt(cursor.getString(5)));
				try {
					// A status that fails to parse keeps whatever value UploadTaskInfo starts
					// with.
					localTaskInfo.status = Integer.parseInt(cursor.getString(3));
				} catch (Exception ignore) {

				}
				//类型解析失败时忽略
				try{
					localTaskInfo.uploadType = HistoryOperateInfo.getOperateType(Integer.parseInt(cursor.getString(5)));
				}
				catch(Exception exe){
					
				}
				String tmp_name = localTaskInfo.localFileName;
				File localFile = new File(tmp_name);
				// As in getUploadTasks, a task whose local file is gone is deleted by local name
				// and not returned.
				if (!localFile.exists()) {
					deleteUploadListByLocalName(tmp_name);
				} else {
					retValue.add(localTaskInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignore) {
				}
			}
		}
		return retValue;
	}
	
	/**
	 * 保存分块信息
	 * @param info 分块信息
	 * @param remoteFileName 远程文件名
	 */
	public final void saveBlockInfo(RequestUploadEx info, String remoteFileName) {
		SQLiteDatabase db = null;
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			// When the database is not open, nothing is deleted or inserted.
			if (db.isOpen()) {
				long size = 0;
				String tmp_remote = remoteFileName;
				db.beginTransaction();
				String where = "status = ? and remote_filename = ?";
				String[] selectArgs = new String[] { taskStatus, tmp_remote };
				// The old blocks of this file are deleted first, so saving the same info twice
				// leaves one set of rows rather than duplicates.
				context.getContentResolver().delete(UploadTaskContract.UPDATE_URI,where,selectArgs);
				for (int i = 0; i < info.block_info.size(); i++) {
					BlockInfo blockInfo = info.block_info.get(i);
					ContentValues values = new ContentValues();
					values.put("remote_filename", tmp_remote);
					values.put("bidx", blockInfo.bidx);
					values.put("boffset", blockInfo.boffset);
					values.put("bsize", blockInfo.bsize);
					values.put("bhash", blockInfo.bhash);
					values.put("status", taskStatus);
					context.getContentResolver().insert(UploadTaskContract.UPDATE_URI,values);
					// size adds up the block sizes; e.g. blocks of 100, 100 and 50 bytes store 250
					// as the task size.
					size += blockInfo.bsize;
				}
				// The is_download placeholder is bound to taskStatus, not downloadFlag, and the
				// hash comes from info.fileHash.
				selectArgs = new String[] { info.fileHash,
						String.valueOf(size), taskStatus, tmp_remote };
				String sql = "update uploadtask set hash = ?, size = ? " + " where is_download=? and remote_filename = ?";
				context.getContentResolver().update(UploadTaskContract.UPDATE_URI,null,sql,selectArgs);
				db.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception ignore) {
					ignore.printStackTrace();
				}
			}
		}
	}

	/**
	 * 更改指定任务的状态
	 */
	public final void updateTaskStatus(String remoteName, int state) {
		try {
			CloudDbHelper helper = CloudDbHelper.getInstance();
			helper.getWritableDatabase();
			String where = "is_download="+downloadFlag+" and " +
					 "remote_filename = ?";
			// state is concatenated into the statement, while the remote name is bound; no range
			// check is applied to state.
			String sql = "update uploadtask set status = " + state + " where " + where; 
			String[] selectArgs = new String[] { remoteName };
			context.getContentResolver().update(UploadTaskContract.UPDATE_STATUS_URI, null,
					sql, selectArgs);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	/**
	 * 添加任务（本地和远程路径都相同的任务会自动忽略）
	 * 
	 * @param data 要添加的图片
	 * @param kind 任务类型
	 * @param modal 压缩方式，1 或 2，自动备份时不生效
	 */
	public final void addAlbumTasks(Collection<PhotoAlbum> data, HistoryOperateType kind, int modal) {
		// Holding CloudDbHelper.LOCK keeps the duplicate check and the bulk insert together, so
		// two calls of this method cannot both insert the same path pair.
		synchronized (CloudDbHelper.LOCK) {
			Collection<PhotoAlbum> albumsNotExisting = excludeExistingAlbums(data);
			JsonConverter conv = new JsonConverter() ;

			CompressFileInfo p = new CompressFileInfo();
			
			// Automatic backup keeps the default CompressFileInfo. For other kinds, modal 1 sets
			// level 1, modal 2 sets level 2 and width 1280, and any other modal keeps the
			// defaults.
			if (HistoryOperateType.TYPE_AUTOBACKUP != kind) {
				
				if (modal == 1) {
					p.level = 1;
				} 
				
				if (modal == 2) {
					p.level = 2;
					p.width = 1280;
				}
			} 
			
			// The JSON is built once and stored as the compress_param of every row inserted by
			// this call.
			String comp = conv.toJson(p);
			
			
			try {
				// The array is sized from the filtered collection, so when every album already
				// exists, bulkInsert is called with zero rows.
				ContentValues[] localData = new ContentValues[albumsNotExisting.size()];
				int i = 0;
				for (PhotoAlbum album : albumsNotExisting) {
					ContentValues values = new ContentValues();
					values.put("remote_filename", album._data_remote);
					values.put("local_filename", album._data);
					// Each row gets the time at which it was built, formatted to seconds.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	                String createTime = sdf.format(new Date());  

					values.put("time", createTime);
					values.put("pid", album.pid);
					values.put("s1", String.valueOf(HistoryOperateInfo.getIntType(kind)));
					values.put("is_download", downloadFlag);
					values.put("compress_param", comp);
					localData[i++] = values;
				}
				
				context.getContentResolver().bulkInsert(
						UploadTaskContract.INSERT_URI, localData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/** 删除指定任务 */
	public final boolean deleteTask(String remoteName) {
		// Null or empty names return false before any transaction is started.
		if(remoteName==null||remoteName.equals("")){
			return false;
		}
		SQLiteDatabase db=null;
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			db.beginTransaction();
			//删除本地上传列表
			String where = "delete from uploadlist where fullpath=?";
			// Removes the upload list entry, the queued task and its block rows for the same
			// remote path; any exception returns false.
			context.getContentResolver().delete(UploadTaskContract.CANCEL_URI, where,
					new String[] { remoteName });

			//从上传队列中删除任务
			where = "delete from uploadtask where is_download=? and remote_filename=?";
			context.getContentResolver().delete(UploadTaskContract.CANCEL_URI,
					where, new String[] { String.valueOf(downloadFlag),remoteName });
			
			where = "delete from uploadtaskblock where status=? and remote_filename=?";
			context.getContentResolver().delete(UploadTaskContract.CANCEL_URI,
					where, new String[]{taskStatus,remoteName});
			db.setTransactionSuccessful();
		} catch (Exception e) {
	  	    e.printStackTrace();
	  	    return false;
	   } finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
    /**
     * 将对应的文件添加到缓存表中 
     * @param remoteFileName 远程文件路径
     * @param hashCode 版本
     * @param size 文件大小
     * @param mtime 文件修改的时间
     * @param nodeSHA hash
     * @param node 文件对象
     * @return 是否成功
     */
    public final boolean saveCacheNode(String remoteFileName, String hashCode, long size, long mtime,  String nodeSHA, Node node) {
        // '/a/b.jpg' splits into path '/a/', which keeps the trailing slash, and name 'b.jpg';
        // with no slash, name stays null and path is the whole string.
        String name = null;
        String path = remoteFileName;
        int index = remoteFileName.lastIndexOf("/");
        if (index != -1) {
            name = remoteFileName.substring(index + 1);
            path = remoteFileName.substring(0, index + 1);
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updateTime = format.format(new Date());
        Cursor cursor = null;
		try {
			String sql = "select * from cachelist where nid=?";
			// Looks the node up by nid; a null node or a null cursor throws, and the method
			// returns false.
			cursor = context.getContentResolver().query(UploadTaskContract.UPDATE_DOWNLOAD_INFO_BY_NID_URI, null, sql,
					new String[] {node.nid}, null);
			// An existing nid has its file fields updated in place, keeping its stored pid and
			// isfile; a new nid gets a full row.
			if(cursor.getCount()>0){		  
				String where = "update cachelist set fmtime = ?, size = ?, version = ?,hash = ?,path = ?,fname = ? where nid=?";
				context.getContentResolver().update(UploadTaskContract.UPDATE_DOWNLOAD_INFO_BY_NID_URI, null, where,
						   new String[]{String.valueOf(mtime),String.valueOf(size),
								hashCode,nodeSHA,path,name,node.nid});
			}else{
				ContentValues values = new ContentValues();
				values.put("path", path);
				values.put("fname", name);
				values.put("fmtime", mtime);
				values.put("size", size);
				values.put("version", hashCode);
				values.put("hash", nodeSHA);
				values.put("isfile", Node.getFileType());
				values.put("pid", node.pid);
				values.put("nid", node.nid);
				context.getContentResolver().insert(UploadTaskContract.UPDATE_DOWNLOAD_INFO_BY_NID_URI, values);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exe) {
					exe.printStackTrace();
				}
			}
		}
        return true;
    }

    /**
     * 写入上传历史并删除对应的任务记录
     * @param remoteFileName 远程文件路径
     * @param hashCode 版本
     * @param size 文件大小
     * @param time 缩略图
     * @param node 文件对象
     * @param kind 任务类型
     * @return 是否成功
     */
    public final boolean saveNodeHistory(String remoteFileName, String hashCode, long size, String time, Node node, HistoryOperateType kind) {
    	String name = null;
        int index = remoteFileName.lastIndexOf("/");
        if (index != -1) {
            name = remoteFileName.substring(index + 1);
        }
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updateTime = format.format(new Date());
        SQLiteDatabase db = null;
        try {
            db = CloudDbHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            //删除本地上传列表
            String where = "delete from uploadlist where nid = ?";
            // Unlike the path-keyed methods, this removes the upload list row by the node's nid;
            // the task and block rows below are still matched by remote path.
            context.getContentResolver().delete(UploadTaskContract.COMMIT_BY_NID_URI,where, new String[]{node.nid});

            //自动备份的任务不添加到本地上传历史记录
            if (kind == null || kind != HistoryOperateType.TYPE_AUTOBACKUP) {
                ContentValues values = new ContentValues();
                values.put("fullpath", remoteFileName);
                values.put("name", name);
                values.put("time", updateTime);
                values.put("size", size);
                values.put("version", hashCode);
                values.put("thumb", time);
                values.put("pid", node.pid);
                values.put("nid", node.nid);
                context.getContentResolver().insert(UploadTaskContract.COMMIT_BY_NID_URI, values);
            }
          //从上传队列中删除任务
            where = "delete from uploadtask where is_download=? and remote_filename=?";
            context.getContentResolver().delete(UploadTaskContract.COMMIT_BY_NID_URI,where, new String[] {String.valueOf(downloadFlag), remoteFileName});

            where = "delete from uploadtaskblock where status=? and remote_filename=?";
            context.getContentResolver().delete(UploadTaskContract.COMMIT_BY_NID_URI,where, new String[]{taskStatus,remoteFileName});
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            return false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return true;
    }
	
	/** 
	 * 统计 s1 为 6 的任务数
	 * @return 任务数
	 */	
	public final int countCompletedTasks() {
		int rtn =0;
		// The count follows downloadFlag, so upload and download queues are counted separately.
		String sql = "select count(_id) from uploadtask where is_download="+downloadFlag+" and s1='6'";
		Cursor cursor = null;
		try {
			CloudDbHelper helper = CloudDbHelper.getInstance();
			helper.getReadableDatabase();
			cursor = context.getContentResolver().query(UploadTaskContract.GET_AUTO_TASK_NUM_URI, null, sql, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					rtn = cursor.getInt(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return rtn;
	}
	/**
	 * 设置当前类型所有任务的状态
	 * @param status 任务状态，小于 0 时按 0 处理
	 * @return 设置是否成功
	 */	
	public final boolean setAllTasksStatus(int status){
		int lStatus = status;
		// Negative input is clamped, e.g. -3 is stored as 0; STATE_INVALID therefore cannot be
		// written through this method.
		if (status<0){
			lStatus = 0;
		}
		boolean rtn = true;
		try {
			CloudDbHelper helper = CloudDbHelper.getInstance();
			helper.getWritableDatabase();
			String where = "is_download="+downloadFlag;
			// Applies to every row of the current task kind, whatever its s1 type.
			String sql = "update uploadtask set status = " + lStatus + " where " + where; 
			context.getContentResolver().update(UploadTaskContract.UPDATE_ALL_STATUS_URI, null,
					sql, null);
		} catch (Exception ignore) {
			rtn = false;
		}
		return rtn;
	}

	/**
	 * 将 s1 为 6 的任务状态重置为 0
	 * 
	 * @return 是否成功
	 */
	public final boolean resetCompletedTasks() {
		boolean rtn = true;
		try {
			// In SQLite, '==' is the equality operator, the same as '='.
			String where = "is_download="+downloadFlag + " and s1=='6' ";
			String sql = "update uploadtask set status = 0 where " + where; 
			context.getContentResolver().update(UploadTaskContract.UPDATE_AUTO_STATUS_URI, 
					null, sql, null);
		} catch (Exception ignore) {
			rtn = false;
		}
		return rtn;
	}
	
    /**
     * 统计缓存中 down_status 为 2 的目录与上传队列中的任务总数
     *
     * @return 记录总数
     */
    public final int countActiveItems() {
        int rtn = 0;
        StringBuffer sbf = new StringBuffer("");
        // UNION ALL keeps duplicate values, so getCount adds both parts; e.g. 2 matching cache
        // rows and 3 queued rows give 5. The second part is fixed to is_download=0 whatever
        // downloadFlag holds.
        sbf.append( "SELECT down_status FROM cachelist WHERE down_status=2" );
        sbf.append( " and isfile=0 " );
        sbf.append("UNION ALL ");
        sbf.append( "SELECT is_download FROM uploadtask WHERE is_download=0 and s1 not in(6)");
        Cursor cursor = null;
        try {
            CloudDbHelper helper = CloudDbHelper.getInstance();
            helper.getReadableDatabase();
            cursor = context.getContentResolver().query(UploadTaskContract.GET_ALL_TASK_URI, null, sbf.toString(), null, null);
            if (cursor != null) {
                rtn = cursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {

                }
            }
        }
        return rtn;
    }
	
    /**
     * 删除指定远程路径的任务及其上传列表和分块记录
     *
     * @param localPaths 要删除的任务的远程路径列表
     * @return 删除的任务数，出错时返回 0
     */
    public final int deleteTasks(ArrayList<String> localPaths) {
        int rtn = 0;
        SQLiteDatabase db = null;
        // Each entry is matched against fullpath in uploadlist and remote_filename in uploadtask
        // and uploadtaskblock.
        if (localPaths != null && !localPaths.isEmpty()) {
            try {
                db = CloudDbHelper.getInstance().getWritableDatabase();
                int size = localPaths.size();
                db.beginTransaction();
                int j = 0;
                for (int i = 0; i < size; i++) {
                    // Null and empty entries are skipped and not counted in rtn, but they still
                    // count toward the batch of 100.
                    if (localPaths.get(i) != null && !localPaths.get(i).equals("")) {
                        //删除本地上传列表
                        String selectionCancel = "delete from uploadlist where fullpath=? ";
                        context.getContentResolver().delete(UploadTaskContract.CANCEL_BY_LIST_URI,
                                selectionCancel, new String[]{localPaths.get(i)});

                        //从上传队列中删除任务
                        selectionCancel = "delete from uploadtask where is_download=? and remote_filename=? ";
                        context.getContentResolver().delete(UploadTaskContract.CANCEL_BY_LIST_URI,
                                selectionCancel, new String[]{String.valueOf(downloadFlag),localPaths.get(i)});

                        selectionCancel = "delete from uploadtaskblock where status=? and remote_filename=? ";
                        context.getContentResolver().delete(UploadTaskContract.CANCEL_BY_LIST_URI,
                                selectionCancel, new String[]{taskStatus,localPaths.get(i)});
                        rtn++;
                    }
                    j++;
                    // Commits every 100 entries and opens a new transaction. E.g. 250 entries
                    // commit after 100 and after 200, and the last 50 are committed through the
                    // finally block. An exception resets the result to 0, but batches already
                    // committed stay deleted.
                    if (j >= 100) {
                        //每 100 条提交一次事务
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.beginTransaction();
                        j = 0;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                rtn = 0;
            } finally {
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return rtn;
    }
	

    // Names the transfer screens and the service call these by.

    public final int getPendingCount() {
        // Returns the same count as countPendingTasks, scoped by the current downloadFlag.
        return countPendingTasks();
    }

    public final ArrayList<UploadTaskInfo> queryTasks(int categoryType) {
        // Same categoryType rules as getUploadTasks, including the removal of tasks whose local
        // file is gone.
        return getUploadTasks(categoryType);
    }

    public final void updateStatus(String remoteName, int state) {
        // Same behavior as updateTaskStatus: the state is written into the statement unchecked.
        updateTaskStatus(remoteName, state);
    }
}
