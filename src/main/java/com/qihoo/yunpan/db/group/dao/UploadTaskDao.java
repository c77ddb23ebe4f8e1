/*
 * Keeps the transfer task queue in the uploadtask, uploadtaskblock, uploadlist and cachelist
 * tables, sending raw SQL through the content resolver with a URI from UploadTaskContract. The
 * isDownload field scopes most uploadtask statements, and setIsDownload also switches statusFlag,
 * which tags uploadtaskblock rows, so it must run before the other methods when the instance
 * serves downloads. Albums are filtered against existing tasks and bulk-inserted, block lists are
 * saved and reloaded per remote file, and status values are moved along. When a task finishes, the
 * replaceUploadRecord methods move it into uploadlist and delete its task and block rows. Most
 * failures are caught and turned into zero, empty or false results.
 */
package com.qihoo.yunpan.db.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.json.JsonConverter;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.dao.model.CompressFileInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.db.dao.model.UploadTaskInfo;
import com.qihoo.yunpan.http.model.BlockInfo;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.http.model.RequestUploadEx;
import com.qihoo.yunpan.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传队列数据操作
 */

public final class UploadTaskDao{

	/**
	 * Source of the content resolver used by every query and write; it is set only by the private
	 * constructor.
	 */
	Context context;
	/**
	 * Value written to and matched against the is_download column; it stays 0 until setIsDownload
	 * changes it.
	 */
	int isDownload;
	//uploadtaskblock 的 status 值，isDownload 为 1 时为 "1"
	String statusFlag = "0";
	
	/**
	 * Summary states that getTaskSummaryState returns.
	 */
	public final static int STATE_IDLE = 0;
	public final static int STATE_RUNNING = 1;
	public final static int STATE_DONE = 2;
	public final static int STATE_INVALID = -2; 
	
	/**
	 * Only stores the context, so isDownload starts at 0 and statusFlag starts at "0".
	 */
	private UploadTaskDao(Context context)
	{
		this.context = context;
	}
	private int getIsDownload() 
	{
		return isDownload;
	}
	
	/**
	 * 获取任务数目
	 * @param isAutoBackup 是否只统计自动备份任务
	 */
	private int countTasks(boolean isAutoBackup){
		// Stays 0 when the query throws, returns no cursor or returns no row.
		int total = 0;
		Cursor cursor = null;		
		StringBuffer sql = new StringBuffer("");
		try {
			sql.append("select count(1) num from uploadtask ");
			// Auto-backup mode counts rows whose s1 equals the auto-backup type code and whose
			// status is null or outside 3..5. The other mode counts rows whose s1 differs from
			// that code and whose status is null or '0'.
			if(isAutoBackup)
			{
				sql.append("where "+"is_download="+this.isDownload+" and s1='");
				sql.append(HistoryOperateInfo.getIntType(HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP)+"' ");
				sql.append("and (status is null or status not between 3 and 5)");
			}
			else
			{
				sql.append("where "+"is_download="+this.isDownload+" and s1<>'");
				sql.append(HistoryOperateInfo.getIntType(HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP)+"' ");
				sql.append("and (status is null or status ='0')");
			}
			// The whole statement goes in the selection argument with a null projection and no
			// selection arguments.
			cursor = context.getContentResolver().query(UploadTaskContract.getUploadTaskNumUri, null, sql.toString(), (String[])null, null);
			if (cursor != null)
			{
				if(cursor.moveToFirst())
				{
					total = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exf) {
				}
			}
		}
		return total;
	}
	
