/*
 * Reads and writes task rows through the ContentResolver and DownloadTaskContract URIs, passing
 * whole SQL statements where a selection clause normally goes. Upload progress lives in
 * uploadtaskblock as one row per remote file and block index, tagged with uploadStatus. Download
 * tasks come from cachelist and are filtered by down_status. Every method catches its exceptions
 * and either prints them or drops them silently, returning an empty or default result.
 */
package com.qihoo.yunpan.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qihoo.yunpan.db.CacheListColumns;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.http.model.BlockInfo;
import com.qihoo.yunpan.http.model.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务列表缓存
 * 保存上传文件的进度
 */
public final class TaskCache implements CacheListColumns {
    Context context;
    /**
     * saveBlock writes this status and getUploadBlocks filters on it, so only blocks saved through
     * this class are read back.
     */
    String uploadStatus = "1";

    public TaskCache(Context context) {
        this.context = context;
    }

    /**
     *  获取到上传任务列表中各任务的block信息
     */
	public final HashMap<String, BlockInfo> getUploadBlocks(String remoteFileName) {
		// Keys are bidx + "_" + bhash, e.g. block "3" with hash "ab" gives "3_ab"; a later row
		// with the same key replaces the earlier one.
		HashMap<String, BlockInfo> mapblockInfos = new HashMap<String, BlockInfo>();
		Cursor cursor =null;
		try
		{
			 cursor = this.context.getContentResolver().query(DownloadTaskContract.QUERY_DOWN_BLOCK_URI, null,
					"select bidx, boffset, bsize, bhash from uploadtaskblock where status = ? and remote_filename = ?",
					new String[] { this.uploadStatus, remoteFileName }, null);

			// A null cursor throws here; the exception is caught and the empty map is returned.
			while (cursor.moveToNext()) {
				BlockInfo blockInfo = new BlockInfo();
				blockInfo.bidx = cursor.getString(cursor.getColumnIndex("bidx"));
				blockInfo.boffset = cursor.getLong(cursor.getColumnIndex("boffset"));
				blockInfo.bsize = cursor.getLong(cursor.getColumnIndex("bsize"));
				blockInfo.bhash = cursor.getString(cursor.getColumnIndex("bhash"));
				mapblockInfos.put(new StringBuilder(String.valueOf(blockInfo.bidx)).append("_").append(blockInfo.bhash).toString(), blockInfo);
			}
		}
		catch (Exception localException){
			localException.printStackTrace();
		}
		finally
		{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception localException1) {
					localException1.printStackTrace();
				}
			}
		}
		return mapblockInfos;
	}
	
	/**
	 * 获取到所有下载任务
	 */
	public final List<DownloadTaskInfo> getDownloadTasks()
	 {
	    DownloadTaskInfo taskInfo;
	    Cursor cursor=null;
	    List<DownloadTaskInfo> tasks =new ArrayList<DownloadTaskInfo>();
	    try
	    {
		    StringBuffer sb = new StringBuffer("");
			// Picks rows whose down_status is 2 or higher, except 3.
			sb.append("select * from cachelist where down_status != ").append(3).append(" and down_status >= ")
					.append(2);
			// In SQLite a negative limit means no limit, so all matching rows are returned.
			sb.append(" limit 0,").append(-1);
			cursor = this.context.getContentResolver().query(DownloadTaskContract.QUERY_URI, null, sb.toString(), null, null);
			if (cursor != null) {
				int localColumnIndex = cursor.getColumnIndex("path");
				int namecolumnIndex = cursor.getColumnIndex("fname");
				int versionColumnIndex = cursor.getColumnIndex("version");
				int fmtimeColumnIndex = cursor.getColumnIndex("fmtime");
				int thumbColumnIndex = cursor.getColumnIndex("thumb");
				int isFileColumnIndex = cursor.getColumnIndex("isfile");
				int sizeColumnIndex = cursor.getColumnIndex("size");
				int scidColumnIndex = cursor.getColumnIndex("scid");
				int nidColumnIndex = cursor.getColumnIndex("nid");
				int pidColumnIndex = cursor.getColumnIndex("pid");
				int hashColumnIndex = cursor.getColumnIndex("hash");
				int previewColumnIndex = cursor.getColumnIndex("preview");
				int statusColumnIndex = cursor.getColumnIndex("down_status");
				int saveColumnIndex = cursor.getColumnIndex("selected_save_path");
				int timeColumnIndex = cursor.getColumnIndex("down_time");

				while (cursor.moveToNext()) {
					taskInfo = new DownloadTaskInfo();

					taskInfo.name = cursor.getString(namecolumnIndex);
					taskInfo.version = cursor.getInt(versionColumnIndex);
					// fmtime is stored as text and parsed. A bad value throws, which ends the
					// loop, and the tasks read so far are returned.
					taskInfo.modify_time = Long.parseLong(cursor.getString(fmtimeColumnIndex));
					taskInfo.thumb = cursor.getString(thumbColumnIndex);
					taskInfo.nid = cursor.getString(nidColumnIndex);
					taskInfo.pid = cursor.getString(pidColumnIndex);
					taskInfo.hash = cursor.getString(hashColumnIndex);
					taskInfo.status = cursor.getInt(statusColumnIndex);
					// Remote name is path followed by fname; String.valueOf turns a null path into
					// "null".
					taskInfo.remoteFileName = new StringBuilder(String.valueOf(cursor.getString(localColumnIndex))).append(taskInfo.name).toString();
					taskInfo.selected_save_path = cursor.getString(saveColumnIndex);
					taskInfo.localFileName = taskInfo.getLocalPath();
					// Only file rows become tasks, and size is parsed only for them; folder rows
					// are skipped.
					if (cursor.getInt(isFileColumnIndex) == Node.getFileType()) {
						taskInfo.type = Node.getFileType();
						taskInfo.size = Long.parseLong(cursor.getString(sizeColumnIndex));
						tasks.add(taskInfo);
					} else {
						// 文件夹不加入任务列表
						Node.getFolderType();
					}
				}
				
			}

		} catch (Exception localException) {
		  localException.printStackTrace();
      } finally {
		if (cursor != null) {
			// Closed in finally on both the normal and the error path.
			cursor.close();
		}
	  }
	    return tasks;
	  }
	
	/**
	 * 保存文件上传进度
	 */
	public final void saveBlock(BlockInfo block, String remoteFileName) {
		try {
			// Deletes any earlier row for the same file and block index before inserting, so each
			// block is recorded once with its newest offset, size and hash.
			this.context.getContentResolver().delete(DownloadTaskContract.UPDATE_URI, "delete from uploadtaskblock where status = ? and remote_filename = ? and bidx = ? ",
					new String[] { this.uploadStatus, remoteFileName, block.bidx });

			ContentValues localContentValues = new ContentValues();
			localContentValues.put("remote_filename", remoteFileName);
			localContentValues.put("bidx", block.bidx);
			localContentValues.put("boffset", Long.valueOf(block.boffset));
			localContentValues.put("bsize", Long.valueOf(block.bsize));
			localContentValues.put("bhash", block.bhash);
			localContentValues.put("status", this.uploadStatus);
			this.context.getContentResolver().insert(DownloadTaskContract.UPDATE_URI, localContentValues);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	
	 /**
	  * Sets the status of rows whose path||fname equals fullPath, e.g. "/a/b.txt" matches path
	  * "/a/" with fname "b.txt". Rows with status 0 or less, or 3, are left alone, and exceptions
	  * are dropped.
	  */
	 public final void updateStatusByPath(String fullPath, int status)
	  {
	    try
	    {
	    	String[] args ={String.valueOf(status), fullPath};
	        this.context.getContentResolver().update(DownloadTaskContract.UPDATE_STATUS_URI,
					null, "update cachelist set down_status = ? where down_status > 0 and down_status != 3 and path||fname =?", args);
	    }
	    catch (Exception localException)
	    {
	    }
	  }

/**
 * 设置下载状态
 */
	 public final boolean updateAllStatus(int status){
		boolean ret =false;
		  try
		    {
		      StringBuffer localStringBuffer = new StringBuffer("");
		      // A negative status is replaced by 2, e.g. -1 is written as "2".
		      String sattus = String.valueOf(status < 0 ? 2 : status);
		      localStringBuffer.append("update cachelist set down_status = ").append(sattus).append(" where down_status > 0 and down_status != ")
		        .append(3);

		      this.context.getContentResolver().update(DownloadTaskContract.UPDATE_ALL_STATUS_URI,
					null,  localStringBuffer.toString(), null);
		      // True means only that the update call did not throw, not that any row changed.
		      ret =true;
		    }
		    catch (Exception localException)
		    {
		    }
		   return ret;
	 }
	 
	 /**
	  * Counts rows with isfile 0 and down_status 2; returns 0 when no row is read or the query
	  * fails.
	  */
	 public final int countPendingTasks() {
			Cursor cursor =null;
			int result =0;
			
			try
			{
				cursor = this.context.getContentResolver().query(DownloadTaskContract.GET_NUM_URI, null, "select count(_id) from cachelist where isfile = 0 and down_status = 2",null, null);
			
				if (cursor!=null){
					if (cursor.moveToFirst()){
						result =cursor.getInt(0);
					}
				}
				
			}
			catch (Exception localException){
				localException.printStackTrace();
			}
			finally
			{
				if (cursor != null){
					cursor.close();
				}	
			}
			return result;
		}

}
