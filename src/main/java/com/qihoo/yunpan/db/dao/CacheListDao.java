/*
 * Reads and updates rows of a cachelist table that records, for each cloud file or folder, its
 * path, fname, nid, pid, version, hash and download status. Most methods send a whole SQL
 * statement as the selection argument of a ContentResolver query or update on a
 * DownloadFileContract URI, so the provider behind each URI decides how that text runs. The static
 * deleteByNids instead runs SQL on CloudDbHelper's writable database. Rows are found either by nid
 * or by the concatenation path||fname, and folder paths end in "/". Status 3 is written by
 * saveFile and is skipped by the folder and cancel resets. Failures are mostly caught and reported
 * as -1, false or null.
 */
package com.qihoo.yunpan.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.CacheListColumns;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.model.Node;

import java.io.File;
import java.util.ArrayList;

public final class CacheListDao implements CacheListColumns{

    /**
     * Supplies the ContentResolver for every instance method; the static deleteByNids does not use
     * it.
     */
    Context context;
    
    public CacheListDao(Context context) {
        super();
        this.context = context;
    }
    
    
    /**
     * When isRemove is false, the single row whose nid equals currentPath takes the node's pid,
     * nid and version. When it is true, every row whose pid equals currentPath is given node.nid
     * as its new pid.
     */
    private void updateNodeIds(String currentPath,Node node,boolean isRemove){
        try {
            if(!isRemove){
                context.getContentResolver().update(DownloadFileContract.UPDATE_FOR_MOVE_BY_NID_URI, 
                        null,"update cachelist set pid=?,nid=?,version=? where nid=?", new String[]{node.pid,node.nid,String.valueOf(node.version),currentPath});
            }else{
                context.getContentResolver().update(DownloadFileContract.UPDATE_FOR_MOVE_BY_NID_URI, 
                        null,"update cachelist set pid=? where pid=?", new String[]{node.nid,currentPath});
            }
        } catch (Exception e) {
            // Failures are only printed, so callers cannot tell whether any row changed.
            e.printStackTrace();
        }
    }

