/*
 * Keeps the cachelist table of cached and downloaded group files in step with remote changes:
 * moving, renaming and deleting entries, resetting download status and recording finished
 * downloads. Rows are matched either by nid or by the joined string path||fname, and the move
 * methods split a new full path after its last '/' into path and fname. Instance methods send
 * whole SQL statements with bound arguments through the Context's ContentResolver to
 * DownloadFileContract URIs, while deleteByNids writes directly to the GroupDbHelper database.
 * Failures are caught and printed, so callers see them only as a false, -1 or null return where a
 * method has one.
 */
package com.qihoo.yunpan.db.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.CacheListColumns;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.http.model.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *  申请缓存列表的基本操作
 */
public final class GroupCacheDao implements CacheListColumns {
	
	/**
	 * Source of the ContentResolver for every instance method; the static deleteByNids does not
	 * use it.
	 */
	Context context;
	
	public GroupCacheDao(Context c){
		this.context = c;
	}

	private void updateNodeIds(String srcNid, Node node, boolean isFolder) {
			try {
				// A file row takes the node's new pid, nid and version in place of srcNid; for a
				// folder, only rows whose pid was srcNid are repointed to node.nid.
				if (!isFolder) {
					String sql = "update cachelist set pid=?,nid=?,version=? where nid=?";
					context.getContentResolver().update(DownloadFileContract.updateForMoveByNidUri, null, sql, new String[] {
							node.pid,
							node.nid,
							String.valueOf(node.version),
							srcNid });
				} else {
					String sql = "update cachelist set pid=? where pid=?";
					context.getContentResolver().update(DownloadFileContract.updateForMoveByNidUri, null, sql, new String[] { node.nid, srcNid });
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void renameFile(String nid, String toName) {
			try {
				// The version is bumped along with the name, so a renamed row no longer matches
				// its old version.
				String sql = "update cachelist set fname=?, version=version+1 where nid=?";
				context.getContentResolver().update(DownloadFileContract.dfUpdateByNidUri, null, sql, new String[]{ toName, nid });
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void moveFile(String toParent, String fromFName, String toFName, boolean is_file){
		Cursor cursor = null;
		String sql;
		// Both full paths are built on toParent, so the file branch looks up the old name inside
		// the target folder.
		String fromPath = toParent + fromFName;
		String toPath = toParent + toFName;
		try {
			if(!is_file) {
				String oldFolder = toParent + fromFName;
				// Selects every row under the old folder by prefix, without matching the folder
				// row itself.
				sql = "select path||fname as fullpath from cachelist where fullpath like ?";
				cursor = context.getContentResolver().query(DownloadFileContract.dfUpdateUri, null, sql, new String[] { oldFolder + "/%" }, null); 
				
				while (cursor.moveToNext()) {
					String curPath = cursor.getString(cursor.getColumnIndex("fullpath"));
					if(curPath != null && !"".equals(curPath)) {
						// Example: toParent "/docs/", fromFName "old", toFName "new", curPath
						// "/docs/old/sub/a.txt" gives newPath "/docs/new/sub/a.txt", and the cut
						// after the last '/' stores path "/docs/new/sub/" and fname "a.txt".
						String newPath = toPath + curPath.substring(oldFolder.length());
						int cut = newPath.lastIndexOf('/') + 1;
						sql = "update cachelist set path=?,fname=? where path||fname=?";
						context.getContentResolver().update(DownloadFileContract.dfUpdateUri, null, sql, new String[]{ newPath.substring(0, cut), newPath.substring(cut), curPath });
					}
				}
			} else {
				sql = "update cachelist set path=?, fname=?, version=version+1 where path||fname=?";
				context.getContentResolver().update(DownloadFileContract.dfUpdateUri, null, sql,
						new String[]{ toParent, toFName, fromPath });
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void moveFolderRecords(String fromParent, String toParent, String fName, boolean is_file) {
		Cursor cursor = null;
		// fName stays the same; only the parent changes, and each updated row gets its version
		// raised.
		String toPath = toParent + fName;
		try {
			if(is_file) {
				String sql = "update cachelist set path=?,fname=?, version=version+1 where path||fname=?";
				context.getContentResolver().update(DownloadFileContract.updateForMoveUri, null, sql,
						 new String[]{ toParent, fName, fromParent + fName });
			} else {
				String sql = "select path||fname as fullpath from cachelist where fullpath like ?";
				// Matches rows strictly below fromParent+fName by the "/%" prefix.
				cursor = context.getContentResolver().query(DownloadFileContract.updateForMoveUri, null, sql, new String[] { fromParent + fName + "/%" }, null); 
				
				while (cursor.moveToNext()) {
					String str = "fullpath";
					String oldPath = cursor.getString(cursor.getColumnIndex(str));
					
					String fromFolder = fromParent + fName;
					if (oldPath == null || "".equals(oldPath)) {
						continue;
					}
					// Example: fromParent "/a/", toParent "/b/", fName "x", oldPath "/a/x/y.txt"
					// gives "/b/x/y.txt", stored as path "/b/x/" and fname "y.txt".
					String newPath = toPath + oldPath.substring(fromFolder.length());
					int cut = newPath.lastIndexOf('/') + 1;
					String sqlt = "update cachelist set path=?, fname=?, version=version+1 where path||fname=?";
					context.getContentResolver().update(DownloadFileContract.updateForMoveUri, null, sqlt,
							new String[]{ newPath.substring(0, cut), newPath.substring(cut), oldPath });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 删除以nid为基础的指定文件
	 * @param nids
	 */
	public static boolean deleteByNids(String nids) {
		boolean flag = false;
		try {
			SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
			// Splits a comma-separated list; each piece becomes its own bound argument, so quotes
			// and spaces are stripped rather than put into the SQL text.
			String[] args = nids.split(",");
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < args.length; i++) {
				args[i] = unquoteNid(args[i]);
				// Builds one placeholder per nid; "a,'b'" yields args {"a","b"} and "?,?".
				placeholders.append(i == 0 ? "?" : ",?");
			}
			db.execSQL("delete from cachelist where nid in (" + placeholders + ")", args);
			// True only once execSQL returns; a failure anywhere, including a null nids, leaves it
			// false.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Strips one matching pair of single or double quotes after trimming, so " 'abc' " becomes
	 * abc; a lone "'" is returned unchanged because it is shorter than two characters.
	 */
	private static String unquoteNid(String nid) {
		String value = nid.trim();
		if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
				|| (value.startsWith("\"") && value.endsWith("\"")))) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}
	
	private boolean resetFolderStatus(String folderNid) {
			try {
				// Rows with down_status 3 keep it; every other row matching the given string is
				// set to 0.
				String sql = "update cachelist set down_status=0 where down_status!=3 and path||fname||'/'=?";
				context.getContentResolver().update(DownloadFileContract.udfsUri, null, sql, new String[] {folderNid});
			} catch (OutOfMemoryError memory) {
				memory.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
	}

	private boolean resetFileStatus(String fileNid) {
			try {
				// Unlike the folder reset, this clears down_status on the matching row whatever
				// its current value, including 3.
				String sql = "update cachelist set down_status=0 where path||fname=?";
				context.getContentResolver().update(DownloadFileContract.dfDeleteUri, null, sql, new String[] { fileNid });
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
	}

	/**
	 * 获取已下载文件详情
	 */
	private GroupFile findDownloadedFile(String nid) {
		Cursor cursor = null;
		GroupFile file = null;
		try {
			// Only rows with down_status 3 match, the value saveFile writes; the argument is
			// compared with path||fname, not with the nid column.
			String sql = "select path||fname as fullpath,size,version,nid,pid,down_time,fname,hash from cachelist where down_status=3 and fullpath=?";
			cursor = context.getContentResolver().query(DownloadFileContract.downFileQueryUri, null, sql, new String[] {nid}, null);
			cursor.moveToNext();
			if (null != cursor && cursor.getCount() > 0) {
				int fnameColumnIndex = cursor.getColumnIndex("fname");
				int versionColumnIndex = cursor.getColumnIndex("version");
				int sizeColumnIndex = cursor.getColumnIndex("size");
				int nidColumnIndex = cursor.getColumnIndex("nid");
				int pidColumnIndex = cursor.getColumnIndex("pid");
				int hashColumnIndex = cursor.getColumnIndex("hash");
				int torrentColumnIndex = cursor.getColumnIndex("down_time");
				file = new GroupFile();
				file.setName(cursor.getString(fnameColumnIndex));
				file.setDownTime(cursor.getString(torrentColumnIndex));
				// size is read as a string and parsed, so a non-numeric or null size throws and is
				// swallowed by the empty catch below.
				file.count_size = Long.parseLong(cursor.getString(sizeColumnIndex));
				file.version = cursor.getInt(versionColumnIndex);
				file.nid = cursor.getString(nidColumnIndex);
				file.pid = cursor.getString(pidColumnIndex);
				file.file_hash = cursor.getString(hashColumnIndex);
			} else {
				file = null;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**根据ID获取文件详情
	 */
	private GroupFile findFileByNid(String nid) {
		Cursor cursor = null;
		GroupFile file = null;
		try {
			// Same column set as findDownloadedFile, but matched on the nid column and with no
			// status filter.
			String sql = "select path||fname as fullpath,size,version,nid,pid,down_time,fname,hash from cachelist where nid=?";
			cursor = context.getContentResolver().query(DownloadFileContract.queryByNidUri, null, sql, new String[]{nid}, null);
			cursor.moveToNext();
			if (null != cursor && cursor.getCount() > 0) {
				int fnameColumnIndex = cursor.getColumnIndex("fname");
				int versionColumnIndex = cursor.getColumnIndex("version");
				int sizeColumnIndex = cursor.getColumnIndex("size");
				int nidColumnIndex = cursor.getColumnIndex("nid");
				int pidColumnIndex = cursor.getColumnIndex("pid");
				int hashColumnIndex = cursor.getColumnIndex("hash");
				int torrentColumnIndex = cursor.getColumnIndex("down_time");
				file = new GroupFile();
				file.setName(cursor.getString(fnameColumnIndex));
				file.setDownTime(cursor.getString(torrentColumnIndex));
				file.count_size = Long.parseLong(cursor.getString(sizeColumnIndex));
				file.version = cursor.getInt(versionColumnIndex);
				file.nid = cursor.getString(nidColumnIndex);
				file.pid = cursor.getString(pidColumnIndex);
				file.file_hash = cursor.getString(hashColumnIndex);
			} else {
				file = null;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 从最深的上级文件夹开始逐级刷新下载状态, 出错即停止
	 * @param nidPath
	 */
	private void updateParentFolders(String nidPath) {
		// Example: "/A/B/C" builds "/A/", "/A/B/", "/A/B/C/"; the last is dropped as the item
		// itself, leaving its ancestors.
		String[] folderNids = nidPath.split("/");
		List<String> ids = new ArrayList<String>();
		String tmp = "/";
		for (String s : folderNids) {
			if (!TextUtils.isEmpty(s)) {
				tmp = tmp + s + "/";
				ids.add(tmp);
			}
		}
		// Guards remove() against an all-empty path such as "/" or "".
		if (!ids.isEmpty()){
			ids.remove(ids.size() - 1);
		}
		int count = 0;
		// Walks from the deepest ancestor up, so a parent is checked only after its child folder
		// has been reset.
		for (int i= ids.size() - 1; i >= 0; i--) {
			count = countDownloadingChildren(ids.get(i));
			// A -1 means counting or resetting failed; higher folders are then left untouched.
			if (count == -1) {
				break;
			}
		}
		
	}

	/**
	 * 统计文件夹下未完成下载的条目数, 为0时重置该文件夹的下载状态
	 * @param folderNid
	 * @return 条目数, 出错返回-1
	 */
	public final int countDownloadingChildren(String folderNid) {
		int count = -1;
		Cursor cursor = null;
		try {
			// Counts rows directly in the folder whose down_status is above 0 and not 3.
			String sqlCount = "select count(_id) from cachelist where down_status > 0 and down_status != 3 and path=? order by isfile asc";
			cursor = context.getContentResolver().query(DownloadFileContract.searchDirDownStatusUri, null, sqlCount, new String[] { folderNid }, null);
			
			if(null != cursor){
				if (cursor.moveToFirst()){
					count = cursor.getInt(0);
					String message = "count = " + count;
					// With no such child left, the folder row itself is reset; a failed reset is
					// turned into an exception so the method returns -1.
					if (count == 0) {
						message = "path = " + folderNid;
						message = "cursor.getString(0) = " + cursor.getString(0);
						boolean updateResult = resetFolderStatus(folderNid);
						message = "updateResult = " + updateResult;
						if (!updateResult) {
							throw new Exception("updateDownloadFolderStatus error");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure overwrites a count already read, so callers see only -1.
			count = -1;
		}finally {
			if(cursor != null)
				cursor.close();
		}
		
		return count;
	}
	
	/**
	 * 根据文件名称删除下载文件
	 * @param filenames
	 * @return
	 */
	public final int  deleteFiles(ArrayList<String> filenames) {
		// Counts non-empty names processed; empty ones are skipped and not counted.
		int count = 0;
		if(filenames == null || filenames.isEmpty())
			return 0;
		try {
			int size = filenames.size();
			for(int i = 0; i < size; i++) {
				String fileName = filenames.get(i);
				if(!TextUtils.isEmpty(fileName)) {
					// Clears status on matching rows that are not already at 3, leaving finished
					// entries as they are.
					String sqlCount = "update cachelist set down_status = 0 where down_status != 3 and fname = ?";
					context.getContentResolver().update(DownloadFileContract.cancelDownloadTaskByListUri, null, sqlCount, new String[] { fileName });
					
					String sqlDelete = "delete from uploadtaskblock where status = ? and remote_filename = ?";
					// A delete statement sent through update(), removing block rows with status
					// "1" for this file name.
					context.getContentResolver().update(DownloadFileContract.cancelDownloadTaskByListUri, null, sqlDelete, new String[] {"1", fileName});
					
			        // The local copy is looked up directly under the download directory by name
			        // only.
			        File localFile = new File(AppConfig.getDownloadDir() + fileName);
					if (localFile.exists()) {
						localFile.delete();
					}
					
					count++;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			// Throws away the count of names already handled, so a partial run reports only -1.
			count = -1;
		}

		return count;
		
	}

	public final void saveFile(GroupFile file) {
		Cursor cursor = null;
		try {
			ContentValues values = new ContentValues();
			// this uri runs the whole statement
			String sql = "select _id from cachelist where nid=?";
			cursor = context.getContentResolver().query(DownloadFileContract.downFileInsertUri, null, sql, new String[] {file.nid}, null);
			// Existing row: refreshes size and version, marks it 3 and stamps down_time with the
			// current epoch milliseconds.
			if (cursor.getCount() > 0) { // 存在
				String args1 = file.count_size + "";
				String args2 = file.version + "";
				String argst = System.currentTimeMillis() + "";
				
				String sqlt = "update cachelist set size=?, version=?, down_status=3, down_time=? where nid=?";
				context.getContentResolver().update(DownloadFileContract.downFileInsertUri,
						values,
						sqlt,
						new String[] { args1, args2,argst,file.nid });
			} else { // 新增
				// New row: inserted already at down_status 3, but with no down_time set.
				values.put("path", file.getPath());
				values.put("fname", file.getFname());
				values.put("size", file.count_size);
				values.put("nid", file.nid);
				values.put("version", file.version);
				values.put("fmtime", file.modify_time);
				values.put("down_status", 3);
				
				context.getContentResolver().insert(DownloadFileContract.downFileInsertUri, values);
			}
			String sqlt = "status=? and remote_filename=?";
			// Runs after either branch and removes block rows with status "1" for the file's name.
			context.getContentResolver().delete(DownloadFileContract.updateBlockUri, sqlt, new String[] { "1", file.getName() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final String getFileHash(String file_remote_filename) {
		Cursor cursor = null;
		String hash = null;
		try {
			// this uri runs the whole statement
			String sql = "select file_hash from cachelist where fname=?";
			cursor = context.getContentResolver().query(DownloadFileContract.queryHashUri, null, sql, new String[] { file_remote_filename }, null);
			// Only the first row is read, so with duplicate names the hash comes from whichever
			// row the query returns first; with no match hash stays null.
			if (cursor.moveToFirst()) {
				String columnFileHash = "file_hash";
				int fileHashIndex = cursor.getColumnIndex(columnFileHash);
				hash = cursor.getString(fileHashIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Null when there is no row or when the query throws.
		return hash;
	}
	
}
