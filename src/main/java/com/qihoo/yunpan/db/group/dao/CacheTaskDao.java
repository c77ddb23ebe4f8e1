/*
 * Reads and writes download-task and upload-block rows through the content resolver, passing
 * complete SQL statements as the selection string to the DownloadTaskContract Uris. Upload blocks
 * are filed under a remote file name and the fixed status uploadStatus: saveUploadBlock stores a
 * block, and getUploadBlocks reads the saved blocks back as a map. Download tasks come from
 * cachelist rows whose down_status is at least 2 and not 3, and both update methods change
 * down_status only on rows above 0 and not 3. Each method catches Exception, so failures show up
 * as empty results, zero or false.
 */
package com.qihoo.yunpan.db.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qihoo.yunpan.db.GroupCacheListColumns;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.http.model.BlockInfo;
import com.qihoo.yunpan.http.model.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CacheTaskDao implements GroupCacheListColumns {
	Context context;
	/**
	 * Bound as status in the block query, the block delete and the block insert. getUploadBlocks
	 * therefore sees only blocks that saveUploadBlock wrote with this same value.
	 */
	String uploadStatus = "1";

	public CacheTaskDao(Context context) {
		this.context = context;
	}

	/**
	 * Counts cachelist rows with isfile 0 and down_status 2, read from the first column of the
	 * first result row. A null or empty cursor, or any Exception, gives 0.
	 */
	private int countPendingFolders() {
		Cursor cursor = null;
		int i = 0;
		try {
			cursor = context.getContentResolver().query(DownloadTaskContract.getNumUri, null, "select count(_id) from cachelist where isfile = 0 and down_status = 2", null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					i = cursor.getInt(0);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			return i;
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
				return 0;
			}
			return 0;
		} catch (Throwable th) {
			if (cursor != null) {
				cursor.close();
			}
			throw th;
		}
	}

	/**
	 * Map keys join the index and the hash with an underscore, so bidx "3" with bhash "ab" becomes
	 * "3_ab", and rows repeating both collapse into one entry. A null cursor throws at moveToNext;
	 * the Exception handler catches it and the empty map is returned.
	 */
	public final HashMap<String, BlockInfo> getUploadBlocks(String remoteFileName) {
		Cursor cursor = null;
		HashMap<String, BlockInfo> hashMap = new HashMap<>();
		try {
			cursor = context.getContentResolver().query(DownloadTaskContract.queryDownBlockUri, null, "select bidx, boffset, bsize, bhash from uploadtaskblock where status = ? and remote_filename = ?", new String[]{this.uploadStatus, remoteFileName}, null);
			while (cursor.moveToNext()) {
				BlockInfo blockInfo = new BlockInfo();
				blockInfo.bidx = cursor.getString(cursor.getColumnIndex("bidx"));
				blockInfo.boffset = cursor.getLong(cursor.getColumnIndex("boffset"));
				blockInfo.bsize = cursor.getLong(cursor.getColumnIndex("bsize"));
				blockInfo.bhash = cursor.getString(cursor.getColumnIndex("bhash"));
				hashMap.put(blockInfo.bidx + "_" + blockInfo.bhash, blockInfo);
			}
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		} catch (Throwable th) {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e4) {
					e4.printStackTrace();
				}
			}
			throw th;
		}
		return hashMap;
	}

	public final List<DownloadTaskInfo> getDownloadTasks() {
		Cursor cursor = null;
		List<DownloadTaskInfo> arrayList = new ArrayList<>();
		try {
			// In SQLite a negative LIMIT means no upper bound, so limit 0,-1 returns every
			// matching row.
			String stringBuffer = new StringBuffer("").append("select * from cachelist where down_status != 3 and down_status >= 2").append(" limit 0,-1").toString();
			cursor = context.getContentResolver().query(DownloadTaskContract.downQueryUri, null, stringBuffer, null, null);
			if (cursor != null) {
				cursor.getColumnIndex("path");
				int columnIndex2 = cursor.getColumnIndex("fname");
				int columnIndex3 = cursor.getColumnIndex("version");
				int columnIndex4 = cursor.getColumnIndex("modify_time");
				int columnIndex5 = cursor.getColumnIndex("thumb");
				int columnIndex6 = cursor.getColumnIndex("type");
				int columnIndex7 = cursor.getColumnIndex("size");
				cursor.getColumnIndex("scid");
				cursor.getColumnIndex("qid");
				String str = "gcid";
				int columnIndex9 = cursor.getColumnIndex(str);
				str = "gid";
				int columnIndex10 = cursor.getColumnIndex(str);
				str = "nid";
				int columnIndex11 = cursor.getColumnIndex(str);
				str = "pid";
				int columnIndex12 = cursor.getColumnIndex(str);
				str = "file_hash";
				int columnIndex13 = cursor.getColumnIndex(str);
				str = "preview";
				cursor.getColumnIndex(str);
				str = "down_status";
				int columnIndex15 = cursor.getColumnIndex(str);
				str = "selected_save_path";
				int columnIndex16 = cursor.getColumnIndex(str);
				str = "down_time";
				cursor.getColumnIndex(str);
				while (cursor.moveToNext()) {
					DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
					downloadTaskInfo.name = cursor.getString(columnIndex2);
					downloadTaskInfo.version = cursor.getInt(columnIndex3);
					// modify_time and size are read as text and parsed with Long.parseLong. A null
					// or non-numeric value throws, the Exception is caught below, and the method
					// returns the tasks collected before that row.
					downloadTaskInfo.modify_time = Long.parseLong(cursor.getString(columnIndex4));
					downloadTaskInfo.thumb = cursor.getString(columnIndex5);
					downloadTaskInfo.gcid = cursor.getString(columnIndex9);
					downloadTaskInfo.nid = cursor.getString(columnIndex11);
					downloadTaskInfo.pid = cursor.getString(columnIndex12);
					downloadTaskInfo.gid = cursor.getString(columnIndex10);
					downloadTaskInfo.hash = cursor.getString(columnIndex13);
					downloadTaskInfo.status = cursor.getInt(columnIndex15);
					downloadTaskInfo.remoteFileName = downloadTaskInfo.name;
					downloadTaskInfo.selected_save_path = cursor.getString(columnIndex16);
					// Set only after name and selected_save_path are filled in, so getLocalPath is
					// called on an object that already holds them.
					downloadTaskInfo.localFileName = downloadTaskInfo.getLocalPath();
					// Only rows whose type equals Node.getFileType() are added. Folder rows are
					// read but dropped.
					if (cursor.getInt(columnIndex6) == Node.getFileType()) {
						downloadTaskInfo.type = Node.getFileType();
						downloadTaskInfo.size = Long.parseLong(cursor.getString(columnIndex7));
						arrayList.add(downloadTaskInfo);
					} else {
						Node.getFolderType();
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		} catch (Throwable th) {
			if (cursor != null) {
				cursor.close();
			}
			throw th;
		}
		return arrayList;
	}

	/**
	 * Deletes any saved row for the same file and block index before inserting, so saving a block
	 * again replaces it instead of adding a second copy. If the insert fails after the delete, the
	 * old row is gone and the error is only printed.
	 */
	public final void saveUploadBlock(BlockInfo blockInfo, String remoteFileName) {
		try {
			context.getContentResolver().delete(DownloadTaskContract.dtUpdateUri, "delete from uploadtaskblock where status = ? and remote_filename = ? and bidx = ? ", new String[]{uploadStatus, remoteFileName, blockInfo.bidx});
			ContentValues contentValues = new ContentValues();
			contentValues.put("remote_filename", remoteFileName);
			contentValues.put("bidx", blockInfo.bidx);
			contentValues.put("boffset", Long.valueOf(blockInfo.boffset));
			contentValues.put("bsize", Long.valueOf(blockInfo.bsize));
			contentValues.put("bhash", blockInfo.bhash);
			contentValues.put("status", this.uploadStatus);
			context.getContentResolver().insert(DownloadTaskContract.dtUpdateUri, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets down_status to i on rows named str, skipping rows at 0 or below and rows at 3. Any
	 * failure is silently ignored.
	 */
	public final void updateDownloadStatusByName(String str, int i) {
		try {
			context.getContentResolver().update(DownloadTaskContract.updateStatusUri, null, "update cachelist set down_status = ? where down_status > 0 and down_status != 3 and fname =?", new String[]{String.valueOf(i), str});
		} catch (Exception e) {
		}
	}

	/**
	 * A negative i becomes 2, so updateAllDownloadStatus(-1) writes 2. Because i is an int,
	 * concatenating it into the SQL adds only digits and a sign. Returns false only when the
	 * update throws.
	 */
	public final boolean updateAllDownloadStatus(int i) {
		if (i < 0) {
			i = 2;
		}
		try {
			context.getContentResolver().update(DownloadTaskContract.updateAllStatusUri, null, "update cachelist set down_status = " + i + " where down_status > 0 and down_status != 3", null);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