    /**
     * Sets a new fname and raises version by one for the row with this nid; any exception is
     * dropped without a trace.
     */
    private void renameFile(String nid,String fileName){
        try {
            context.getContentResolver().update(DownloadFileContract.UPDATE_BY_NID_URI, 
                    null,"update cachelist set fname=?, version=version+1 where nid=?", new String[]{fileName,nid});
        } catch (Exception e) {
        }
    }
    private void movePath(String currentPath,String oriName,String targetName,boolean isFolder){
        Cursor c = null;
        try {
            // A folder's descendants are found by the prefix currentPath+oriName+"/". For example,
            // currentPath "/a/" and oriName "b" give the pattern "/a/b/%".
            if(isFolder){
                String fileName = currentPath+oriName;
                c = context.getContentResolver().query(DownloadFileContract.UPDATE_URI, null, "select path||fname as fullpath from cachelist where fullpath like ?", new String[]{fileName+"/%"},null);
                while (c.moveToNext()) {
                    String filePath = c.getString(c.getColumnIndex("fullpath"));
                    if(filePath!=null && !"".equals(filePath)){
                        // The part after the folder prefix is cut off and then re-prefixed with
                        // the same currentPath+oriName, and the result is used to pick the row to
                        // update.
                        int index = fileName.length();
                        filePath = filePath.substring(index);
                        filePath = currentPath+oriName+filePath;
                        context.getContentResolver().update(DownloadFileContract.UPDATE_URI, 
                                null,"update cachelist set path=?,fname=? where path||fname=?", new String[]{currentPath,targetName,filePath});
                    }
                }
            }else{
                // A single file is matched by its fullpath and gets a new path and fname, with its
                // version raised by one.
                context.getContentResolver().update(DownloadFileContract.UPDATE_URI, 
                        null,"update cachelist set path=?, fname=?, version=version+1 where fullpath=?",  new String[]{currentPath,targetName,currentPath+oriName});
            }
        } catch (Exception e) {
        }finally{
            if(c!=null){
                try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
    }
    
    
    private void movePathFiles(String currentPath,String targetPath,String targetFileName,boolean isRecusion){
        Cursor c = null;
        
        try {
            // With isRecusion true, only the one row at currentPath+targetFileName moves to
            // targetPath, and its version is raised by one.
            if (isRecusion) {
                context.getContentResolver().update(DownloadFileContract.UPDATE_FOR_MOVE_URI, 
                        null,"update cachelist set path=?,fname=?, version=version+1 where path||fname=?",  new String[]{targetPath,targetFileName,currentPath+targetFileName});
            }else{
                // Otherwise every row under currentPath+targetFileName+"/" is fetched, and each is
                // updated by its own full path to path=targetPath and fname=targetFileName.
                c = context.getContentResolver().query(DownloadFileContract.UPDATE_FOR_MOVE_URI, null, "select path||fname as fullpath from cachelist where fullpath like ?", new String[]{currentPath+targetFileName+"/%"},null);
                while (c.moveToNext()) {
                    String filePath = c.getString(c.getColumnIndex("fullpath"));
                    if(filePath!=null && !"".equals(filePath)){
                        context.getContentResolver().update(DownloadFileContract.UPDATE_FOR_MOVE_URI, 
                                null,"update cachelist set path=?, fname=?, version=version+1 where path||fname=?",  new String[]{targetPath,targetFileName,filePath});
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (c!=null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the database directly rather than through the content provider, and binds each
     * parsed nid as its own parameter. Returns false only when an exception is caught.
     */
    public static boolean deleteByNids(String nids){
        boolean successDel = false;
        try {
            successDel = true;
            ArrayList<String> nidList = splitNids(nids);
            // Builds one "?" per nid. For example, "'a', 'b'" parses to two values and yields "in
            // (?,?)".
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < nidList.size(); i++) {
                if (i > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
            }
            String sql =  "delete from cachelist where nid in ("+placeholders+")";
            SQLiteDatabase myDataBase = CloudDbHelper.getInstance().getWritableDatabase();
            myDataBase.execSQL(sql, nidList.toArray());
        } catch (Exception e) {
            successDel = false;
            e.printStackTrace();
        }

        return successDel;
    }

    /**
     * Splits on commas first, so a quoted value that contains a comma ends up in two pieces. Each
     * piece is trimmed and loses one pair of matching single or double quotes, and doubled quotes
     * inside are collapsed: 'it''s' becomes it's. Pieces that end up empty are dropped, and null
     * input gives an empty list.
     */
    private static ArrayList<String> splitNids(String nids) {
        ArrayList<String> list = new ArrayList<String>();
        if (nids == null) {
            return list;
        }
        for (String part : nids.split(",")) {
            String value = part.trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            } else if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1).replace("\"\"", "\"");
            }
            if (value.length() > 0) {
                list.add(value);
            }
        }
        return list;
    }
    
    /**
     * The argument must carry a trailing slash because it is compared with path||fname||'/'. For
     * example, "/a/b/" matches the row with path "/a/" and fname "b".
     */
    private boolean resetFolderStatus(String fileOrPath){
        // 用于重置某个目录的下载状态
        boolean result = true;
        try {
            // Rows with down_status 3 keep their status. Any exception or OutOfMemoryError makes
            // the method return false.
            context.getContentResolver().update(DownloadFileContract.UDFS_URI,
                    null,"update cachelist set down_status=0 where down_status!=3 and path||fname||'/'=?", new String[]{fileOrPath});
        }catch(OutOfMemoryError e){
            e.printStackTrace();
            result = false;
        }catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    
    /**
     * 根据Fullpath 在本地数据中，查询相应文件信息.
     * @param fullPath fullpath
     * @return com.qihoo.yunpan.db.dao.model.YunFile
     */
    private YunFile getDownloadedFile(String fullPath){
        YunFile yunFile = null;
        Cursor c = null;
        try{
            // Only rows with down_status 2 qualify, and only the first matching row is read.
            String sql = "select path||fname as fullpath,size,version,nid,pid,down_time,fname,hash from cachelist where down_status=2 and fullpath=?";
            c = context.getContentResolver().query(DownloadFileContract.QUERY_URI, null, sql,new String[]{fullPath},null);
            c.moveToNext();
            if(c != null && c.getCount() > 0){
                int nameIndex = c.getColumnIndex("fname");
                int versionIndex = c.getColumnIndex("version");
                int sizeIndex = c.getColumnIndex("size");
                int nidIndex = c.getColumnIndex("nid");
                int pidIndex = c.getColumnIndex("pid");
                int fileHashIndex = c.getColumnIndex("hash");
                int downTimeIndex = c.getColumnIndex("down_time");
                
                // The object is created before the fields are filled. If Long.parseLong fails on a
                // null or non-numeric size, the catch returns this partly filled object with only
                // name and down time set.
                yunFile = new YunFile();
                yunFile.name = c.getString(nameIndex);
                yunFile.setDownTime(c.getString(downTimeIndex));
                yunFile.count_size = Long.parseLong(c.getString(sizeIndex));
                yunFile.version = c.getInt(versionIndex);
                yunFile.nid = c.getString(nidIndex);
                yunFile.pid = c.getString(pidIndex);
                yunFile.file_hash = c.getString(fileHashIndex);
            }
        }catch(Exception e){
        }finally{
            try {
                if(c!=null){
                 c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return yunFile;
    }
    
    /**
     * 根据Nid 在本地数据中，查询相应文件信息.
     * @param nid nid
     * @return com.qihoo.yunpan.db.dao.model.YunFile
     */
    private YunFile getFileByNid(String nid){
        YunFile yunFile = null;
        Cursor c = null;
        try{
            // Same mapping as getDownloadedFile, but the row is chosen by nid whatever its
            // download status.
            String sql = "select path||fname as fullpath,size,version,nid,pid,down_time,fname,hash from cachelist where nid=?";
            c = context.getContentResolver().query(DownloadFileContract.QUERY_BY_NID_URI, null, sql,new String[]{nid},null);
            c.moveToNext();
            if(c!=null && c.getCount()>0){
                int nameIndex = c.getColumnIndex("fname");
                int versionIndex = c.getColumnIndex("version");
                int sizeIndex = c.getColumnIndex("size");
                int nidIndex = c.getColumnIndex("nid");
                int pidIndex = c.getColumnIndex("pid");
                int fileHashIndex = c.getColumnIndex("hash");
                int downTimeIndex = c.getColumnIndex("down_time");
                yunFile = new YunFile();
                yunFile.name = c.getString(nameIndex);
                yunFile.setDownTime(c.getString(downTimeIndex));
                yunFile.count_size = Long.parseLong(c.getString(sizeIndex));
                yunFile.version = c.getInt(versionIndex);
                yunFile.nid = c.getString(nidIndex);
                yunFile.pid = c.getString(pidIndex);
                yunFile.file_hash = c.getString(fileHashIndex);
            }
        }catch(Exception e){
        }finally{
            try {
                if(c!=null){
                 c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return yunFile;
    }
    
    /**
     * Builds every ancestor folder prefix and drops the last one, which is the item itself. For
     * example, "/a/b/c.txt" gives "/a/", "/a/b/" and "/a/b/c.txt/", and the last is removed.
     */
    private void updateParentFolders(String fullPath) {
        String[] pathArray = fullPath.split("/");
        ArrayList<String> updatePaths = new ArrayList<String>();
        String temp = "/";
        for (String str:pathArray) {
            if(TextUtils.isEmpty(str)) continue;
            temp += str+"/";
            updatePaths.add(temp);
        }
        if (!updatePaths.isEmpty()) {
            updatePaths.remove(updatePaths.size() - 1);
        }
        int size = updatePaths.size();
            // Walks from the deepest folder up, so a folder is reset only after its children have
            // been checked. The walk stops at the first -1, while any other count lets it
            // continue.
            for (int i = size - 1; i >= 0 ; i--) {
                if (countUnfinished(updatePaths.get(i)) == -1) {
                    return;
                }
            }
    }
    /**
     * Counts rows lying directly in parent whose down_status is above 0 and not 3. When that count
     * is 0, the folder row itself is reset through resetFolderStatus.
     */
    public final int countUnfinished(String parent){
        Cursor cursor = null;
        int count = -1;
        try {
            StringBuffer selection = new StringBuffer("");
            selection.append("select count(_id) from cachelist where down_status > 0 and down_status != 3 and path=? order by isfile asc");
            cursor = context.getContentResolver().query(DownloadFileContract.SEARCH_DIR_STATUS_URI, 
                    null,selection.toString(),new String[]{parent},null);
            // count stays -1 when the cursor is null or has no row.
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
                if (count == 0) {
                    cursor.getString(0);
                     boolean updateResult = resetFolderStatus(parent);
                     if (!updateResult) {
                         // A failed reset is turned into an exception so the catch below reports
                         // -1 instead of 0.
                         throw new Exception("updateDownloadFolderStatus error");
                     }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    
    /**
     * 取消所选任务，并删除对应的本地文件
     * @param lys 选中的下载/上传任务的路径
     */
    public final int cancelTasks(ArrayList<String> lys){
    	// Returns 0 for null or empty input, otherwise the number of non-empty keys handled, or -1
    	// if any step throws. Keys handled before the exception stay changed.
    	if(lys==null||lys.isEmpty()){
    		return 0;
    	}
    	
    	try{
        	int length = lys.size();
        	int result = 0;
        	for(int i=0; i<length; i++){
        		String key = lys.get(i);
        		if (!TextUtils.isEmpty(key)) {
        			// Resets every status except 3 for the row whose path||fname equals the key.
        			// The next call sends a delete statement through update to remove that file's
        			// upload blocks with status "1".
        			context.getContentResolver().update(DownloadFileContract.CANCEL_DOWNLOAD_TASK_BY_LIST_URI, 
        	                null,"update cachelist set down_status = 0 where down_status != 3 and path||fname = ?", new String[]{key});
        			//复用删除block的URI
                    context.getContentResolver().update(DownloadFileContract.CANCEL_DOWNLOAD_TASK_BY_LIST_URI, 
                            null,"delete from uploadtaskblock where status = ? and remote_filename = ?", 
                            new String[]{"1", key});
        			
        			// The local copy lives at the download directory plus the key, which is used
        			// as a relative path; the delete result is ignored.
        			File file = new File(AppConfig.getDownloadDir() + key);
        			if(file.exists())file.delete();
        			result++;
        		}
        	}
        	return result;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return -1;
    }
    
    public final void saveFile(YunFile yunFile){
        Cursor c =null;
        try {
            ContentValues values = new ContentValues();
            String updateSql = "update cachelist set size=?, version=?," +
                    " down_status=3, down_time=? where nid=?";
            // Uses the nid to decide between updating an existing row and inserting a new one.
            c = context.getContentResolver().query(DownloadFileContract.INSERT_URI, null,"nid=?",new String[]{yunFile.nid},null);
            if(c.getCount()>0){
            	// The update passes an empty ContentValues, and the SQL sets size, version,
            	// down_status 3 and down_time to the current epoch milliseconds.
            	context.getContentResolver().update(DownloadFileContract.INSERT_URI, values,updateSql,new String[]{String.valueOf(yunFile.count_size),
                        String.valueOf(yunFile.version), String.valueOf(System.currentTimeMillis()),yunFile.nid});
            }else{
                // A new row gets path, fname, size, nid, version and fmtime, with down_status 3.
                values.put("path", yunFile.getPath());
                values.put("fname", yunFile.getFname());
                values.put("size", yunFile.count_size);
                values.put("nid", yunFile.nid);
                values.put("version", yunFile.version);
                values.put("fmtime", yunFile.modify_time);
                values.put("down_status", 3);
                context.getContentResolver().insert(DownloadFileContract.INSERT_URI, values);
            }
            //复用删除block的URI
            context.getContentResolver().delete(DownloadFileContract.UPDATE_BLOCK_URI, "status=? and remote_filename=?", new String[]{"1", yunFile.name});
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if(c!=null){
                 c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在数据库中把文件的下载状态重置成未定义.
     * @param fullPath fullPath
     */
    public final boolean resetDownloadStatus(String fullPath){
        boolean result = true;
        try {
            // Unlike resetFolderStatus, this has no down_status!=3 guard, so rows in status 3 are
            // reset as well. Rows are matched on path||fname with no trailing slash.
            String updateSql = "update cachelist set down_status=0 where path||fname=?";
            context.getContentResolver().update(DownloadFileContract.DELETE_URI
                    , 
                    null,updateSql, 
                    new String[]{fullPath});
        }catch(Exception e){
        	e.printStackTrace();
        	result = false;
        }
        return result;
    }
    
    public final String getFileHash(String fullPath) {
        Cursor cursor = null;
        try {
            // The selection here is a plain WHERE clause rather than a whole statement, and the
            // hash is read from the first matching row.
            cursor = context.getContentResolver().query(DownloadFileContract.QUERY_HASH_URI, null,
                     "path||fname=?", new String[]{fullPath}, null);
            
            String sha1;
            if (cursor.moveToFirst()) {
                int sha1Index = cursor.getColumnIndex("hash");
                sha1 = cursor.getString(sha1Index);
            } else {
                sha1 = null;
            }
            return sha1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                 cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception; a missing row returns null from inside the try.
        return null;
    }
}
