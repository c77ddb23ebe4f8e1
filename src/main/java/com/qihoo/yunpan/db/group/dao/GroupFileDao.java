/*
 * Keeps a local cache of group file listings in the cachelist table and turns its rows back into
 * GroupFile objects. toContentValues is the one path from GroupFile to a row; the query methods
 * rebuild GroupFile from a cursor and often check a row's downloaded state against the file on
 * disk. Most writes go through the ContentResolver with FileCacheContract URIs, while a few
 * statements run straight on the database from GroupDbHelper. A listing refresh relies on the s1
 * column: new rows are written with s1=0, then deleteByParentAndGroup drops the older rows of that
 * parent and group and marks the new ones. Most methods catch and print their own exceptions and
 * OutOfMemoryError, so a failure shows up as an empty result or no change rather than a thrown
 * error.
 */
package com.qihoo.yunpan.db.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.GroupCacheListColumns;
import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.service.BaseDownloadTask;
import com.qihoo.yunpan.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Holds no state beyond the Context; each call opens its own resolver or database work, so
 * instances can be created per use. Column names are written here as string literals.
 */
public final class GroupFileDao implements GroupCacheListColumns {

    /**
     * Used only to reach the ContentResolver; the methods that run SQL directly get their database
     * from GroupDbHelper.getInstance() and do not touch this field.
     */
    Context context;

    public GroupFileDao(Context context) {
        this.context = context;
    }