	/**
	 * 按类型批量获取执行任务
	 * @param type 任务类型
	 * @param n 最多取出的任务数
	 */
	private ArrayList<UploadTaskInfo> queryTasksByType(HistoryOperateInfo.HistoryOperateType type,int n)
	{
		ArrayList<UploadTaskInfo> listTask = new ArrayList<UploadTaskInfo>();
		Cursor cursor = null;
		JsonConverter jsonConverter = new JsonConverter();
		try {
			// Rows are ordered by status and then by insertion id, and "limit 0,n" keeps the first
			// n of them; for example, n = 5 returns at most five tasks.
			String strSql = "select remote_filename, local_filename, hash, status, pid, s1, compress_param from uploadtask where "+"is_download="+this.isDownload+" and s1='"+HistoryOperateInfo.getIntType(type)+"'" +
					" order by status asc, _id asc limit 0,"+n;
			cursor = context.getContentResolver().query(UploadTaskContract.queryUri, null, strSql, (String[])null, null);
			// A null cursor throws here, and the outer catch turns that into an empty list.
			while(cursor.moveToNext())
			{
				UploadTaskInfo ut = new UploadTaskInfo();
				ut.remoteFileName = cursor.getString(0);
				ut.localFileName = cursor.getString(1);
				ut.hash = cursor.getString(2);
				ut.pid = cursor.getString(4);
				// A missing or unparsable compress_param becomes a default CompressFileInfo, so
				// callers never get a null compress field.
				ut.compress = jsonConverter.fromJson(cursor.getString(6), CompressFileInfo.class);
				if(null == ut.compress)
				{
					ut.compress = new CompressFileInfo();
				}
				// This parse is outside any inner try, so a non-numeric s1 jumps to the outer
				// catch, ends the loop and returns only the tasks read so far.
				ut.uploadType = HistoryOperateInfo.getOperateType(Integer.parseInt(cursor.getString(5)));
				try{
					// A status that fails to parse leaves the UploadTaskInfo default in place.
					ut.status = Integer.parseInt(cursor.getString(3));
				}catch(Exception e){
					
				}
				
				try{
					ut.uploadType = HistoryOperateInfo.getOperateType(Integer.parseInt(cursor.getString(5)));
				}catch(Exception e){
					
				}
				listTask.add(ut);
			}
		} catch (Exception e) {
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exf) {
				}
			}
		}
		return listTask;
	}
	
	/**
	 * 过滤上传队列中已经存在的相册
	 * @param albums 待过滤的相册
	 */
	private Collection<PhotoAlbum> filterNewAlbums(Collection<PhotoAlbum> albums){
		Cursor uploadListCursor = null;
		// Reads every task row for the current direction so that albums already queued can be
		// dropped.
		StringBuffer sqlResultBuffer = new StringBuffer("select remote_filename, local_filename from uploadtask where is_download="+this.isDownload);
        // The map is keyed by remote path, so an album whose remote path repeats an earlier one
        // replaces it.
        Map<String, PhotoAlbum> map = buildAlbumMap(albums);
        if(null != map){
			try {
				uploadListCursor = context.getContentResolver().query(UploadTaskContract.removeRepeatUploadTaskUri, null, sqlResultBuffer.toString(), (String[])null, null);
				if(null != uploadListCursor){
					int remoteFileNameIndex = uploadListCursor.getColumnIndex("remote_filename");
					int localFileNameIndex = uploadListCursor.getColumnIndex("local_filename");
					// If either column is missing from the cursor, nothing is filtered and every
					// album is returned.
					if(remoteFileNameIndex >= 0&&localFileNameIndex >= 0){
						while(uploadListCursor.moveToNext()){
							// condition: remote_filename与local_filename完全相同才过滤
							final String remoteFileName = uploadListCursor.getString(remoteFileNameIndex);
							final String localFileName = uploadListCursor.getString(localFileNameIndex);
							// A queued row removes an album only when both its remote and its
							// local names match exactly; the same remote name with another local
							// file stays in the map.
							PhotoAlbum item = map.get(remoteFileName);
							if(null != item && remoteFileName.equals(item._data_remote) && localFileName.equals(item._data)){
								map.remove(remoteFileName);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (uploadListCursor != null) {
					try {
						uploadListCursor.close();
					} catch (Exception exf) {
						exf.printStackTrace();
					}
				}
			}
        }
		// Returns the albums left in the map; if the query fails, every album from buildAlbumMap
		// is returned unfiltered.
		return map.values();
	}
	
	/**
	 * 设置任务类型
	 * @param type is_download 的值
	 */
	private void setIsDownload(int type)
	{
		this.isDownload = type;
		// Only the value 1 changes statusFlag; a later call with 0 leaves statusFlag at "1".
		if(1 == this.isDownload)
		{
			statusFlag = "1";
		}
	}
	/**
	 * 保存blocks到数据库
	 * @param ru  RequestUploadEx 
	 * @param strRemoteFileName 远端文件名
	 */
	private void saveBlocks(RequestUploadEx ru,String strRemoteFileName){
		SQLiteDatabase db = null;
		try {
			// The transaction is opened on the helper's writable database around the resolver
			// calls, and it commits only if every step below completes.
			db = CloudDbHelper.getInstance().getWritableDatabase();
			if (db.isOpen()) {				
				db.beginTransaction();
				long size = 0;
				BlockInfo block;
				ContentValues cv;
				// Deletes any existing blocks for this file and flag first, so saving again
				// replaces the block list instead of adding to it.
				context.getContentResolver().delete(UploadTaskContract.updateUri, "status = ? and remote_filename = ?", new String[]{statusFlag,strRemoteFileName});
				for (int i = 0, len = ru.block_info.size(); i < len; i++) {
					block = ru.block_info.get(i);
					cv = new ContentValues();
					cv.put("remote_filename", strRemoteFileName);
					cv.put("bidx", block.bidx);
					cv.put("boffset", block.boffset);
					cv.put("bsize", block.bsize);
					cv.put("bhash", block.bhash);
					cv.put("status", statusFlag);
					context.getContentResolver().insert(UploadTaskContract.updateUri, cv);
					// The file size is the sum of the block sizes; for example, blocks of 4194304
					// and 1000 bytes give 4195304.
					size += block.bsize;
				}
				// Writes the file hash and the summed size onto the task row; the value bound to
				// is_download is statusFlag.
				context.getContentResolver().update(UploadTaskContract.updateUri, null, "update uploadtask set hash = ?, size = ?  where is_download=? and remote_filename = ?", new String[] { ru.fileHash, String.valueOf(size),statusFlag,strRemoteFileName});
				// An exception skips this call, so endTransaction in the finally block ends the
				// transaction without committing it.
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {		
				try {
					db.endTransaction();
				} catch (Exception exf) {
					exf.printStackTrace();
				}
			}
		}
	}
	/**
	 * Sets status 1 on the named task of the current direction; any error is ignored.
	 */
	private void markTaskRunning(String strRemoteFileName){
		try {
			context.getContentResolver().update(UploadTaskContract.updateOnlyWifiUri, null, "update uploadtask set status = 1 where "+"is_download="+this.isDownload+" and remote_filename = ?", new String[] { strRemoteFileName });
		} catch (Exception e) {
		}
	}
	
	private void setTaskStatus(String strRemoteFileName , int status){
		SQLiteDatabase db;
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			// The status number is joined into the SQL text, while the file name is bound as an
			// argument.
			context.getContentResolver().update(UploadTaskContract.updateStatusUri, null, "update uploadtask set status = "+status+" where "+"is_download="+this.isDownload+" and remote_filename = ?", new String[] { strRemoteFileName });
		} catch (Exception e) {
		}
	}
	/**
	 * mark多个task为running
	 * @param strRemoteFileNames 远端文件名列表
	 */
	private void markTasksRunning(ArrayList<String> strRemoteFileNames)
	{
		// A null list does nothing, and each name is updated inside its own try, so one failure
		// does not stop the rest.
		if(strRemoteFileNames != null)
		{
			for(String strRemoteFileName : strRemoteFileNames)
			{
				try {
					context.getContentResolver().update(UploadTaskContract.updateOnlyWifiUri, null, "update uploadtask set status = 1 where "+"is_download="+this.isDownload+" and remote_filename = ?", new String[] { strRemoteFileName });
				} catch (Exception e) {
				}
			}
		}
	}
	private void insertPhotoAlbums(Collection<PhotoAlbum> albums, HistoryOperateInfo.HistoryOperateType type, int compressType){
		// Holding CloudDbHelper.LOCK means no other code synchronized on that lock can add tasks
		// between the duplicate check and the bulk insert.
		synchronized (CloudDbHelper.LOCK) {
			//过滤上传队列中已经存在的相册
			Collection<PhotoAlbum> newAlbums = filterNewAlbums(albums);
			JsonConverter jsonConverter = new JsonConverter();
			CompressFileInfo compresss = new CompressFileInfo();
			// Only non-auto-backup tasks get compression. compressType 1 gives level 1,
			// compressType 2 gives level 2 with width 1280, and any other value, or auto-backup,
			// keeps the default CompressFileInfo.
			if(HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP != type)
			{
			    //压缩选项
			    if(compressType == 1)
			    {
			    	compresss.level = 1;
			    }
			    
			    if(compressType == 2)
			    {
			    	compresss.level = 2;
			    	compresss.width = 1280;
			    }
			}
			// One JSON string is shared by every inserted row.
			String compress = jsonConverter.toJson(compresss);
			
			try {
				// The array is sized to the filtered count, so when every album is already queued,
				// bulkInsert receives an empty array.
				ContentValues[] cvs = new ContentValues[newAlbums.size()];
				int index = 0;
				for (PhotoAlbum albumItem : newAlbums) {
					ContentValues cv = new ContentValues();
					cv.put("remote_filename", albumItem._data_remote);
					cv.put("local_filename", albumItem._data);
					// Each row gets the current local time in "yyyy-MM-dd HH:mm:ss" form.
					cv.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					cv.put("pid",albumItem.pid);
					// s1 is stored as the decimal text of the type code, which matches the quoted
					// comparisons such as s1='6' used elsewhere.
					cv.put("s1", String.valueOf(HistoryOperateInfo.getIntType(type)));
					cv.put("is_download",this.isDownload);
					cv.put("compress_param",compress);
					
					cvs[index++] = cv;
				}
				context.getContentResolver().bulkInsert(UploadTaskContract.insertUri, cvs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存缓存列表文件节点以及远端节点
	 * @param path 文件完整路径
	 * @param fidx 版本
	 * @param filesize 文件大小
	 * @param fmtime 修改时间
	 * @param hash 文件hash
	 * @param toNode 远端节点
	 */
	private boolean saveCacheNode(String path,String fidx,long filesize,long fmtime, String hash, Node toNode){
		Cursor cacheCursor =null;
		String tonid;
		String pathname = null;
		// Splits at the last '/': "/a/b.jpg" gives tonid "/a/" and pathname "b.jpg"; a path
		// without a slash gives tonid equal to the whole path and a null pathname.
		int t = path.lastIndexOf("/");
		if (t != -1) 
		{
			 pathname = path.substring(t + 1);
			 tonid = path.substring(0, t + 1);
		}
		else 
		{
			tonid = path;
		}
		StringBuffer sbfYd = new StringBuffer("");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.format(new Date());
		sbfYd.setLength(0);
		sbfYd.append("select * from cachelist where nid=?");
		try
		{				
			// Looks up the cache row by the node's nid, then updates it if found or inserts a new
			// row; a null cursor throws and the method returns false.
			cacheCursor = context.getContentResolver().query(UploadTaskContract.updateDownloadInfoByNidUri, null,  sbfYd.toString(), new String[]{toNode.nid}, null);			
			if (cacheCursor.getCount() > 0) {
				context.getContentResolver().update(UploadTaskContract.updateDownloadInfoByNidUri, null,  "update cachelist set fmtime = ?, size = ?, version = ?,hash = ?,path = ?,fname = ? where nid=?", new String[] { String.valueOf(fmtime), String.valueOf(filesize), fidx ,hash,tonid,pathname,toNode.nid });					
			} else {
				ContentValues cv = new ContentValues();
				//取出path和name
				
				cv.put("path", tonid);
				cv.put("fname", pathname);
				cv.put("fmtime", fmtime);
				cv.put("size", filesize);
				cv.put("version", fidx);
				cv.put("hash", hash);
				// The new row is marked with the value from Node.getFileType().
				cv.put("isfile", Node.getFileType());
				cv.put("pid", toNode.pid);
				cv.put("nid", toNode.nid);
				context.getContentResolver().insert(UploadTaskContract.updateDownloadInfoByNidUri, cv);					
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			 return false;
		}finally {
			 if (cacheCursor != null) {
				 try {
					 cacheCursor.close();
				 }catch (final Exception exf) {
					exf.printStackTrace();
				}
			 }
		}			
		// True only when the lookup and the write completed without an exception.
		return true;
	}
	private boolean replaceUploadRecord(String filename,String version,long size,String thumb,HistoryOperateInfo.HistoryOperateType type) {
		ContentValues cv = null;
		String name = null;
		SQLiteDatabase db = null;
		// name is the part after the last '/', or null when the path has no slash.
		int t = filename.lastIndexOf("/");
		if (t != -1) {
			name = filename.substring(t + 1);
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String updateTime = sdf.format(new Date());
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			db.beginTransaction();
			//删除上传列表里本文件
			context.getContentResolver().delete(UploadTaskContract.commitUri, "delete from uploadlist where fullpath = ?", new String[] { filename });
			
			//不添加到上传列表
			if(null != type && type == HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP)
			{
				
			}
			else {
				cv = new ContentValues();
				cv.put("fullpath", filename);
				cv.put("name", name);
				cv.put("time", updateTime);
				cv.put("size", size);
				cv.put("version", version);
				cv.put("thumb", thumb);
				context.getContentResolver().insert(UploadTaskContract.commitUri, cv);
				}
			
			// Finishing a task deletes its queue row and then its block rows; together with the
			// list insert, all of this commits or rolls back as one transaction.
			context.getContentResolver().delete(UploadTaskContract.commitUri, "delete from uploadtask where is_download=? and remote_filename=?", new String[] { String.valueOf(this.isDownload), filename });
			context.getContentResolver().delete(UploadTaskContract.commitUri, "delete from uploadtaskblock where status=? and remote_filename=?", new String[] {statusFlag, filename });
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (db != null) {

				try {
					db.endTransaction();
				} catch (Exception exf) {
					exf.printStackTrace();
				}
			}
		}
	}
	
	private boolean replaceUploadRecordWithNode(String filename,String version,long size,String thumb,Node to,HistoryOperateInfo.HistoryOperateType type) {
		ContentValues cv = null;
		String name = null;
		SQLiteDatabase db = null;
		int t = filename.lastIndexOf("/");
		if (t != -1) 
			name = filename.substring(t + 1);
		else 
			name = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String updateTime = sdf.format(new Date());
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			db.beginTransaction();
			//删除上传列表里本文件
			context.getContentResolver().delete(UploadTaskContract.commitByNidUri, "delete from uploadlist where nid = ?", new String[] { to.nid });
			
			if(null != type && type == HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP)
			{
				
			}else
			{
				cv = new ContentValues();
				cv.put("fullpath", filename);
				cv.put("name", name);
				cv.put("time", updateTime);
				cv.put("size", size);
				cv.put("version", version);
				cv.put("thumb", thumb);
				cv.put("pid", to.pid);
				cv.put("nid", to.nid);				

				context.getContentResolver().insert(UploadTaskContract.commitByNidUri, cv);
			}
			
			
			// Removes the finished task and its blocks, matched by file name just as
			// replaceUploadRecord does.
			context.getContentResolver().delete(UploadTaskContract.commitByNidUri, "delete from uploadtask where is_download=? and remote_filename=?",new String[] { String.valueOf(this.isDownload), filename });
			context.getContentResolver().delete(UploadTaskContract.commitByNidUri, "delete from uploadtaskblock where status=? and remote_filename=?", new String[] {statusFlag, filename });
		
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception exf) {
					exf.printStackTrace();
				}
			}
		}
	}
	
	private int countPendingTasks(){
		Cursor c = null;
		int total = 0;
		try {
			// Counts tasks of the current direction whose s1 is not 6 and whose status is not 2;
			// rows with a null status are counted too.
			String strSql = "select count(_id) from uploadtask where "+"is_download="+this.isDownload+" and s1<>6 and (status<>2 or status is NULL)";
			c = context.getContentResolver().query(UploadTaskContract.getErrorNumUri, null, strSql, (String[])null, null);
			if (c != null) {
				if(c.moveToFirst())
					total = c.getInt(0);
			}
			return total;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (c != null) {								
				try {
					c.close();
				} catch (Exception exf) {
				}
			}
		}
	}
	/**
	 * 取消任务
	 * @param listAlbumID 一组任务的远端文件名
	 */
	private int deleteTasks(ArrayList<String> listAlbumID){
		SQLiteDatabase db = null;
		int total = 0;
		try {
			// Returns 0 without opening a transaction when the list is null or empty.
			if (listAlbumID == null || listAlbumID.isEmpty())return 0;
			db = CloudDbHelper.getInstance().getWritableDatabase();
			
			int size = listAlbumID.size();				
			db.beginTransaction();
			int t = 0;
			int nDeleteNum = 0;
			for(int i=0;i<size;i++)
			{				
				// Null or empty names are skipped, but they still advance the batch counter t.
				if (listAlbumID.get(i) == null||listAlbumID.get(i).equals(""))
				{
				}else
				{
					nDeleteNum++;
					context.getContentResolver().delete(UploadTaskContract.cancelUploadTaskByListUri, "delete from uploadlist where fullpath=? ", new String[] { listAlbumID.get(i)});
					context.getContentResolver().delete(UploadTaskContract.cancelUploadTaskByListUri, "delete from uploadtask where is_download=? and remote_filename=? ", new String[] { String.valueOf(this.isDownload), listAlbumID.get(i)});
					context.getContentResolver().delete(UploadTaskContract.cancelUploadTaskByListUri, "delete from uploadtaskblock where status=? and remote_filename=? ", new String[] { statusFlag, listAlbumID.get(i)});	
				}
				t++;
				// Every 100 entries, the work so far is committed and a new transaction opened;
				// with 250 entries, commits happen after 100, after 200, and for the last 50 at
				// the end. An exception rolls back only the batch in progress.
				if(t >= 100)
				{
					db.setTransactionSuccessful();
					db.endTransaction();
					db.beginTransaction();
					t = 0;
				}
			}
			db.setTransactionSuccessful();
			// Returns the number of non-empty names processed, not the number of rows deleted, and
			// returns 0 after an exception.
			total = nDeleteNum;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {		
					db.endTransaction();
				} catch (Exception exf) {
					exf.printStackTrace();
				}
			}
		}
		return total;
	}
	
	/**
	 * 待下载的队列数目
	 */
	private int countPendingDownloads(boolean containAutoBackup){
		int total = 0;
		Cursor cursor = null;
		
		StringBuffer sql = new StringBuffer("");
		try {
			SQLiteDatabase db = CloudDbHelper.getInstance().getReadableDatabase();			
			// Returns the row count of a UNION ALL of two sets: cachelist rows with down_status 2
			// and isfile 0, and uploadtask rows with is_download 0. Without containAutoBackup,
			// rows with s1 6 are left out; for example, 3 cache rows plus 4 task rows give 7.
			if(!containAutoBackup)
			{
				sql.append("SELECT down_status FROM cachelist WHERE down_status=2 and isfile=0 ");
				sql.append("UNION ALL ");
				// The is_download value here is the literal 0, not this instance's isDownload
				// field.
				sql.append("SELECT is_download FROM uploadtask WHERE "+"is_download="+0+"");		
				sql.append(" and s1 not in(6)");
			}else
			{
				sql.append("SELECT down_status FROM cachelist WHERE down_status=2 and isfile=0 ");
				sql.append("UNION ALL ");
				sql.append("SELECT is_download FROM uploadtask WHERE "+"is_download="+0+"");
			}
			cursor = context.getContentResolver().query(UploadTaskContract.getAllTaskUri, null, sql.toString(), (String[])null, null);
			if (cursor != null) {
				total = cursor.getCount();
				}
			return total;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exf) {
				}
			}
		}	
	}
	
	private RequestUploadEx loadBlockInfo(String strFileName){
		
		RequestUploadEx ru = new RequestUploadEx();
		Cursor c = null;
		try {
			SQLiteDatabase db = CloudDbHelper.getInstance().getReadableDatabase();
			// Blocks are matched by statusFlag and file name, so they must have been saved by
			// saveBlocks under the same flag.
			c = context.getContentResolver().query(UploadTaskContract.queryBlockInfoUri, null, "select bidx, boffset, bsize, bhash from uploadtaskblock where status = ? and remote_filename = ?", new String[]{statusFlag, strFileName}, null);
			BlockInfo block;
			while (c.moveToNext()) {
				block = new BlockInfo();
				block.bidx = c.getString(c.getColumnIndex("bidx"));
				block.boffset = c.getLong(c.getColumnIndex("boffset"));
				block.bsize =  c.getLong(c.getColumnIndex("bsize"));
				block.bhash = c.getString(c.getColumnIndex("bhash"));
				ru.block_info.add(block);
			}
			// totalblock is the block count as text, for example "3" for three blocks; after an
			// exception it is left unchanged and the blocks read so far are returned.
			ru.totalblock = String.valueOf(ru.block_info.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception exf) {
					exf.printStackTrace();
				}
			}
		}
		return ru;
	}
	/**
	 * 获取Tasks
	 * @param kind 1-s1不为6的任务 2-s1为6的任务 其他-全部任务
	 */
	private ArrayList<UploadTaskInfo> queryTasksByKind(int kind) {
		ArrayList<UploadTaskInfo> listTask=new ArrayList<UploadTaskInfo>();
		JsonConverter jsonConverter = new JsonConverter();
		Cursor cursor = null;
		try {
			String strCondition = "";
			// kind 1 keeps tasks whose s1 is not '6', kind 2 keeps only those with s1 '6', and any
			// other value keeps all tasks.
			switch(kind)
			{
			case 1:
				strCondition = " and s1<>'6' ";
				break;
			case 2:
				strCondition = " and s1='6' ";
				break;
			default:break;
			}
			// Ordered by s1 and then by insertion id, so tasks of the same type stay together in
			// queue order.
			String strSql = "select remote_filename, local_filename, hash, status, pid, s1, compress_param from uploadtask where "+"is_download="+this.isDownload+""+strCondition+" order by s1, _id asc";
			cursor = context.getContentResolver().query(UploadTaskContract.queryUri, null, strSql, (String[])null, null);
			while(cursor.moveToNext())
			{
				UploadTaskInfo ut = new UploadTaskInfo();
				ut.remoteFileName=cursor.getString(0);
				ut.localFileName=cursor.getString(1);
				ut.hash=cursor.getString(2);
				ut.pid = cursor.getString(4);
				ut.compress = jsonConverter.fromJson(cursor.getString(6), CompressFileInfo.class);
				if(null == ut.compress)
				{
					ut.compress = new CompressFileInfo();
				}
				try{
					String strStatus = cursor.getString(3);
					// Status and type are parsed only when the text is non-empty and numeric;
					// otherwise the UploadTaskInfo defaults remain.
					if(null != strStatus && !strStatus.equals("")&&StringUtil.isNumeric(strStatus))
					{
						ut.status= Integer.parseInt(strStatus);
					}
					
					String strOperateType = cursor.getString(5);
					if(null != strOperateType && !strOperateType.equals("")&&StringUtil.isNumeric(strOperateType))
					{
						ut.uploadType= HistoryOperateInfo.getOperateType(Integer.parseInt(strOperateType));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				listTask.add(ut);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exf) {
				}
			}
		}
		return listTask;
	}
	/**
	 * 将相册转化为Hashmap
	 * @param albums 相册集合
	 */
	static private Map<String, PhotoAlbum> buildAlbumMap(Collection<PhotoAlbum> albums){
		Map<String, PhotoAlbum> result = new HashMap<String, PhotoAlbum>();
		// A null or empty collection gives an empty map, never null, and null items are skipped.
		// On OutOfMemoryError, System.gc is called and the partly built map is returned.
		if(null != albums && !albums.isEmpty()){
			try {
				for(PhotoAlbum item: albums){
					if(null != item){
						result.put(item._data_remote, item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		return result;
	}
	private int countSpecialTasks(){
		int total = 0;
		Cursor c = null;
		try {
			SQLiteDatabase db = CloudDbHelper.getInstance().getReadableDatabase();
			// Counts only tasks of the current direction whose s1 is '6'.
			String strSql = "select count(_id) from uploadtask where "+"is_download="+this.isDownload+" and s1='6'";
			c = context.getContentResolver().query(UploadTaskContract.getAutoTaskNumUri, null, strSql, (String[])null, null);
			if (c != null) {
				if(c.moveToFirst()){
					total = c.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception exf) {
				}
			}
		}
		return total;
	}
	private boolean setSpecialTasksStatus(int status){
		boolean statusSet = false;
		// Negative statuses are raised to 0; for example, -3 is stored as 0.
		if(status < 0){
			status = 0;
		}
		try {
			String strSql = "update uploadtask set status = "+status+" where "+"is_download="+this.isDownload+" and s1=='6' ";
			context.getContentResolver().update(UploadTaskContract.updateAutoStatusUri, null, strSql, (String[])null);
			// Reports true whenever the update does not throw, even if no rows matched.
			statusSet = true;
		} catch (Exception e) {
		}
		return statusSet;
	}
	
	
	/**
	 * 取消单一任务
	 * @param fullpath 远端文件完整路径
	 * @return boolean
	 */
	private boolean deleteTask(String fullpath)
	{
		boolean bResult = false;
		SQLiteDatabase db = null;
		// A null or empty path returns false before any transaction opens.
		if (fullpath == null||fullpath.equals(""))return false;
		try 
		{
			db = CloudDbHelper.getInstance().getWritableDatabase();
			db.beginTransaction();
			context.getContentResolver().delete(UploadTaskContract.cancelUploadTaskUri, "delete from uploadlist where fullpath=?", new String[] { fullpath });
			context.getContentResolver().delete(UploadTaskContract.cancelUploadTaskUri, "delete from uploadtask where is_download=? and remote_filename=?", new String[] { String.valueOf(this.isDownload), fullpath });
			// Removes the list entry, the task row and its blocks in one transaction, so a failure
			// partway leaves all three tables unchanged.
			context.getContentResolver().delete(UploadTaskContract.cancelUploadTaskUri, "delete from uploadtaskblock where status=? and remote_filename=?", new String[] { statusFlag, fullpath });
			db.setTransactionSuccessful();
			bResult = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception exf) {
					exf.printStackTrace();
				}
			}
		}
		return bResult;
	}
	
	private boolean deleteSpecialTasks(ArrayList<String> excludePaths){
		boolean okDeleteAll = false;
		SQLiteDatabase db = null;
		// A null or empty exclusion list returns false and deletes nothing; clearSpecialTasks
		// removes every s1 '6' task.
		if (excludePaths == null||excludePaths.isEmpty())return false;
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			db.beginTransaction();
			// Deletes s1 '6' tasks whose local_filename does not begin with any of the given
			// prefixes.
			String strSql = "delete from uploadtask where is_download=? and s1='6' and "+buildExcludeClause(excludePaths);
			context.getContentResolver().delete(UploadTaskContract.cancelAutoUploadByPathUri, strSql, new String[] { String.valueOf(this.isDownload) });
			db.setTransactionSuccessful();
			okDeleteAll = true;
		} catch (Exception e) {
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception exf) {
				}
			}
		}
		return okDeleteAll;
	}
	
	static private String buildExcludeClause(ArrayList<String> excludePaths){
		String r = "";
		if(excludePaths != null && !excludePaths.isEmpty()){
			StringBuffer excludePs = new StringBuffer();
			for(String item: excludePaths)
			{
				excludePs.append(" local_filename like ");
				// 单引号转义，避免路径破坏SQL
				excludePs.append("'"+String.valueOf(item).replace("'", "''")+"%' or ");
			}			
			// The trailing " or " is cut at the last "or". For example, ["/a", "/b"] gives "( not
			// ( local_filename like '/a%' or  local_filename like '/b%' ))".
			r = "( not ("+excludePs.substring(0, excludePs.lastIndexOf("or"))+"))";
		}
		return r;
	}
	private boolean clearSpecialTasks(){
		boolean okDeleteAll = false;
		SQLiteDatabase db = null;
		try {
			db = CloudDbHelper.getInstance().getWritableDatabase();
			db.beginTransaction();
			String strSql = "delete from uploadtask where is_download=? and s1='6' ";
			context.getContentResolver().delete(UploadTaskContract.cancelAutoUploadUri, strSql, new String[] { String.valueOf(this.isDownload) });
			db.setTransactionSuccessful();
			okDeleteAll = true;
		} catch (Exception e) {
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception exf) {
				}
			}
		}
		return okDeleteAll;
	}
	private boolean setAllTasksStatus(int status){
		boolean statusSet = false;
		// As in setSpecialTasksStatus, negatives become 0, and the result is true whenever the
		// update does not throw.
		if(status < 0){
			status = 0;
		}
		try {
			SQLiteDatabase db = CloudDbHelper.getInstance().getWritableDatabase();
			String strSql = "update uploadtask set status = "+status+" where "+"is_download="+this.isDownload;
			context.getContentResolver().update(UploadTaskContract.updateAllStatusUri, null, strSql, (String[])null);
			statusSet = true;
		} catch (Exception e) {
		}
		return statusSet;
	}
	/**
	 * 获取任务综合状态
	 */
	private int getTaskSummaryState(){
		int summaryState = STATE_IDLE;
		Cursor cursor = null;
		StringBuffer sql = new StringBuffer("");
		try {
			// Over auto-backup tasks only, errornum counts statuses 3 to 5 and runnum counts null
			// or other statuses, and ifnull turns an empty table into zeros.
			sql.append("select ifnull(sum(case when status between 3 and 5");
			sql.append(" then 1 else 0 end),0) errornum,");
			sql.append("ifnull(sum(case when status is null or (status not between 3 and 5");
			sql.append(") then 1 else 0 end),0) runnum ");
			sql.append("from uploadtask ");
			sql.append("where "+"is_download="+this.isDownload+" and s1='");
			sql.append(HistoryOperateInfo.getIntType(HistoryOperateInfo.HistoryOperateType.TYPE_AUTOBACKUP)+"'");
			
			//任务综合状态查询
			cursor = context.getContentResolver().query(UploadTaskContract.getAutoPhotoTaskStatusUri, null, sql.toString(), (String[])null, null);
			if (cursor != null) {
				if(cursor.moveToFirst()){
					int errorNos = cursor.getInt(0);
					int runNos = cursor.getInt(1);
					// Errors with nothing running give STATE_DONE, and anything running gives
					// STATE_RUNNING. For example, 2 errors and 0 running give DONE, and 0 and 0
					// give IDLE.
					if (errorNos > 0) {
						if (runNos <= 0) {
							summaryState = STATE_DONE;
						}else {
							summaryState = STATE_RUNNING;
						}
					}else {
						if (runNos <= 0) {
							summaryState = STATE_IDLE;
						} else {
							summaryState = STATE_RUNNING;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exf) {
				}
			}
		}
		return summaryState;
	}
	
	private int countCacheDownloads(){
		Cursor cursor = null;
		int total = 0;
		
		StringBuffer sql = new StringBuffer("");
		try {
			SQLiteDatabase db = CloudDbHelper.getInstance().getReadableDatabase();
			// Counts every cachelist row with down_status 2; unlike countPendingDownloads, it does
			// not filter on isfile.
			sql.append("select count(1) num from cachelist ");
			sql.append("where down_status=2");	
			cursor = context.getContentResolver().query(UploadTaskContract.getDownloadingTaskNumUri, null, sql.toString(), (String[])null, null);
			if (cursor != null) {
				if(cursor.moveToFirst()){
					total = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception exf) {
				}
			}
		}
		return total;
	}
}