    /**
     * Converts every node and sends all rows in one bulkInsert under insertByNidInUri. No s1
     * cleanup follows, so rows written here keep s1=0 until a later cleanup runs for their pid and
     * gid.
     */
    public final void insertFileRecords(List<GroupFile> nodes) {
        // A null or empty list returns before any array is built, so bulkInsert never receives an
        // empty array.
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        ContentValues[] values = null;
        int size = nodes.size();
        // One slot per node in list order; toContentValues returns null for a null node or when
        // conversion fails, and that null is stored in the slot as it is.
        values = new ContentValues[size];
        try {
            int i = 0;
            String tempPid = null;
            for (GroupFile node : nodes) {
                tempPid = node.pid;
                values[i++] = toContentValues(node);
            }
            // The inner catch covers only the resolver call, so a provider failure is printed and
            // the method returns normally with nothing written.
            try {
                context.getContentResolver().bulkInsert(FileCacheContract.insertByNidInUri, values);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Same steps as insertFileRecords, differing only in the URI, insertByNidNotCompareUri, which
     * decides how the provider handles the rows.
     */
    public final void insertFiles(List<GroupFile> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        ContentValues[] values = null;
        int size = nodes.size();
        values = new ContentValues[size];
        try {
            int i = 0;
            for (GroupFile node : nodes) {
                values[i++] = toContentValues(node);
            }

            try {
                context.getContentResolver().bulkInsert(FileCacheContract.insertByNidNotCompareUri, values);
            } catch (Exception ignore) {
    			ignore.printStackTrace();
            }
        } catch (OutOfMemoryError error) {
    		error.printStackTrace();
        } catch (Exception e) {
    		e.printStackTrace();
        }
        return;
    }

    /**
     * Writes a full listing for one folder and then runs the s1 cleanup, so rows left from an
     * earlier listing of the same folder are removed. The cleanup takes pid and gid from the last
     * node only; for example three children of folder p1 in group g1 yield tempPid "p1" and gid
     * "g1". Nodes from mixed folders would leave the other folders uncleaned.
     */
    private void replaceFiles(List<GroupFile> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        String tempPid = "";
        String gid = "";
        int i = 0;
		ContentValues[] values = null;
        int size = dataList.size();
		values = new ContentValues[size];
        ContentValues value = null;
        try {
            // Each pass overwrites tempPid and gid, so after the loop they hold the values of the
            // last node in the list.
            for (GroupFile node : dataList) {
                tempPid = node.pid;
                gid = node.gid;

                value = toContentValues(node);
                String str = "fname = " + value.getAsString("fname") + "------s1 = " + value.getAsString("s1");
                values[i++] = value;
            }
			
            try {
                // The cleanup after this call depends on the insert having run first: it deletes
                // rows with s1 of 1 or null and then marks the s1=0 rows, so the rows just written
                // survive.
                context.getContentResolver().bulkInsert(FileCacheContract.insertUri, values);
            } catch (Exception ignore) {
    			ignore.printStackTrace();
            }
            // Every row built by toContentValues carries s1=0; the cleanup then works on s1 values
            // as deleteByParentAndGroup describes.
            deleteByParentAndGroup(tempPid, gid);
        } catch (OutOfMemoryError error) {
    		error.printStackTrace();
        } catch (Exception e) {
    		e.printStackTrace();
        }
    }

    /**
     * Writes rows that the caller has already built, then runs the s1 cleanup for the folder named
     * in the first row. Rows that carry s1=0, as toContentValues builds them, survive the cleanup
     * and become s1=1.
     */
    public final void insertValues(ContentValues[] valuesArray) {
        long start = System.currentTimeMillis();
        try {
			// pid and gid come only from element 0; an empty array throws here and a null array
			// throws at the access, both caught below, so nothing is written.
			String pid = valuesArray[0].getAsString("pid");
            String gid = valuesArray[0].getAsString("gid");
            try {
                // Insert and cleanup share one try, so when bulkInsert throws the cleanup is
                // skipped and the older rows of that folder stay in place.
                context.getContentResolver().bulkInsert(FileCacheContract.insertByNidUri, valuesArray);
                deleteByParentAndGroup(pid, gid);
            } catch (Exception ignore) {
            	ignore.printStackTrace();
            }
        } catch (OutOfMemoryError error) {
        	error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        long end = System.currentTimeMillis();
    }

    /**
     * 删除给定文件的本地副本并重置其下载状态
     *
     * @param files
     */
    public final void resetDownloadedFiles(List<GroupFile> files) {
        // A single try wraps the whole loop, so an exception on one file stops the loop and the
        // files after it keep both their local copy and their down_status.
        try {
            for (GroupFile file : files) {
                String downloadPath = file.getLocalPath();
                File f = new File(downloadPath);
                // The media store entry is removed only when the delete succeeded; a file that
                // exists but could not be deleted stays registered.
                if (f.exists()) {
                    if (f.delete()) {
                        FileUtils.removeFromMediaStore(downloadPath);
                    }
                }

                StringBuffer update = new StringBuffer("");
                update.append("update cachelist set down_status =? where nid =?");
                String updateSql = update.toString();
                String[] contentValuesArray = new String[2];
                contentValuesArray[0] = String.valueOf(0);
                contentValuesArray[1] = file.nid;

                // The full update statement is passed as the selection string, with null
                // ContentValues and the two strings as bind arguments. down_status becomes 0 for
                // the nid whether or not a local file was found.
                context.getContentResolver().update(FileCacheContract.udsdUri, null, updateSql, contentValuesArray);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Changes the path column of the row whose nid equals id, but only when its isfile column
     * equals Node.getFileType(); rows with a different isfile value keep their path.
     */
    public final void updateFilePath(String id, String newPath) {
        try {
            ContentValues update = new ContentValues();
            update.put("path", newPath);
            String[] strArr = new String[2];
            strArr[0] = id;
            // The type value goes in as a string because selection arguments are strings; it is
            // compared against isfile, not against the type column.
            strArr[1] = String.valueOf(Node.getFileType());
            try {
                context.getContentResolver().update(
                        FileCacheContract.updatePathByNidUri, update, "nid=? and isfile=?", strArr);
            } catch (Exception ignore) {
            	ignore.printStackTrace();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Deletes the rows whose pid equals the argument, which are the direct children of that node;
     * rows deeper in the tree keep their own pid and are not removed.
     */
    private void deleteByPid(String pid) {
        try {
            context.getContentResolver().delete(FileCacheContract.deleteUri, "pid=?", new String[]{pid});
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * The selection has a single placeholder, so the argument is matched as one literal string;
     * passing "a,b" removes only rows whose pid is exactly "a,b", not the children of a and b.
     */
    public final void deleteChildrenByPid(String pid) {
        try {
            context.getContentResolver().delete(FileCacheContract.deleteByNidUri, "pid in (?)", new String[]{pid});
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Exact match on the path column, so rows inside deeper folders, whose path is longer, are not
     * removed.
     */
    private void deleteByPath(String path) {
        try {
            context.getContentResolver().delete(FileCacheContract.deleteUri, "path=?", new String[]{path});
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Joins the nids with commas and hands the text to removeByNid, which splits it again into
     * bind arguments.
     */
    private void deleteByNidCollection(Collection<GroupFile> nodes) {
        StringBuffer nids = new StringBuffer();
        for (GroupFile node : nodes) {
            nids.append(node.nid).append(",");
        }
        // Drops the trailing comma left by the loop; nids "10" and "11" give "10,11," and then
        // "10,11".
        if (nids.length() > 1) {
            nids.deleteCharAt(nids.length() - 1);
        }
        // removeByNid catches its own errors, so failures are printed rather than passed back to
        // the caller.
        removeByNid(nids.toString());
    }

    /**
     * Takes a comma-separated list of nids and deletes those rows and then the rows whose pid is
     * one of them, which are their direct children. Example: "10, 11" becomes two trimmed
     * arguments and the selection "nid in (?,?)".
     */
    public final void removeByNid(String nids) {
        try {
            // splitIds trims each part, so spaces around commas do not end up inside the bind
            // arguments.
            Object[] ids = splitIds(nids);
            // The resolver needs a String[]; splitIds returns Object[] whose elements are all
            // Strings, so this typed copy succeeds.
            String[] nidArgs = Arrays.copyOf(ids, ids.length, String[].class);
            context.getContentResolver().delete(FileCacheContract.deleteByNidsUri, "nid in (" + placeholders(nidArgs.length) + ")", nidArgs);
            // Runs as a separate call; if the first delete throws, this one is skipped and the
            // children remain.
            context.getContentResolver().delete(FileCacheContract.deleteByNidsUri, "pid in (" + placeholders(nidArgs.length) + ")", nidArgs);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * 查询指定nid的父id，查不到时返回"0"
     */
    public String queryPidByNid(String nid) {
        System.currentTimeMillis();
        // "0" is also what a caller gets when the query fails, when the row is missing, or when
        // nid is null or empty.
        String pid = "0";
        // A null or empty nid skips the query entirely, so no cursor is opened.
        if (!TextUtils.isEmpty(nid)) {
            Cursor cursor = null;
            try {
                // The whole select is sent as the selection string under getParentNidUri; only the
                // first row returned is read, so if several rows share the nid the provider's row
                // order decides which pid comes back.
                cursor = context.getContentResolver().query(FileCacheContract.getParentNidUri, null, "select pid from cachelist where nid=? ", new String[]{nid}, null);
                if (null != cursor && cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws when no pid column is present; the catch then
                    // leaves pid at "0". A stored NULL pid is returned as null.
                    pid = cursor.getString(cursor.getColumnIndexOrThrow("pid"));
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        System.currentTimeMillis();
        return pid;
    }

    /**
     * Returns the fname of each cached row whose nid is in the list, in the order the provider
     * returns them; a null or empty list returns an empty list without a query.
     */
    private ArrayList<String> queryFileNames(List<String> nids) {
        Cursor cursor = null;
        ArrayList<String> result = new ArrayList<String>();
        String query = null;
        StringBuffer buffer = new StringBuffer("");
        // For nids ["1","2"] the statement becomes "select fname from cachelist where nid in
        // (?,?)" with the nids as bind arguments.
        if (null != nids && !nids.isEmpty()) {
            buffer.append("select fname from cachelist where nid in (");
            int size = nids.size();
            buffer.append(placeholders(size));
            String[] args = nids.toArray(new String[size]);
            query = buffer.append(")").toString();
            try {
                cursor = context.getContentResolver().query(FileCacheContract.getYunFileByNidsUri, null, query, args, null);
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        // Column 0 is fname because the select names only that column.
                        result.add(cursor.getString(0));
                    }
                }
            } catch (OutOfMemoryError error) {
            	error.printStackTrace();
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
                if (null != cursor) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Renames a folder row found by its parent path and old name, raising its version by one, then
     * removes every cached row under the old folder so its contents are listed again later.
     * Example: path "/docs/", old "a", new "b" renames that row and deletes rows whose path is
     * like "/docs/a/%". The update goes through the resolver while the delete runs directly on the
     * database, as two separate steps; if the delete fails the rename stays applied.
     */
    private void renameFolder(String path, String oldFolderName, String newFolderName) {
        try {
            SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
            // Uses the old name in the where clause, so this must run before any other change to
            // that row's fname; the prefix for the later delete is also built from the old name.
            context.getContentResolver().update(FileCacheContract.updateFileNameUri, null, "update cachelist set fname=?,version=version+1 where path=? and fname=?", new String[]{newFolderName, path, oldFolderName});
            //修改文件夹名时，删除cachelist表中该文件夹下已缓存的记录
            db.execSQL("delete from cachelist where path like ?", new String[]{path + oldFolderName + "/%"});
        } catch (OutOfMemoryError error) {
        	error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * For each item, deletes the row found by path and getFname(); a folder also loses every row
     * whose path starts with its own path plus name and a slash. A null list does nothing, and an
     * exception stops the loop for the items after it.
     */
    public final void deleteFiles(ArrayList<GroupFile> files) {
        try {
            if (null != files) {
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    GroupFile file = files.get(i);
                    context.getContentResolver().delete(FileCacheContract.deleteUri, "path=? and fname=?", new String[]{file.getPath(), file.getFname()});

                    // Files have no rows under them, so only folders need the prefix delete.
                    if (file.isFolder()) {
                        context.getContentResolver().delete(FileCacheContract.deleteUri, "path like ?", new String[]{file.getPath() + file.getFname() + "/%"});
                    }
                }
            }
        } catch (OutOfMemoryError error) {
        	error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Empties downloadlist and uploadlist and removes the uploadtaskblock rows with status '1'.
     * Errors are swallowed without printing.
     */
    private static boolean clearTransferLists() {
        boolean result = false;
        try {
            SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
            db.execSQL("delete from downloadlist");
            db.execSQL("delete from uploadlist");
            db.execSQL("delete from uploadtaskblock where status='1'");
            // Reached only when all three statements ran; if a later one throws, the earlier
            // deletes stay done and false is returned.
            result = true;
        } catch (OutOfMemoryError error) {

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Moves a folder row from originPath to destinationPath, matched by its fname equalling
     * folderId, and raises its version by one; the cached rows under the old location are then
     * deleted rather than moved.
     */
    private void moveFolder(String originPath, String destinationPath, String folderId) {
        try {
            SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
            // Example: originPath "/a/", folderId "x", destinationPath "/b/" sets path "/b/" on
            // the row with path "/a/" and fname "x".
            context.getContentResolver().update(FileCacheContract.updateFilePathUri, null, "update cachelist set path=?,version=version+1 where path=? and fname=?", new String[]{destinationPath, originPath, folderId});
            // Continuing the example, rows whose path is like "/a/x/%" are removed; nothing is
            // written for the new location, so those children are fetched again when next listed.
            db.execSQL("delete from cachelist where path like ?", new String[]{originPath + folderId + "/%"});
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Changes down_status from oldStatus to newStatus only for the row whose nid is dirNid and
	 * whose isfile is 1. A row whose current status differs from oldStatus is left as it is.
	 */
	private void resetDownStatus(String dirNid, int oldStatus, int newStatus) {
		try {
			StringBuffer update = new StringBuffer("");
			// The condition on the old status makes the change conditional: with oldStatus 3 and
			// newStatus 0, a row at status 1 does not change.
			update.append("update cachelist set down_status = ? where down_status = ? and nid=? and isfile=1");
			String updateSql = update.toString();
			String[] contentValuesArray = new String[3];
			contentValuesArray[0] = String.valueOf(newStatus);
			contentValuesArray[1] = String.valueOf(oldStatus);
			contentValuesArray[2] = dirNid;
			try {
				context.getContentResolver().update(FileCacheContract.changeDirDownStatusUri, null, updateSql, contentValuesArray);
			} catch (Exception ignore) {
                ignore.printStackTrace();
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

    /**
     * Rebuilds one GroupFile per cached row whose nid is in the list. Names combine path and
     * fname, and unlike the listing queries the stored down_status is returned without checking
     * the disk.
     */
    public final List<GroupFile> queryFilesByNids(List<String> nodeIds) {
        List<GroupFile> result = new ArrayList<GroupFile>();
        Cursor cursor = null;
        StringBuffer sql = new StringBuffer("");
        try {
            String query = null;
            // A null or empty list skips the query, so the result is an empty list.
            if (null != nodeIds && !nodeIds.isEmpty()) {
                sql.append("select * from cachelist where nid in (");
                int size = nodeIds.size();
                sql.append(placeholders(size));
                String[] args = nodeIds.toArray(new String[size]);
                query = sql.append(")").toString();
                try {
                    cursor = context.getContentResolver().query(FileCacheContract.getNickByNidsUri, null, query, args, null);
                    if (cursor != null) {
                        int strPathIndex = cursor.getColumnIndex("path");
                        int strNameIndex = cursor.getColumnIndex("fname");
                        int intVersionIndex = cursor.getColumnIndex("version");
                        int strCreateTimeIndex = cursor.getColumnIndex("create_time");
                        int strUpdateTimeIndex = cursor.getColumnIndex("modify_time");
                        int intNodeTypeIndex = cursor.getColumnIndex("type");
                        int strSizeIndex = cursor.getColumnIndex("size");
                        int strScidIndex = cursor.getColumnIndex("scid");
                        int strQidIndex = cursor.getColumnIndex("qid");
                        int strGidIndex = cursor.getColumnIndex("gid");
                        int strNidIndex = cursor.getColumnIndex("nid");
                        int strPidIndex = cursor.getColumnIndex("pid");
                        int strThumbIndex = cursor.getColumnIndex("thumb");
                        int strPreviewIndex = cursor.getColumnIndex("preview");
                        int strDownStatus = cursor.getColumnIndex("down_status");
                        int strDownPath = cursor.getColumnIndex("selected_save_path");
                        int strDownTime = cursor.getColumnIndex("down_time");
						int hashIndex = cursor.getColumnIndex("file_hash");
                        while (cursor.moveToNext()) {
                            GroupFile groupFile = new GroupFile();
                            // The name is path followed by fname, as in queryFile; queryChildFiles
                            // and queryGroupChildren use fname alone.
                            groupFile.setName(cursor.getString(strPathIndex) + cursor.getString(strNameIndex));
                            groupFile.version = cursor.getInt(intVersionIndex);
                            groupFile.modify_time = Long.parseLong(cursor.getString(strUpdateTimeIndex));
                            groupFile.thumb = cursor.getString(strThumbIndex);
                            groupFile.scid = cursor.getString(strScidIndex);
                            groupFile.qid = cursor.getString(strQidIndex);
                            groupFile.gid = cursor.getString(strGidIndex);
                            groupFile.nid = cursor.getString(strNidIndex);
                            groupFile.pid = cursor.getString(strPidIndex);
							groupFile.file_hash = cursor.getString(hashIndex);
                            groupFile.preview = cursor.getString(strPreviewIndex);
                            groupFile.setType(cursor.getInt(intNodeTypeIndex));
                            groupFile.down_status = cursor.getInt(strDownStatus);
                            groupFile.setPath(cursor.getString(strPathIndex));
                            groupFile.selected_down_path = cursor.getString(strDownPath);
                            groupFile.setDownTime(cursor.getString(strDownTime));
                            // isFile() is read after setType above, so the size is parsed only for
                            // file rows; folders keep the default count_size.
                            if (groupFile.isFile()) {
                                groupFile.count_size = Long.parseLong(cursor.getString(strSizeIndex));
                            }
                            result.add(groupFile);
                        }
                    }
                } catch (OutOfMemoryError error) {
                	error.printStackTrace();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Lists the cached children of pid within group gid, with rows whose type is neither the file
     * nor the folder type left out. For file rows marked downloaded it checks the local copy, and
     * previews of downloaded images point at the local file.
     */
    private ArrayList<GroupFile> queryGroupChildren(String gid, String pid) {
        ArrayList<GroupFile> result = new ArrayList<GroupFile>();
        Cursor cursor = null;
        try {
            try {
                String[] field = {gid, pid};
                // Sorting type descending and then fname ascending puts the larger type value
                // first and orders names within each type.
                cursor = context.getContentResolver().query(FileCacheContract.findAllByNidUri, null, "gid=? and pid=?", field, "type desc, fname asc");
                if (cursor != null) {
                    int strPathIndex = cursor.getColumnIndex("path");
                    int strNameIndex = cursor.getColumnIndex("fname");
                    int intVersionIndex = cursor.getColumnIndex("version");
                    int strCreateTimeIndex = cursor.getColumnIndex("create_time");
                    int strUpdateTimeIndex = cursor.getColumnIndex("modify_time");
                    int intNodeTypeIndex = cursor.getColumnIndex("type");
                    int strSizeIndex = cursor.getColumnIndex("size");
                    int strScidIndex = cursor.getColumnIndex("scid");
                    int strQidIndex = cursor.getColumnIndex("qid");
                    int strGidIndex = cursor.getColumnIndex("gid");
                    int strNidIndex = cursor.getColumnIndex("nid");
                    int strPidIndex = cursor.getColumnIndex("pid");
                    int strThumbIndex = cursor.getColumnIndex("thumb");
                    int strPreviewIndex = cursor.getColumnIndex("preview");
                    int strDownStatus = cursor.getColumnIndex("down_status");
                    int strDownPath = cursor.getColumnIndex("selected_save_path");
                    int strDownTime = cursor.getColumnIndex("down_time");
					int hashIndex = cursor.getColumnIndex("file_hash");

                    // A zero-row cursor skips the loop and returns the empty list.
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            GroupFile groupFile = new GroupFile();
                            groupFile.setName(cursor.getString(strNameIndex));
                            groupFile.version = cursor.getInt(intVersionIndex);
                            groupFile.modify_time = Long.parseLong(cursor.getString(strUpdateTimeIndex));
                            groupFile.thumb = cursor.getString(strThumbIndex);
                            groupFile.scid = cursor.getString(strScidIndex);
                            groupFile.qid = cursor.getString(strQidIndex);
                            groupFile.gid = cursor.getString(strGidIndex);
                            groupFile.nid = cursor.getString(strNidIndex);
                            groupFile.pid = cursor.getString(strPidIndex);
							groupFile.file_hash = cursor.getString(hashIndex);
                            groupFile.down_status = cursor.getInt(strDownStatus);
                            groupFile.setPath(cursor.getString(strPathIndex));
                            groupFile.selected_down_path = cursor.getString(strDownPath);
                            groupFile.setDownTime(cursor.getString(strDownTime));
                            // resolvePreview is given the object's local path, so the preview is
                            // replaced only for image files that exist on disk.
                            groupFile.preview = resolvePreview(cursor.getString(strPreviewIndex), groupFile.getLocalPath());
                            int tempInt = cursor.getInt(intNodeTypeIndex);
                            // A row is added only in one of the two type branches; any other type
                            // value is read and then dropped.
                            if (tempInt == Node.getFileType()) {
                                groupFile.setType(Node.getFileType());
                                groupFile.count_size = Long.parseLong(cursor.getString(strSizeIndex));

                                // 已下载但本地文件不存在或大小不符时，视为未下载
                                File downloadFile = new File(groupFile.getLocalPath());
                                // Example: count_size 1000 and a local file of 800 bytes sets
                                // down_status to 0. The change is made only on the returned
                                // object; the stored row keeps status 3.
                                if (groupFile.down_status == 3) {
                                    if (!downloadFile.exists() || (downloadFile.exists() && groupFile.count_size != downloadFile.length())) {
                                        groupFile.down_status = 0;
                                    }
                                }
                                result.add(groupFile);
                            } else if (tempInt == Node.getFolderType()) {
                                groupFile.setType(Node.getFolderType());
                                result.add(groupFile);
                            }
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
            	e.printStackTrace();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * For an image file whose local copy exists, returns "0_" followed by the local path instead
     * of the stored preview; otherwise the stored preview is returned unchanged, null included.
     */
    private static String resolvePreview(String previewUrl, String downloadPath) {
        // The image check comes first, so non-image names never cost a disk lookup.
        if (FileUtils.isImageFile(downloadPath) && new File(downloadPath).exists()) {
            return "0_" + downloadPath;
        } else {
            return previewUrl;
        }
    }

    /**
     * Reads at most one row by path and fname and returns null when none matches or the read
     * fails. Its name is path plus fname, and a downloaded row whose local file is gone is
     * returned with down_status 0, with no size check.
     */
    private GroupFile queryFile(String path, String fileName) {
        Cursor cursor = null;
        GroupFile file = null;
        String[] field;
        try {
            field = new String[]{path, fileName};
            // When several rows match, sorting isfile descending and then _id ascending makes the
            // first row the one with the larger isfile value, and the earliest insert among those.
            cursor = context.getContentResolver().query(FileCacheContract.findOneUri, field, "path=? and fname=?", field, "isfile desc, _id asc");
            if (cursor != null) {
                int strPathIndex = cursor.getColumnIndex("path");
                int strNameIndex = cursor.getColumnIndex("fname");
                int intVersionIndex = cursor.getColumnIndex("version");
                int strCreateTimeIndex = cursor.getColumnIndex("create_time");
                int strUpdateTimeIndex = cursor.getColumnIndex("modify_time");
                int intNodeTypeIndex = cursor.getColumnIndex("type");
                int strSizeIndex = cursor.getColumnIndex("size");
                int strScidIndex = cursor.getColumnIndex("scid");
                int strQidIndex = cursor.getColumnIndex("qid");
                int strGidIndex = cursor.getColumnIndex("gid");
                int strNidIndex = cursor.getColumnIndex("nid");
                int strPidIndex = cursor.getColumnIndex("pid");
                int strThumbIndex = cursor.getColumnIndex("thumb");
                int strPreviewIndex = cursor.getColumnIndex("preview");
                int strDownStatus = cursor.getColumnIndex("down_status");
                int strDownPath = cursor.getColumnIndex("selected_save_path");
                int strDownTime = cursor.getColumnIndex("down_time");
				int hashIndex = cursor.getColumnIndex("file_hash");
                // Only the first row is read; moveToNext on an empty cursor leaves file null.
                if (cursor.moveToNext()) {
                    file = new GroupFile();
                    file.setName(cursor.getString(strPathIndex) + cursor.getString(strNameIndex));
                    file.version = cursor.getInt(intVersionIndex);
                    file.modify_time = Long.parseLong(cursor.getString(strUpdateTimeIndex));
                    file.thumb = cursor.getString(strThumbIndex);
                    file.scid = cursor.getString(strScidIndex);
                    file.qid = cursor.getString(strQidIndex);
                    file.gid = cursor.getString(strGidIndex);
                    file.nid = cursor.getString(strNidIndex);
                    file.pid = cursor.getString(strPidIndex);
					file.file_hash = cursor.getString(hashIndex);
                    file.down_status = cursor.getInt(strDownStatus);
                    file.setPath(cursor.getString(strPathIndex));
                    file.selected_down_path = cursor.getString(strDownPath);
                    file.setDownTime(cursor.getString(strDownTime));
                    file.preview = resolvePreview(cursor.getString(strPreviewIndex), file.getLocalPath());
                    File downloadFile = new File(file.getLocalPath());
                    // Only existence is tested here; a local copy of the wrong size still counts
                    // as downloaded, unlike queryChildFiles.
                    if (file.down_status == 3) {
                        if (!downloadFile.exists()) {
                            file.down_status = 0;
                        }
                    }
                    int tempInt = cursor.getInt(intNodeTypeIndex);
                    if (tempInt == Node.getFileType()) {
                        file.setType(Node.getFileType());
                        file.count_size = Long.parseLong(cursor.getString(strSizeIndex));
                    } else if (tempInt == Node.getFolderType()) {
                        file.setType(Node.getFolderType());
                        String nameWithSlash = file.getName();
                        if (!nameWithSlash.equals("/")) {
                            nameWithSlash += "/";
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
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
        return file;
    }

    /**
     * Writes path plus the new name into fname of the row with that nid and raises its version by
     * one.
     */
    public final void renameByNid(String path, String nid, String newnName) {
        try {
            // Example: path "/docs/" and newnName "b.txt" store fname "/docs/b.txt", whereas
            // renameFolder stores the bare new name.
            String fileName = path + newnName;
            context.getContentResolver().update(FileCacheContract.updateFileNameByNidUri, null, "update cachelist set fname=?,version=version+1 where nid=?", new String[]{fileName, nid});
        } catch (OutOfMemoryError error) {
        	error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Moves every completed download to a new root directory and points its row at that root.
     * Source and target paths are root + getQid() + path + name.
     */
    private void moveDownloadedFiles(String destinationPath) {
        try {
            // queryCompletedDownloads returns only file rows whose local copy matches the stored
            // size, so only those are copied.
            List<GroupFile> files = queryCompletedDownloads();
            for (GroupFile file : files) {
                String sourceFilePath = file.selected_down_path + AppConfig.getQid() + file.getPath() + file.getName();
                File sourceFile = new File(sourceFilePath);
                // When the source file is missing, no copy happens but the row is still updated to
                // the new root.
                if (sourceFile.exists()) {
                    File copiedFile = FileUtils.copyFileWithProgress(sourceFilePath, destinationPath + AppConfig.getQid() + file.getPath() + file.getName(), (BaseDownloadTask) null);
                    // The source and its media store entry are removed only after
                    // copyFileWithProgress returns a file, so a failed copy never loses the
                    // original.
                    if (copiedFile != null) {
                        if (sourceFile.delete()) {
                            FileUtils.removeFromMediaStore(sourceFilePath);
                        }
                    } else {
                        // A failed copy skips the row update, so the row keeps pointing at the old
                        // root where the file still is.
                        continue;
                    }
                }
                // Only selected_save_path changes; path and fname stay the same because the
                // directory layout under the root is kept.
                StringBuffer update = new StringBuffer("");
                update.append("update cachelist set selected_save_path = ? where nid = ?");
                String updateSql = update.toString();
                String[] contentValuesArray = new String[2];
                contentValuesArray[0] = destinationPath;
                contentValuesArray[1] = file.nid;

                context.getContentResolver().update(FileCacheContract.moveDownloadFileUri, null, updateSql, contentValuesArray);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Builds the comma-separated "?" list for an IN clause: 3 gives "?,?,?" and 0 gives an empty
     * string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Splits on commas and trims each part; returns Object[] so the result can go straight to
     * execSQL as bind arguments.
     */
    private static Object[] splitIds(String ids) {
        // String.split drops trailing empty parts, so "10,11," gives ["10","11"]; a null argument
        // throws, and every caller shown catches that.
        String[] parts = ids.split(",");
        Object[] result = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = parts[i].trim();
        }
        return result;
    }

    /**
     * Removes every cached row belonging to the listed groups, given as comma-separated gids.
     */
    private static void deleteByGroupIds(String groupIds) {
        try {
            StringBuffer sb = new StringBuffer();
            SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
            Object[] gidArgs = splitIds(groupIds);
            // Each gid is a separate bind argument, so "g1,g2" gives "gid in (?,?)".
            db.execSQL("delete from cachelist where gid in (" + placeholders(gidArgs.length) + ")", gidArgs);
            db.execSQL(sb.toString());
        } catch (OutOfMemoryError error) {
        	error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * 删除指定父id和群id下s1为1或为空的数据，并把s1为0的数据标记为1
     */
    private static void deleteByParentAndGroup(String parentId, String gid) {
        // The database is obtained outside the try, so a failure there reaches the caller; both
        // callers shown run this inside their own try.
        SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
        try {
            // Delete runs before the update: if the marking ran first the new rows would become
            // s1=1 and be deleted here. Example: old rows at s1=1 and new rows at s1=0 leave only
            // the new rows.
            db.delete("cachelist", "(s1=1 or s1 is null) and pid=? and gid=?", new String[]{parentId, gid});
            StringBuffer buffer = new StringBuffer("");
            buffer.append("update cachelist set s1 = 1 where s1 = 0 and pid=? and gid=?");
            // Rows whose s1 is any value other than 0, 1 or null are neither deleted nor marked.
            db.execSQL(buffer.toString(), new Object[]{parentId, gid});
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Three deletes in turn: the listed nids, their direct children, and every row whose path
     * begins with path. Example: nids "5,6" and path "/a/" remove rows 5 and 6, rows with pid 5 or
     * 6, and rows whose path is like "/a/%".
     */
    private static void deleteByNidsAndPath(String nids, String path) {
        try {
            SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
            Object[] nidArgs = splitIds(nids);
            // A failure in any statement skips the ones after it, since all three share one try.
            db.execSQL("delete from cachelist where nid in (" + placeholders(nidArgs.length) + ")", nidArgs);
            db.execSQL("delete from cachelist where pid in (" + placeholders(nidArgs.length) + ")", nidArgs);
            // The pattern adds only a trailing %, so it matches by prefix; a path without a
            // trailing slash also matches sibling folders sharing that prefix.
            db.execSQL("delete from cachelist where path LIKE ?", new Object[]{path + "%"});
        } catch (OutOfMemoryError error) {
        	error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Updates the row matched by path and getFname(); when no row changes, inserts the values as a
     * new row. A null node or null values return with nothing written.
     */
    private void upsertFile(GroupFile node) {
        if (node == null) {
            return;
        }
        ContentValues value = GroupFileDao.toContentValues(node);

        if (value == null) {
            return;
        }
        try {
            int tag = context.getContentResolver().update(FileCacheContract.saveYunFileUri, value, "path=? and fname=?", new String[]{node.getPath(), node.getFname()});
            // update returns the number of rows changed; 0 means no match, which is the only case
            // that inserts.
            if (tag <= 0) {
                context.getContentResolver().insert(FileCacheContract.saveYunFileUri, value);
            }
        } catch (OutOfMemoryError error) {
        	error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Upserts each node in turn; null nodes and nodes whose conversion fails are skipped.
     */
    public final void upsertFiles(ArrayList<GroupFile> nodes) {
        if (nodes == null) {
            return;
        }

        for (GroupFile node : nodes) {
            if (node == null) {
                continue;
            }
            ContentValues value = toContentValues(node);
            if (value == null) {
                continue;
            }
            // The try sits inside the loop, so a failure on one node is printed and the rest are
            // still written.
            try {
                // fname holds what toContentValues writes there: the name, not its last segment.
                int tag = context.getContentResolver().update(FileCacheContract.saveYunFileUri, value, "path=? and fname=?", new String[]{node.getPath(), node.getName()});
                // When update changes 0 rows the node is inserted; when it matches several rows
                // all of them are overwritten.
                if (tag <= 0) {
                    context.getContentResolver().insert(FileCacheContract.saveYunFileUri, value);
                }
            } catch (OutOfMemoryError error) {
            	error.printStackTrace();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }

    /**
     * True only when the file at downloadPath exists and its length equals fileSize exactly; a
     * missing file gives false.
     */
    private static boolean isLocalFileComplete(long fileSize, String downloadPath) {
        boolean fileComplete = false;
        File file = new File(downloadPath);
        if (file.exists()) {
            long localSize = file.length();
            // Example: fileSize 2048 with a local file of 2048 bytes is complete; 2047 bytes is
            // not.
            if (fileSize == localSize) {
                fileComplete = true;
            }
        }
        return fileComplete;
    }

    /**
     * Returns file rows with down_status 3, newest down_time first, whose local copy exists with
     * the stored size. Rows that fail the check are left out of the result, but the table itself
     * is not changed.
     */
    public final ArrayList<GroupFile> queryCompletedDownloads() {
        Cursor cursor = null;
        ArrayList<GroupFile> result = new ArrayList<GroupFile>();
        try {
            StringBuffer sb = new StringBuffer("");
            // Status 3 is the value the listing queries treat as downloaded.
            sb.append("select * from cachelist where down_status=3");
            // In SQLite a negative limit means no upper bound, so "limit 0, -1" returns every row
            // from the first.
            sb.append(" order by down_time desc").append(" limit 0, -1");
            // the provider runs this whole statement only under the download-search uri
            cursor = context.getContentResolver().query(FileCacheContract.searchDownloadUri, null, sb.toString(), null, null);
            if (cursor != null) {
                int strPathIndex = cursor.getColumnIndex("path");
                int strNameIndex = cursor.getColumnIndex("fname");
                int intVersionIndex = cursor.getColumnIndex("version");
                int strCreateTimeIndex = cursor.getColumnIndex("create_time");
                int strUpdateTimeIndex = cursor.getColumnIndex("modify_time");
                int intNodeTypeIndex = cursor.getColumnIndex("type");
                int strSizeIndex = cursor.getColumnIndex("size");
                int strScidIndex = cursor.getColumnIndex("scid");
                int strQidIndex = cursor.getColumnIndex("qid");
                int strGidIndex = cursor.getColumnIndex("gid");
                int strNidIndex = cursor.getColumnIndex("nid");
                int strPidIndex = cursor.getColumnIndex("pid");
                int strThumbIndex = cursor.getColumnIndex("thumb");
                int strPreviewIndex = cursor.getColumnIndex("preview");
                int strDownStatus = cursor.getColumnIndex("down_status");
                int strDownPath = cursor.getColumnIndex("selected_save_path");
                int strDownTime = cursor.getColumnIndex("down_time");
				int hashIndex = cursor.getColumnIndex("file_hash");
                while (cursor.moveToNext()) {
                    GroupFile groupFile = new GroupFile();
                    groupFile.setName(cursor.getString(strNameIndex));
                    groupFile.version = cursor.getInt(intVersionIndex);
                    groupFile.modify_time = Long.parseLong(cursor.getString(strUpdateTimeIndex));
                    groupFile.scid = cursor.getString(strScidIndex);
                    groupFile.qid = cursor.getString(strQidIndex);
                    groupFile.gid = cursor.getString(strGidIndex);
                    groupFile.nid = cursor.getString(strNidIndex);
                    groupFile.pid = cursor.getString(strPidIndex);
					groupFile.file_hash = cursor.getString(hashIndex);
                    groupFile.down_status = cursor.getInt(strDownStatus);
                    groupFile.setPath(cursor.getString(strPathIndex));
                    groupFile.selected_down_path = cursor.getString(strDownPath);
                    groupFile.setDownTime(cursor.getString(strDownTime));
                    groupFile.thumb = groupFile.getLocalPath();
                    groupFile.preview = "0_" + groupFile.getLocalPath();
                    int tempInt = cursor.getInt(intNodeTypeIndex);
                    // Folder rows and other types are skipped; only file rows have a size to
                    // compare with the disk.
                    if (tempInt == Node.getFileType()) {
							groupFile.setType(Node.getFileType());
							groupFile.count_size = Long.parseLong(cursor.getString(strSizeIndex));
							boolean fileComplete = isLocalFileComplete(groupFile.count_size, groupFile.getLocalPath());
							if (fileComplete) {
								result.add(groupFile);
							}
					}
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Rewrites a cached node when its nid changes. With isDir true the row with oldNid gets the
     * new path, pid, nid and version in one update. Otherwise the rows under oldNid are moved to
     * node.nid first, and then the old row is either removed, when a row with node.nid already
     * exists, or renamed to node.nid.
     */
    public final void updateNode(String newPid, String oldNid, Node node, boolean isDir) {
        Cursor duplicateCursor = null;
        try {
            SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
            // newPid is written into the path column in both branches.
            if (isDir) {
                context.getContentResolver().update(FileCacheContract.updateFilePathByNidUri, null,
						"update cachelist set path=?, pid=?,nid=?,version=? where nid=?", new String[]{newPid, node.pid, node.nid, String.valueOf(node.version), oldNid});
            } else {
                // Runs before the duplicate check, so the children point at node.nid whichever way
                // the old row is handled.
                context.getContentResolver().update(FileCacheContract.updateFilePathByNidUri, null,
						"update cachelist set path=?, pid=? where pid=?", new String[]{newPid, node.nid, oldNid});
                // The count of rows already holding node.nid decides whether the old row is
                // deleted or renamed.
                duplicateCursor = context.getContentResolver().query(FileCacheContract.updateFilePathByNidUri,
						null, "nid=?", new String[]{node.nid}, null);
                // Example: oldNid "7" and node.nid "9"; children with pid "7" now have pid "9",
                // and if a row "9" exists row "7" is removed, otherwise row "7" becomes "9". A
                // null cursor throws here and is caught.
                if (duplicateCursor.getCount() > 0) {
                    db.execSQL("delete from cachelist where nid=?", new Object[]{oldNid});
                } else {
                    context.getContentResolver().update(FileCacheContract.updateFilePathByNidUri, null,
							"update cachelist set pid=?,nid=?,version=? where nid=?", new String[]{node.pid, node.nid, String.valueOf(node.version), oldNid});
                }
            }
        } catch (OutOfMemoryError error) {
        	error.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (duplicateCursor != null) {
                try {
                    duplicateCursor.close();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores version in dir_version of the row whose nid equals the pid argument, which is the
     * folder row itself; queryChildFiles reads this column back for folders.
     */
    public final void updateDirVersion(String version, String pid) {
        try {
            context.getContentResolver().update(FileCacheContract.updateDirVersionByNidUri, null,
					"update cachelist set dir_version=? where nid=?", new String[]{version, pid});
        } catch (OutOfMemoryError error) {
			error.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    /**
     * Lists the cached children of pid within group gid, like queryGroupChildren, and also fills
     * user_name and, for folders, dir_version. Downloaded file rows are checked against the disk
     * in the returned objects only, and the picture folder is moved to the front of the result.
     */
    public final ArrayList<GroupFile> queryChildFiles(String gid, String pid) {
        ArrayList<GroupFile> result = new ArrayList<GroupFile>();
        Cursor cursor = null;
        try {
            String[] field = {gid, pid};
            cursor = context.getContentResolver().query(FileCacheContract.findAllByNidUri, null, "gid=? and pid=?", field, "type desc, fname asc");
            if (cursor != null) {
                int strPathIndex = cursor.getColumnIndex("path");
                int strNameIndex = cursor.getColumnIndex("fname");
                int intVersionIndex = cursor.getColumnIndex("version");
                int strCreateTimeIndex = cursor.getColumnIndex("create_time");
                int strUpdateTimeIndex = cursor.getColumnIndex("modify_time");
                int intNodeTypeIndex = cursor.getColumnIndex("type");
                int strSizeIndex = cursor.getColumnIndex("size");
                int strScidIndex = cursor.getColumnIndex("scid");
                int strQidIndex = cursor.getColumnIndex("qid");
                int strGidIndex = cursor.getColumnIndex("gid");
                int strNidIndex = cursor.getColumnIndex("nid");
                int strPidIndex = cursor.getColumnIndex("pid");
                int strThumbIndex = cursor.getColumnIndex("thumb");
                int strPreviewIndex = cursor.getColumnIndex("preview");
                int strDownStatus = cursor.getColumnIndex("down_status");
                int strDownPath = cursor.getColumnIndex("selected_save_path");
                int strDownTime = cursor.getColumnIndex("down_time");
				int hashIndex = cursor.getColumnIndex("file_hash");
                // user_name and dir_version are read only here among the query methods.
                int userNameIndex = cursor.getColumnIndex("user_name");
                int dirVersion = cursor.getColumnIndex("dir_version");
                // “图片”文件夹排在结果最前
                GroupFile picfile = null;
                while (cursor.moveToNext()) {
                    GroupFile groupFile = new GroupFile();
                    groupFile.setName(cursor.getString(strNameIndex));
                    groupFile.version = cursor.getInt(intVersionIndex);
                    groupFile.modify_time = Long.parseLong(cursor.getString(strUpdateTimeIndex));
                    groupFile.thumb = cursor.getString(strThumbIndex);
                    groupFile.scid = cursor.getString(strScidIndex);
                    groupFile.qid = cursor.getString(strQidIndex);
                    groupFile.gid = cursor.getString(strGidIndex);
                    groupFile.nid = cursor.getString(strNidIndex);
                    groupFile.pid = cursor.getString(strPidIndex);
					groupFile.file_hash = cursor.getString(hashIndex);
                    groupFile.down_status = cursor.getInt(strDownStatus);
                    groupFile.setPath(cursor.getString(strPathIndex));
                    groupFile.user_name = cursor.getString(userNameIndex);
                    groupFile.selected_down_path = cursor.getString(strDownPath);
                    groupFile.setDownTime(cursor.getString(strDownTime));
                    groupFile.preview = resolvePreview(cursor.getString(strPreviewIndex), groupFile.getLocalPath());
                    int tempInt = cursor.getInt(intNodeTypeIndex);
                    if (tempInt == Node.getFileType()) {
                        groupFile.setType(Node.getFileType());
                        groupFile.count_size = Long.parseLong(cursor.getString(strSizeIndex));

                        File downloadFile = new File(groupFile.getLocalPath());
                        // Example: count_size 5000 and no local file sets status 0 on this object;
                        // the stored row keeps 3.
                        if (groupFile.down_status == 3) {
                            if (!downloadFile.exists() || (downloadFile.exists() && groupFile.count_size != downloadFile.length())) {
                                groupFile.down_status = 0;
                            }
                        }
                        result.add(groupFile);
                    } else if (tempInt == Node.getFolderType()) {
                        // dir_version is filled only for folders; file objects keep the default.
                        groupFile.dir_version = cursor.getInt(dirVersion);
                        groupFile.setType(Node.getFolderType());
                        // A trailing slash is added unless the name is "/", so "/图片" becomes
                        // "/图片/" and matches below; a bare "图片" becomes "图片/" and does not.
                        String nameWithSlash = groupFile.getName();
                        if (!nameWithSlash.equals("/")) {
                            nameWithSlash += "/";
                        }
                        // If several folders match, each one overwrites picfile, so only the last
                        // is placed at the front and the earlier ones are left out of the result.
                        if (nameWithSlash.equals("/图片/")) {
                            picfile = groupFile;
                        } else {
                            result.add(groupFile);
                        }
                    }
                }
                // Added after the loop at index 0, ahead of the other folders that the sort
                // already put first.
                if (picfile != null) {
                    result.add(0, picfile);
                }
            }
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
        return result;
    }

	/**
	 * Moves every row in the table from oldStatus to newStatus, for example all "2" rows to "0",
	 * with no nid or type filter.
	 */
	public final int changeDownStatus(String oldStatus, String newStatus) {
		try {
			StringBuffer update = new StringBuffer("");
			update.append("update cachelist set down_status = ? where down_status = ?");
			String updateSql = update.toString();
			String[] contentValuesArray = new String[2];
			contentValuesArray[0] = newStatus;
			contentValuesArray[1] = oldStatus;
			try {
				// Same URI and statement style as resetDownStatus, without its nid and isfile
				// conditions.
				context.getContentResolver().update(FileCacheContract.changeDirDownStatusUri, null, updateSql, contentValuesArray);
			} catch (Exception ignore) {
                ignore.printStackTrace();
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		// Returns 0 whether or not the update ran; callers cannot learn from it how many rows
		// changed.
		return 0;
	}

    /**
     * Sums the stored size of rows with down_status above 1 and isFile 0 whose local file exists
     * and is not empty. Returns -1 on any failure, discarding the partial sum.
     */
    private long sumDownloadedSize() {
        Cursor cursor = null;
        long result = 0;
        File downFolder;
        try {
            StringBuffer sb = new StringBuffer("");
            // Both conditions come from the query text; the provider receives it as the selection
            // under getMoveSizeUri.
            sb.append("select * from cachelist where down_status>1 and isFile=0");
            cursor = context.getContentResolver().query(FileCacheContract.getMoveSizeUri, null, sb.toString(), null, null);
            if (null != cursor) {
                int columnPathPosition = cursor.getColumnIndex("path");
                int columnNamePosition = cursor.getColumnIndex("fname");
                int columnSizePosition = cursor.getColumnIndex("size");
                int columnDownPosition = cursor.getColumnIndex("selected_save_path");
                if (cursor.getCount() > 0) {
                    StringBuffer currentFilePath;
                    while (cursor.moveToNext()) {
                        currentFilePath = new StringBuffer("");
                        // The local path is the save root, then getQid(), then path and fname, the
                        // same layout moveDownloadedFiles copies between.
                        currentFilePath.append(cursor.getString(columnDownPosition)).append(AppConfig.getQid()).append(cursor.getString(columnPathPosition)).append(cursor.getString(columnNamePosition));
                        downFolder = new File(currentFilePath.toString());
                        // The stored size is added, not the file's length, so a partly written
                        // file still counts its full size once it has any bytes.
                        if (downFolder.exists() && downFolder.length() > 0) {
                            result = result + cursor.getLong(columnSizePosition);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // -1 marks the failure for formatDownloadedSize, which then returns an empty string.
            result = -1;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Formats the sum from sumDownloadedSize for display; returns an empty string when the sum
     * failed or formatting throws.
     */
    private String formatDownloadedSize() {
        String download = "";
        try {
            long downloadTotal = sumDownloadedSize();
            // Zero passes the check and is formatted; only -1 from a failure is skipped.
            if(downloadTotal >= 0){
                download = FileUtils.formatSizeShort(downloadTotal);
            }
        } catch (Exception e){
        	e.printStackTrace();
        }
        return download;
    }

    /**
     * Builds the row written by the insert and upsert methods. A null node or any exception during
     * building returns null, so callers must check for null.
     */
    public static ContentValues toContentValues(GroupFile node) {
        try {
            // Returning null instead of empty values lets upsertFile and upsertFiles skip the node
            // with a single check.
            if (node == null) {
                return null;
            }
            ContentValues value = new ContentValues();
            value.put("path", node.getPath());
            value.put("fname", node.getName());
            value.put("gcid", node.gcid);
            value.put("qid", node.qid);
            value.put("gid", node.gid);
			value.put("pid", node.pid);
            value.put("nid", node.nid);
            // Leaving a key out of ContentValues leaves that column untouched on update, so a node
            // without thumb or preview keeps what the row already holds.
            if(!TextUtils.isEmpty(node.thumb)){
                value.put("thumb", node.thumb);
            }
            if(!TextUtils.isEmpty(node.preview)){
                value.put("preview", node.preview);
            }
            // Only files get a size; a folder row's size column is not written. type is stored as
            // the string form of the type value.
            if (node.isFile()) {
                value.put("size", Long.valueOf(node.count_size));
                value.put("type", String.valueOf(Node.getFileType()));
            } else {
                value.put("type", String.valueOf(Node.getFolderType()));
            }
            // 其他内容值如果是空则不保存
            if (node.scid != null && !node.scid.equals("")) {
                value.put("scid", node.scid);
            }
            if(!TextUtils.isEmpty(node.file_hash)) {
				value.put("file_hash", node.file_hash);
			}
			// Times, attribute and version are written every time, even when they are 0, so an
			// update sets them to the node's values.
			value.put("create_time", Long.valueOf(node.create_time));
			value.put("modify_time", Long.valueOf(node.modify_time));
			value.put("attribute", Long.valueOf(node.attribute));
			value.put("version", Integer.valueOf(node.version));
            if(!TextUtils.isEmpty(node.mtime)) {
                value.put("mtime", node.mtime);
            }
            if(!TextUtils.isEmpty(node.file_category)) {
                value.put("file_category", node.file_category);
            }
            if(!TextUtils.isEmpty(node.user_name)) {
                value.put("user_name", node.user_name);
            }
            if(!TextUtils.isEmpty(node.download_count)) {
				value.put("download_count", node.download_count);
			}
            if(!TextUtils.isEmpty(node.dump_count)) {
				value.put("dump_count", node.dump_count);
			}
            if(!TextUtils.isEmpty(node.remark)) {
				value.put("remark", node.remark);
			}
            // down_status is written from the node on every save, so an update through the upsert
            // methods replaces the stored status with the node's own.
            value.put("down_status", Integer.valueOf(node.down_status));
            // The save root is set to GROUP_ROOT_DIR on every row built here, so an update also
            // replaces a selected_save_path that moveDownloadedFiles had changed.
            value.put("selected_save_path", AppConfig.GROUP_ROOT_DIR);
            // Every row written here starts with s1=0, which deleteByParentAndGroup acts on.
            value.put("s1", Integer.valueOf(0));
            // The returned values always include path, fname, type and s1, which the upsert
            // matching and the s1 cleanup rely on.
            return value;
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
    }

}
