/*
 * Matches local media-store images and videos against the app's backup records and upload tasks,
 * so callers can list pending, backed-up or store-flagged files, group images by bucket, record
 * backups and fetch thumbnails. Every static method reads the one static context set by the
 * constructor, so an instance must be built before any call; while the context is unset, most
 * methods return 0, null, false or an empty list. The listing methods share one pattern: readAlbum
 * turns media-store rows into PhotoAlbum objects and drops files that are missing or empty on
 * disk. A set of paths read from a backup provider uri or the uploadtask table then keeps, drops
 * or flags each album, matched exactly on _data. Bucket ids become quoted SQL literals through
 * joinBuckets, and the bucket-based pending lists are finally trimmed by filterByLastSync against
 * the stored auto-backup time.
 */
package com.qihoo.yunpan.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.CloudDbHelper;
import com.qihoo.yunpan.db.dao.model.BackupInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo;
import com.qihoo.yunpan.db.dao.model.HistoryOperateInfo.HistoryOperateType;
import com.qihoo.yunpan.db.dao.model.PhotoAlbum;
import com.qihoo.yunpan.db.dao.model.PhotoAlbumGroup;
import com.qihoo.yunpan.http.model.Node;
import com.qihoo.yunpan.service.PhotoBackupTimerTask;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.ImageUtil;
import com.qihoo.yunpan.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO helpers for local media files and their backup records.
 */
public final class MediaBackupDao {
    
    /** IMAGE_TYPE is used to filter uploaded files only of pictures. */
    public static final String IMAGE_TYPE = "image/*";
    /**
     * Shared by every static method and written only by the constructor, so the most recently
     * constructed instance decides which context all queries use; null until the first
     * construction.
     */
    private static Context context = null;
    
    /**
     * Constructor
     * @param context the context used for all queries
     */
    public MediaBackupDao(Context context) {
        // Assigns the static field through the instance, so each new instance replaces the context
        // seen by every caller, including those holding older instances.
        this.context = context;
    }
    
    /**
     * Save the backup information.
     *
     * Check whether this PhotoAlbum has been existed in the backup list. 
     * According to this condition, choose to insert a new record or update the existing one.
     *
     * @param album ablum to be saved, may be an image or a video file
     * @param status the backup status to store
     * @param operationType the operation type to store
     * @return 1 if the record was saved, 0 otherwise
     */
    private static int saveBackupRecord(PhotoAlbum album, int status, int operationType) {
        // Stays 0 unless the context and album are present and both database steps finish without
        // an exception.
        int result = 0;
        if (context != null && album != null) {
            Cursor cur = null;
            try {
                cur = queryByColumn("backupfile", "_data", album._data);
                // A cursor with a first row means a backupfile record for this path already
                // exists. A null cursor, which queryByColumn returns for an empty path or a query
                // error, also takes this update branch, so no row is inserted in that case.
                if (cur == null || cur.moveToFirst()) {
                    // The status<>1 clause leaves rows already at status 1 untouched, so a
                    // finished backup keeps its status and operation type when it is saved again
                    // with other values.
                    String where = "_data = ? and status<>1";
                    String[] whereargs = new String[] { album._data };
                    ContentValues values = new ContentValues();
                    values.put("status", status);
                    values.put("operate_types", operationType);
                    context.getContentResolver().update(BackupFileColumns.INSERT_PHOTO_URI, values, where, whereargs);
                    
                    // refresh the backup time.
                    where = "_data = ?";
                    // This second update has no status filter, so backuptime is refreshed on every
                    // row with this path, even when the first update changed nothing.
                    whereargs = new String[] { album._data } ;
                    ContentValues cv = new ContentValues();
                    cv.put("backuptime", TimeUtils.getCurrentTime());
                    context.getContentResolver().update(BackupFileColumns.INSERT_PHOTO_URI, cv, where, whereargs);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("_id", album._id);
                    values.put("bucket_display_name", album.bucket_display_name);
                    values.put("bucket_id", album.bucket_id);
                    values.put("_data", album._data);
                    
                    // When the file exists, its last-modified time in milliseconds replaces
                    // album.date_modified before it is stored; otherwise the value already on the
                    // album is written as is.
                    File file = new File(album._data);
                    if (file.exists()) {
                        album.date_modified = String.valueOf(file.lastModified());
                    }
                    
                    values.put("date_added", album.date_added);
                    values.put("datetaken", album.datetaken);
                    values.put("date_modified", album.date_modified);
                    values.put("_display_name", album._display_name);
                    values.put("_size", album._size);
                    values.put("type", IMAGE_TYPE);
                    values.put("status", status);
                    values.put("nid", album.nid);
                    values.put("pid", album.pid);
                    values.put("operate_types", operationType);
                    context.getContentResolver().insert(BackupFileColumns.INSERT_PHOTO_URI, values);
                }
                // Reached after either branch completes. The update counts and the inserted uri
                // are not checked, so a result of 1 means no exception was thrown, not that a row
                // changed.
                result = 1;
            } catch (Exception e) {
            } finally {
                try {
                    if (cur != null) {
                        cur.close();
                        cur = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * Get the total number of images in specified buckets.
     *
     * @param albumIds the comma separated IDs of the buckets(albums).
     * @return the total number of images in specified buckets.
     */
    public static int countImagesInBuckets(String albumIds) {
        Cursor cur = null;
        int ret = 0;
        try {
            if (context == null) {
                ret = 0;
                return ret;
            }
            
            // count(_id) as the only column makes the query return a single row that holds the
            // number of matching images.
            String[] colums = {"count(_id)"}; 
            
            // Example: " 12 , 34 " is trimmed and split on commas with optional spaces into "12"
            // and "34", which joinBuckets turns into '12','34'. A null argument, or one made only
            // of commas (which splits to an empty array that joinBuckets cannot join), throws
            // inside the try, and the result is 0.
            String where = "bucket_id in (" + joinBuckets(albumIds.trim().split("\\s*,\\s*")) + ")";  
            cur = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, colums , where, null, null);
            
            if (cur != null && cur.moveToFirst()) {
                ret = cur.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        } finally {
            if (cur != null) {
                cur.close();
                cur = null;
            }
        }
        return ret;
    }
    
    /**
     * Query the backup records by a column(key-value).
     *
     * @param table the table name, only checked for being non-empty
     * @param column the column name
     * @param value the column value
     * @return the result cursor, or null
     */
    private static Cursor queryByColumn(String table, String column, String value) {
        // The caller owns the returned cursor and must close it. The table argument only gates the
        // query: the query always goes to SELECT_BY_COLUMN_URI. The column is concatenated into
        // the selection, while the value is bound as an argument.
        Cursor cur = null;
        try {
            if (context != null && 
                    table != null && !table.equals("") &&
                    column != null && !column.equals("") &&
                    value != null && !value.equals("") ) {
                cur = context.getContentResolver().query(BackupFileColumns.SELECT_BY_COLUMN_URI,
                        null, column + "=?", new String[] { value }, null);
            } else {
                // Any null or empty argument, or a missing context, returns null without querying.
                cur = null;
            }
        } catch (RuntimeException e) {
            cur = null;
        }
        return cur;
    }
    
    /**
     * Get the thumbnail(Bitmap) of a video, given the video id.
     *
     * @param videoId The id of the video record in the media database
     * @param kind The type of thumbnail to get
     * @return the thumbnail(Bitmap) of a video.
     */
    public static Bitmap getVideoThumbnailById(long videoId, int kind) {
        Bitmap thumbBmp = null;
        try {
            if (context != null) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; in
                // that case the method returns null and no bitmap is kept.
                thumbBmp = MediaStore.Video.Thumbnails.getThumbnail(context
                        .getContentResolver(), videoId, kind,  null);
            }
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbBmp;
    }
    
    /**
     * Get the thumbnail(Bitmap) of a video, given the video path. Bitmap may be null if video id
     * can't be fetched from media database.
     *
     * @param path The absolute path of video
     * @param kind The type of thumbnail to get
     * @return  the thumbnail(Bitmap) of a video.
     */
    public static Bitmap getVideoThumbnailByPath(String path, int kind) {
        Cursor cursor = null;
        Bitmap b = null;
        try {
            if (context == null) {
                b = null;
                return b;
            }

            String[] STORE_VIDEO = { MediaStore.Video.Media._ID, };
            // The Images.Media.query helper is pointed at the video content uri, so the lookup
            // runs in the video store and projects only the _ID column.
            cursor = MediaStore.Images.Media
                    .query(context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            STORE_VIDEO, "_data = ? ", new String[] { path }, null);
            // Only the first matching row is used. A path that is absent from the video store
            // leaves b null, which getLatestBackupThumbnail relies on to know that no video
            // thumbnail was found.
            if (cursor != null && cursor.moveToFirst()) {
                long videoid = cursor.getLong(0);
                b = getVideoThumbnailById(videoid, kind);  
            }
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }
    
    /**
     * Read information from cursor, and refill a PhotoAlbum object.
     *
     * @param cursor The cursor provides access to all results from a media database query
     * @return the Photoalbum with all information from cursor.
     */
    private static PhotoAlbum readAlbum(Cursor cursor) {
        PhotoAlbum album = null;
        String data = null;
        try {
            if (cursor != null) {
                // _data is read first so the file check can reject the row before any other column
                // is read. A file that is missing or has zero length yields null.
                data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                File file = new File(data);
                if (!file.exists() || file.length() <= 0) {
                    album = null;
                    return album;
                }
                album = new PhotoAlbum();
                // Required columns go through getColumnIndexOrThrow, so a cursor that lacks any of
                // them throws, and the catch below turns the whole row into null.
                int idColumn = cursor.getColumnIndexOrThrow("_id");
                int bucketDisplayNameColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
                int bucketIdColumn = cursor.getColumnIndexOrThrow("bucket_id");
                int dateAddColumn = cursor.getColumnIndexOrThrow("date_added");
                int dateTakenColumn = cursor.getColumnIndexOrThrow("datetaken");
                int _displayNameColumn = cursor.getColumnIndexOrThrow("_display_name");
                int _sizeColumn = cursor.getColumnIndexOrThrow("_size");
                // duration, nid and pid are optional. getColumnIndex returns -1 for an absent
                // column, and the checks below read a value only when the index is greater than 0.
                int durationColumn = cursor.getColumnIndex("duration");
                int nidColumn = cursor.getColumnIndex("nid");
                int pidColumn = cursor.getColumnIndex("pid");
                
                album._id = cursor.getInt(idColumn);
                album._data = data;
                album._display_name = cursor.getString(_displayNameColumn);
                // The size is read with getInt, so it is stored as an int.
                album._size = cursor.getInt(_sizeColumn);
                if (durationColumn > 0) {
                    album.duration = cursor.getLong(durationColumn);
                }
                album.date_added = cursor.getString(dateAddColumn);
                // date_modified comes from the file system in milliseconds, not from the cursor,
                // so it reflects the file as it is now on disk.
                album.date_modified = String.valueOf(file.lastModified());
                album.datetaken = cursor.getString(dateTakenColumn);
                album.bucket_id = cursor.getString(bucketIdColumn);
                album.bucket_display_name = cursor.getString(bucketDisplayNameColumn);
                if (nidColumn > 0) {
                    album.nid = cursor.getString(nidColumn);
                }
                if (pidColumn > 0) {
                    album.pid = cursor.getString(pidColumn);
                }
            } else {
                album = null;
            }
        } catch (Exception e) {
            album = null;
        }
        
        // After a successful read, albums without a path or bucket id are rejected, and null text
        // fields get defaults: empty names, and "0" for date_added and datetaken, which
        // filterByLastSync then treats as the oldest possible date.
        if (album != null) {
            if (TextUtils.isEmpty(album._data) || TextUtils.isEmpty(album.bucket_id)) {
                album = null;
                return album;
            }
            if (album._display_name == null) {
                album._display_name = "";
            }
            if (album.date_added == null) {
                album.date_added = "0";
            }
            if (album.datetaken == null) {
                album.datetaken = "0";
            }
            if (album.datetaken == null) {
                album.datetaken = "0";
            }
            if (album.bucket_display_name == null) {
                album.bucket_display_name = "";
            }
        }
        return album;
    }
    
    /**
     * Validate the necessary fields of this PhotoAlbum object, and make the null 
     * string fields to empty string.
     *
     * @param album the PhotoAlbum object to be validated
     * @return the validated PhotoAlbum object.
     */
    private static PhotoAlbum validateAlbum(PhotoAlbum album) {
        // Applies the same rules as the tail of readAlbum: returns null when _data or bucket_id is
        // empty; otherwise it fills the defaults on the passed object itself and returns that
        // object.
        PhotoAlbum validatedAlbum = album;
        if (validatedAlbum != null) {
            if (TextUtils.isEmpty(validatedAlbum._data)) {
                validatedAlbum = null;
            } else if (TextUtils.isEmpty(validatedAlbum.bucket_id)) {
                validatedAlbum = null;
            } else {
                if (validatedAlbum._display_name == null) {
                    validatedAlbum._display_name = "";
                }
                if (validatedAlbum.date_added == null) {
                    validatedAlbum.date_added = "0";
                }
                if (validatedAlbum.datetaken == null) {
                    validatedAlbum.datetaken = "0";
                }
                if (validatedAlbum.datetaken == null) {
                    validatedAlbum.datetaken = "0";
                }
                if (validatedAlbum.bucket_display_name == null) {
                    validatedAlbum.bucket_display_name = "";
                }
            }
        }
        return validatedAlbum;
    }
    
    /**
     * Rejects groups with an empty bucket_path or bucket_id and replaces a null display name or
     * maxtime with an empty string, modifying the argument in place.
     */
    private static PhotoAlbumGroup validateAlbumGroup(PhotoAlbumGroup group) {
        PhotoAlbumGroup validatedAlbumGroup = group;
        if (validatedAlbumGroup != null) {
            if (TextUtils.isEmpty(validatedAlbumGroup.bucket_path)) {
                validatedAlbumGroup = null;
            } else if (TextUtils.isEmpty(validatedAlbumGroup.bucket_id)) {
                validatedAlbumGroup = null;
            } else {
                if (validatedAlbumGroup.bucket_display_name == null) {
                    validatedAlbumGroup.bucket_display_name = "";
                }
                if (validatedAlbumGroup.maxtime == null) {
                    validatedAlbumGroup.maxtime = "";
                }
            }
        }
        return validatedAlbumGroup;
    }
    
    /**
     * Get all image albums of the local device. All images are grouped by bucket, which may be 
     * a folder or a special album.
     *
     * @return the album groups of images of this device.
     */
    public static ArrayList<PhotoAlbumGroup> getImageAlbumGroups() {
        // queryAlbumGroups appends this text to a selection that already closes its own
        // parenthesis. It adds the ORDER BY, and the trailing -- turns whatever follows in the
        // generated statement into a SQL comment.
        String orderBy = " ORDER BY bucket_display_name ASC --";
        return queryAlbumGroups(orderBy);
    }
    
    /**
     * Get a list of not backed up PhotoAlbum objects from a series of buckets.
     *
     * @param bucketIds A list of IDs of buckets.
     * @return a list of not backed up PhotoAlbum objects.
     */
    public static List<PhotoAlbum> getPendingImageAlbums(Collection<String> bucketIds) {
        List<PhotoAlbum> pendings = new ArrayList<PhotoAlbum>();
        if (bucketIds != null && !bucketIds.isEmpty()) {
            if (context != null) {
                // The bucket set is copied into an array so the media query can build its IN list
                // from it.
                String[] bucketIdsArray = bucketIds.toArray(new String[bucketIds.size()]);
                List<PhotoAlbum> imageAlbums = getImageAlbumsByBuckets(bucketIdsArray);
                if (imageAlbums != null && !imageAlbums.isEmpty()) {
                    Map<String, Object> notUploadedSet = new HashMap<String, Object>();
                    Cursor cursor = null;
                    try {
                        // local files already recorded as upload tasks
                        SQLiteDatabase db = CloudDbHelper.getInstance().getReadableDatabase();
                        // Only upload rows (is_download=0) whose s1 is '6' are read. Their
                        // local_filename values form the exclusion set, compared by exact string
                        // equality with album._data.
                        cursor = db.query("uploadtask", new String[] { "local_filename" },
                                "is_download=0 and s1='6'", null, null, null, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                notUploadedSet.put(cursor.getString(0), null);
                            }
                        }
                        
                        // keep the albums that are not recorded as upload tasks
                        for (PhotoAlbum album : imageAlbums) {
                            // If an exception stops this loop or the cursor read, pendings keeps
                            // only the albums added before it, and the method still returns
                            // normally.
                            if (!notUploadedSet.containsKey(album._data)) {
                                pendings.add(album);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Runs whenever bucket ids were given, even if the context is null or no images were
            // found; an empty list passes through unchanged. The time filter comes after the
            // upload-task exclusion.
            pendings = filterByLastSync(pendings);
        }
        return pendings;
    }
    
    /**
     * Get the images in the given buckets whose paths are not listed by the backup query.
     *
     * @param bucketIds An array of IDs of buckets.
     * @return the images in the given buckets that the backup query does not list.
     */
    public static List<PhotoAlbum> getImageAlbumsByBuckets(String[] bucketIds) {
        Cursor cursor = null;
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (bucketIds != null && bucketIds.length > 0) {
            if (context != null) {
                // queryImagesByBuckets has already reduced the rows to existing, non-empty files,
                // sorted newest datetaken first; the result keeps that order.
                List<PhotoAlbum> imageAlbums = queryImagesByBuckets(bucketIds);
                if (imageAlbums != null && !imageAlbums.isEmpty()) {
                    Map<String, Object> uploaded = new HashMap<String, Object>();
                    try {
                        // Paths that NOT_BACKUP_BY_BUCKET_URI returns for the same buckets are
                        // left out of the result. The ids are escaped into the IN list by
                        // joinBuckets, and an exception leaves the albums added so far.
                        cursor = context.getContentResolver().query(BackupFileColumns.NOT_BACKUP_BY_BUCKET_URI,
                                new String[] { "_data" }, 
                                "bucket_id in (" + joinBuckets(bucketIds) + ") ",
                                null, "datetaken desc ");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                uploaded.put(cursor.getString(0), null);
                            }
                        }
                        
                        for (PhotoAlbum album : imageAlbums) {
                            if (!uploaded.containsKey(album._data)) {
                                result.add(album);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Fill in the detail remote path information of a list of PhotoAlbum objects. 
     * This information gives clue about the remote storage path of each photo & video files.
     *
     * @param albums A list of PhotoAlbum objects.
     * 
     */
    public static void fillRemotePaths(List<PhotoAlbum> albums) {
        if (albums != null && !albums.isEmpty()) {
            String photoUrl = AppConfig.BACKUP_IMAGE_PATH;
            for (PhotoAlbum album : albums) {
                // Albums with an empty path keep their previous _data_remote. A null element in
                // the list throws NullPointerException, since nothing here catches it.
                if (!TextUtils.isEmpty(album._data)) {
                    String parentFolderName = FileUtils.getParentFolderName(album._data);
                    // Videos use BACKUP_VIDEO_PATH and their plain file name. Images use
                    // BACKUP_IMAGE_PATH and a name built by FileUtils.buildPhotoFileName, so an
                    // image's remote name can differ from its local one.
                    String baseRemotePath = album.isVideo ? AppConfig.BACKUP_VIDEO_PATH : photoUrl;
                    String fileName = album.isVideo ? FileUtils.getFileNameFromPath(album._data) 
                            : FileUtils.buildPhotoFileName(album._data, null);
                    // Example: a video whose parent folder name comes back as "Screen" gets
                    // BACKUP_VIDEO_PATH + "Screen/" + its file name. When the folder name is
                    // empty, the fixed folder "Camera" takes its place.
                    if (!TextUtils.isEmpty(parentFolderName)) { // file path specified
                        album._data_remote = baseRemotePath + parentFolderName + "/" + fileName;
                    } else { // no parent folder specified, use default remote path
                        album._data_remote = baseRemotePath + "Camera" + "/" + fileName;
                    }
                }
            }
        }
    }
    
   /**
    * Save (backup) a PhotoAlbum object identified by the path.
    *
    * @param path The path used to query the PhotoAlbum object.
    * @param opType The backup status to store
    * @param historyOpType The history operation type
    * @return whether operation succeeded
    */
    private static boolean backupByPath(String path, int opType, HistoryOperateType historyOpType) {
        boolean ret = false;
        Cursor cursor = null;
        PhotoAlbum pAlbum = null;
        
        try {
            // A missing context or an empty path returns false before any query runs.
            if (context == null || path == null || path.equals("")) {
                ret = false;
                return ret;
            }
            // A null history type maps to operation type 2; otherwise HistoryOperateInfo supplies
            // the integer for the given type.
            int operateType = 0;
            if (historyOpType == null) {
                operateType = 2;
            } else {
                operateType = HistoryOperateInfo.getIntType(historyOpType);
            }
            
            // The image store is tried first. Only when that gives no cursor or no rows is the
            // first cursor closed and the video store queried, so a path found in both stores is
            // read as an image.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{path},
                    null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, "_data=?", new String[]{path}, null);
            }

            // A path found in neither store gives a null album, which makes saveBackupRecord
            // return 0 and this method return false.
            if (cursor != null && cursor.moveToFirst()) {
                pAlbum = readAlbum(cursor);
            } else {
                pAlbum = null;
            }
            // opType is written to the status column, while operateType goes to operate_types; on
            // an existing record the status filter in saveBackupRecord still applies.
            if (saveBackupRecord(pAlbum, opType, operateType) > 0) { // indicate save backup success
                ret = true;
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    
   /**
    * Backup a image or video file using the path info and node info.
    *
    * @param path the path of this file
    * @param node the node info
    * @param historyOpType The history operation type
    * @return whether operation succeeded
    */
    public static boolean backupWithNode(String path, Node node, HistoryOperateType historyOpType) {
        boolean ret = false;
        Cursor cursor = null;
        PhotoAlbum pAlbum = null;
        
        try {
            if (context == null || path == null || path.equals("")) {
                ret = false;
                return ret;
            }
            int operateType = 0;
            if (historyOpType == null) {
                operateType = 2;
            } else {
                // The history type maps to operate_types exactly as in backupByPath, with 2 used
                // for a null type.
                operateType = HistoryOperateInfo.getIntType(historyOpType);
            }
            // The image-then-video lookup is the same as in backupByPath: the first cursor is
            // closed before the video store is queried.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{path},
                    null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, "_data=?", new String[]{path}, null);
            }
            
            if (cursor != null && cursor.moveToFirst()) {
                pAlbum = readAlbum(cursor);
            } else {
                pAlbum = null;
            }
            // The remote node's pid and nid are copied onto the album before saving, so an
            // inserted row carries them. On the update branch of saveBackupRecord only status,
            // operate_types and backuptime change, so an existing row keeps its stored ids.
            if (pAlbum != null && node != null) {
                pAlbum.pid = node.pid;
                pAlbum.nid = node.nid;  
            }
            // Status 1 is the value that getBackedUpAlbums and getBackupInfo select on, and that
            // saveBackupRecord's update filter leaves unchanged afterwards.
            if (saveBackupRecord(pAlbum, 1, operateType) > 0) { // indicate save backup success
                ret = true;
                return ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    /**
     * Get the thumbnail of an image by id.
     *
     * @param id id of the image
     * @param rotation rotation of the image
     * @return the thumnail of this image
     */
    public static Bitmap getImageThumbnailById(long id, int rotation) {
        Bitmap thumbBmp = null;
        try {
            if (context != null) {
                thumbBmp = MediaStore.Images.Thumbnails.getThumbnail(context
                        .getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND,
                        null);
                // Whatever getThumbnail returns for MINI_KIND is handed to ImageUtil.rotateBitmap
                // with the caller's rotation.
                thumbBmp = ImageUtil.rotateBitmap(thumbBmp, rotation);
            }
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbBmp;
    }
    
    /**
     * Get the thumbnail of an image by path
     *
     * @param path The absolute path of the image
     * @param kind The kind of the image thumbnail (MINI_KIND: 512*384 / MICRO_KIND: 96*96)
     * @return Bitmap of the image
     */
    public static Bitmap getImageThumbnailByPath(String path, int kind) {
        Cursor cursor = null;
        Bitmap b = null;
        try {
            if (context == null) {
                b = null;
                return b;
            }

            // Both the id and the stored orientation are projected, so the thumbnail can be turned
            // to match the image.
            String[] STORE_IMAGES = { MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.ORIENTATION };
            // Get the Image to generate thumbnail
            cursor = MediaStore.Images.Media
                    .query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            STORE_IMAGES, "_data = ? ", new String[] { path }, null);
            if (cursor != null && cursor.moveToFirst()) {
                long imageid = cursor.getLong(0);
                int orientation = cursor.getInt(1);
                // fetchImageThumbnail applies no rotation itself, so the orientation step below is
                // the only one.
                b = fetchImageThumbnail(imageid, kind);
                // Rotation is applied only for a positive orientation. A value of 0 leaves the
                // bitmap as fetched.
                if (orientation > 0) {
                    b = ImageUtil.rotateBitmap(b, orientation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }
    
    /**
     * Read a PhotoAlbumGroup object from the cursor.
     *
     * @param cursor the cursor holding the PhotoAlbumGroup object
     * @return the PhotoAlbumGroup object read from the cursor.
     */
    private static PhotoAlbumGroup readAlbumGroup(Cursor cursor) {
        PhotoAlbumGroup group = null;
        try {
            if (cursor != null) {
                group = new PhotoAlbumGroup();
                // The columns are the aliases built in queryAlbumGroups: PID is max(_id), count is
                // the bucket's row count and maxtime is max(datetaken). A missing column throws,
                // and the catch drops the group.
                int orientationColumn = cursor
                        .getColumnIndexOrThrow("orientation");
                int dataColumn = cursor.getColumnIndexOrThrow("_data");
                int bucketIdColumn = cursor
                        .getColumnIndexOrThrow("bucket_id");
                int bucketDisplayNameColumn = cursor
                        .getColumnIndexOrThrow("bucket_display_name");
                int idColumn = cursor.getColumnIndexOrThrow("PID");
                int countColumn = cursor.getColumnIndexOrThrow("count");
                int maxTimeColumn = cursor.getColumnIndexOrThrow("maxtime");
                
                // bucket_path is the parent directory of the _data value SQLite returns for the
                // grouped row, so one file's folder stands for the whole bucket.
                String storage = cursor.getString(dataColumn);
                group.bucket_path = FileUtils.getParentPath(storage); 

                // indexOf returning 0 means the path starts with DOWNLOAD_ROOT_DIR; such buckets
                // are left out of the group list.
                if (group.bucket_path != null 
                        && group.bucket_path.indexOf(AppConfig.DOWNLOAD_ROOT_DIR) == 0) {
                    group = null;
                    return group;
                }

                String bucketPath = group.bucket_path;
                group.bucket_id = cursor.getString(bucketIdColumn);
                group.bucket_display_name = cursor.getString(bucketDisplayNameColumn);
                // The largest image id in the bucket, the PID column, becomes the group's
                // thumbnail id.
                group.thumbnail_id = cursor.getInt(idColumn);
                group.bucket_num = cursor.getInt(countColumn);
                group.orentation = cursor.getInt(orientationColumn);
                String maxTime = cursor.getString(maxTimeColumn);
                // maxtime is parsed as a long and formatted by TimeUtils. A non-numeric value
                // throws, and the catch drops the whole group; a null value leaves maxtime to be
                // defaulted below.
                if (maxTime != null) {
                    long maxTimeLong = Long.parseLong(maxTime);
                    group.maxtime = TimeUtils.formatTime(maxTimeLong);
                }
            } else {
                group = null;
            }
        } catch (Exception e) {
            group = null;
        }

        // These are the same checks as validateAlbumGroup: an empty path or bucket id gives null,
        // and a null name or time becomes an empty string.
        if (group != null) {
            if (TextUtils.isEmpty(group.bucket_path) || TextUtils.isEmpty(group.bucket_id)) {
                group = null;
                return group;
            }
            if (group.bucket_display_name == null) {
                group.bucket_display_name = "";
            }
            if (group.maxtime == null) {
                group.maxtime = "";
            }
        }

        return group;

    }

    /**
     * Get a list of pending videos.
     *
     * @return A list of pending videos.
     */
    public static List<PhotoAlbum> getPendingVideos() {
        List<PhotoAlbum> pendings = new ArrayList<PhotoAlbum>();
        if (context != null) {
            // Every readable video on the device is a candidate; no bucket filter and no last-sync
            // filter apply here, unlike the bucket-based pending lists.
            List<PhotoAlbum> videoAlbums = getAllVideoAlbums();
            if (videoAlbums != null && !videoAlbums.isEmpty()) {
                Map<String, Object> uploaded = new HashMap<String, Object>();
                Cursor cursor = null;
                try {
                    // Videos whose exact path appears among the rows of VIDEO_NOT_BACKUP_URI are
                    // dropped; the rest are returned newest first. An exception leaves the albums
                    // added so far.
                    cursor = context.getContentResolver().query(BackupFileColumns.VIDEO_NOT_BACKUP_URI,
                            new String[] { "_data" },
                            null, null, "datetaken desc ");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            uploaded.put(cursor.getString(0), null);
                        }
                    }

                    for (PhotoAlbum album : videoAlbums) {
                        if (!uploaded.containsKey(album._data)) {
                            pendings.add(album);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return pendings;
    }
    
    /**
     * Get a list of backed up images of a bucket.
     *
     * @param albumIds the ID of the bucket(album).
     * @return A list of backup information
     */
    public static List<PhotoAlbum> getBackedUpAlbums(String albumIds) {
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (context != null && albumIds != null && !albumIds.equals("")) {
            // The bucket's images are read first, so that their paths can be sent to the
            // backupfile table in IN lists.
            List<PhotoAlbum> imageAlbums = getImageAlbumsInBucket(albumIds);
            if (imageAlbums != null && !imageAlbums.isEmpty()) {
                StringBuffer sql = new StringBuffer("");
                Cursor c = null;
                try {
                    sql.append("select * from backupfile where _data in (");
                    int size = imageAlbums.size();
                    int flagForSqlIN = 0;
                    for (int i = 0; i < size; i++) {
                        // quotes in paths are doubled to keep the SQL literal intact
                        if (flagForSqlIN <= 0) {
                            sql.append("'" + imageAlbums.get(i)._data.replace("'", "''") + "'");
                        } else if (flagForSqlIN > 0) {
                            sql.append(",'" + imageAlbums.get(i)._data.replace("'", "''") + "'");
                        }

                        // flagForSqlIN counts the paths in the current batch. Once it passes 30,
                        // or at the last image, the batch is closed and queried. Example: 70
                        // images give batches of 31, 31 and 8.
                        flagForSqlIN++;
                        // query in batches; a failed batch does not stop the others
                        if (flagForSqlIN > 30 || i == (size - 1)) {
                            try {
                                // The bucket id is escaped as a literal, and only rows with
                                // status=1 match. The complete select statement is passed as the
                                // selection to ALREADY_BACKUP_BY_BUCKET_URI.
                                sql.append(") and bucket_id=" + DatabaseUtils.sqlEscapeString(albumIds) + " and status=1");
                                c = context.getContentResolver().query(BackupFileColumns.
                                        ALREADY_BACKUP_BY_BUCKET_URI, null, sql.toString(), null, null);
                                if (c != null) {
                                    c.moveToFirst();
                                    while (!c.isAfterLast()) {
                                        // Rows are rebuilt by readAlbum, so backupfile rows must
                                        // carry the columns it requires, and records whose local
                                        // file is gone or empty are skipped.
                                        PhotoAlbum pAlbum = readAlbum(c);
                                        if (pAlbum != null) {
                                            result.add(pAlbum);
                                        }
                                        c.moveToNext();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (c != null) {
                                    c.close();
                                    c = null;
                                }
                                // The reset runs in finally, so the next batch starts with a fresh
                                // statement and count even after a failed query.
                                sql.delete(0, sql.length());
                                sql.append("select * from backupfile where _data in (");
                                flagForSqlIN = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (c != null) {
                            c.close();
                            c = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Get a list of pending video albums from a list of bucket ids
     *
     * @param bucketIds list of bucket ids
     * @return list of pending video albums
     */
    public static List<PhotoAlbum> getPendingVideoAlbumsFromPaths(Collection<String> bucketIds) {
        List<PhotoAlbum> pendings = new ArrayList<PhotoAlbum>();
        if (bucketIds != null && !bucketIds.isEmpty()) {
            if (context != null) {
                String[] idsArray = bucketIds.toArray(new String[bucketIds.size()]);
                // These are videos in the buckets whose paths NOT_BACKUP_BY_BUCKET_URI does not
                // return; the upload-task exclusion below narrows them further.
                List<PhotoAlbum> videoAlbums = getPendingVideosByBuckets(idsArray);
                if (videoAlbums != null && !videoAlbums.isEmpty()) {
                    Map<String, Object> notUploadedSet = new HashMap<String, Object>();
                    Cursor cursor = null;
                    try {
                        // local files already recorded as upload tasks
                        SQLiteDatabase db = CloudDbHelper.getInstance()
                                .getReadableDatabase();
                        // This is the same uploadtask query as in getPendingImageAlbums:
                        // local_filename values of upload rows with s1 '6' are excluded by exact
                        // path.
                        cursor = db.query("uploadtask", new String[] { "local_filename" },
                                "is_download=0 and s1='6'", null, null, null, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                notUploadedSet.put(cursor.getString(0), null);
                            }
                        }
                        
                        // if not exists in notUploadedSet, add to the returned list
                        for (PhotoAlbum album : videoAlbums) {
                            if (!notUploadedSet.containsKey(album._data)) {
                                // isVideo makes fillRemotePaths choose the video base path and the
                                // plain file name for these albums.
                                album.isVideo = true;
                                pendings.add(album);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // The time filter runs on the final list, even when it is empty or the context was
            // null.
            pendings = filterByLastSync(pendings);
        }
        
        return pendings;
    }
    
    /**
     * Get a list of pending if judged the last sync time
     * @param pendings is general list ,is wait backup list
     * @return  pending list
     */
    private static List<PhotoAlbum> filterByLastSync(List<PhotoAlbum> pendings) {
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (pendings != null) {
            // The last auto-backup time is read as a string from the backup preferences. A missing
            // key gives "0", and a value that does not parse falls back to 0.
            SharedPreferences setting = PhotoBackupTimerTask.getBackupPreferences(context);
            long timelong = 0L;
            
            try {
                timelong = Long.parseLong(setting.getString(AppConfig.AUTO_BACKUP_TIME_KEY, "0"));
            } catch (Exception e) {
                timelong = 0L;
            }
            
            for (PhotoAlbum album : pendings) {
                // Null entries are dropped, and the order of the remaining albums is kept.
                if (album != null) {
                    try {
                        // date_added holds seconds, so it is scaled by 1000 before the comparison:
                        // "1000" becomes 1,000,000 and is kept only if that exceeds the stored
                        // time. Equal values are dropped, so a date_added of "0", the default
                        // readAlbum supplies, is dropped even when the stored time is 0.
                        long date_add_long = Long.parseLong(album.date_added) * 1000;
                        if (date_add_long > timelong) {
                            result.add(album);
                        }
                    } catch (Exception e) {
                        // A date that does not parse keeps the album rather than losing it.
                        result.add(album);
                    }
                }
            }
            
        }
        return result;
    }
    
    /**
     * Get a list of video albums with specified list of bucket ids.
     *
     * @param bucketIds list of bucket ids
     * @return list of video albums
     */
    public static List<PhotoAlbum> getVideoAlbumsByBuckets(String[] bucketIds) {
        Cursor cursor = null;
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (bucketIds != null && bucketIds.length > 0) {
            if (context != null) {
                try {
                    // The video store is queried directly with an escaped IN list of bucket ids,
                    // newest datetaken first, and every readable row is marked isVideo.
                    cursor = context.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            null, MediaStore.Video.Media.BUCKET_ID + " in (" + joinBuckets(bucketIds) + ") ",
                            null, MediaStore.Video.Media.DATE_TAKEN + " desc ");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            PhotoAlbum album = readAlbum(cursor);
                            if (album != null) {
                                album.isVideo = true;
                                result.add(album);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Fetch the image thumbnail with the provided image id.
     *
     * @param imageId The id of this image
     * @param kind The kind of this thumbnail (MINI_KIND: 512*384 / MICRO_KIND: 96*96)
     * @return the thumbnail of the provided image
     */
    private static Bitmap fetchImageThumbnail(long imageId, int kind) {
        Bitmap thumbBmp = null;
        try {
            if (context != null) {
                // No rotation is applied here; getImageThumbnailByPath rotates the result when the
                // image has an orientation.
                thumbBmp = MediaStore.Images.Thumbnails.getThumbnail(context
                        .getContentResolver(), imageId, kind,
                        null);

            }
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbBmp;
    }

    /**
     * Get a list of AlbumGroup by querying all images in the device.
     *
     * @param sort The sort type
     * @return List of AlbumGroup
     */
    private static ArrayList<PhotoAlbumGroup> queryAlbumGroups(String sort) {
        Cursor cursor = null;
        ArrayList<PhotoAlbumGroup> result = new ArrayList<PhotoAlbumGroup>();
        try {
            // A null or empty sort returns an empty list without running a query.
            if (context != null && sort != null && !sort.equals("")) {
                // The aggregates are aliased to the names readAlbumGroup reads: PID, count and
                // maxtime.
                String[] projection = new String[] {
                        "_data",
                        "bucket_id",
                        "orientation",
                        "bucket_display_name",
                        "max(_id) as PID",
                        "count(1) as count",
                        "max(datetaken) as maxtime"
                };
                // The selection closes its own parenthesis so that a GROUP BY can follow it. With
                // the text from getImageAlbumGroups, the query returns one row per bucket id and
                // display name, ordered by display name.
                String where = "_data is not null) group by bucket_id,bucket_display_name" +
                        sort;
                cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        where, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Groups that readAlbumGroup rejects, such as those under the download
                        // root or with an unparseable time, are skipped without stopping the loop.
                        PhotoAlbumGroup group = readAlbumGroup(cursor);
                        if (group != null) {
                            result.add(group);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Get a list of stored videos in media store.
     *
     * @return list of stored videos
     */
    public static List<PhotoAlbum> getStoredVideos() {
        List<PhotoAlbum> storedVideos = new ArrayList<PhotoAlbum>();
        if (context != null) {
            List<PhotoAlbum> videoAlbums = getAllVideoAlbums();
            if (videoAlbums != null && !videoAlbums.isEmpty()) {
                Map<String, Object> uploaded = new HashMap<String, Object>();
                Cursor cursor = null;
                try {
                    // Keeps only the videos whose exact path appears among the rows returned by
                    // VIDEO_ALREADY_BACKUP_URI; all device videos are checked, without a bucket
                    // restriction.
                    cursor = context.getContentResolver().query(BackupFileColumns.VIDEO_ALREADY_BACKUP_URI,
                            new String[] { "_data" },
                            null, null, "datetaken desc ");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            uploaded.put(cursor.getString(0), null);
                        }
                    }

                    for (PhotoAlbum album : videoAlbums) {
                        if (uploaded.containsKey(album._data)) {
                            storedVideos.add(album);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return storedVideos;
    }
    
    /**
     * Get the photos under the specified list of bucket ids.
     * Once we find one in the db we will change the isStore flag.
     *
     * @param albumIds list of bucket ids
     * @return list of photos under the specified buckets
     */
    public static List<PhotoAlbum> getStoreFlaggedImages(String[] albumIds) {
        Cursor cursor = null;
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (albumIds != null && albumIds.length > 0) {
            if (context != null) {
                List<PhotoAlbum> albums = queryImagesByBuckets(albumIds);
                if (albums != null && !albums.isEmpty()) {
                    Map<String, Object> backuped = new HashMap<String, Object>();
                    try {
                        // No image is dropped here: each one stays, and isStore records whether
                        // PHOTO_BACKUP_BY_BUCKET_URI lists its path for these buckets. An
                        // exception returns the albums flagged so far.
                        cursor = context.getContentResolver().query(BackupFileColumns.PHOTO_BACKUP_BY_BUCKET_URI,
                                new String[] { "_data" },
                                "bucket_id in (" + joinBuckets(albumIds) + ") ",
                                null, "datetaken desc ");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                backuped.put(cursor.getString(0), null);
                            }
                        }

                        for (PhotoAlbum album : albums) {
                            if (album != null) {
                                if (!backuped.containsKey(album._data)) {
                                    album.isStore = false;
                                } else {
                                    album.isStore = true;
                                }
                                result.add(album);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Get all videos in media store.
     * Once we find one in the db we will change the isStore flag.
     *
     * @return list of videos in media store
     */
    public static List<PhotoAlbum> getStoreFlaggedVideos() {
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (context != null) {
            List<PhotoAlbum> albums = getAllVideoAlbums();
            if (albums != null && !albums.isEmpty()) {
                Map<String, Object> backuped = new HashMap<String, Object>();
                Cursor cursor = null;
                try {
                    // Every video on the device is flagged against all paths from
                    // VIDEO_BACKUP_URI, with no bucket restriction; a null album is skipped.
                    cursor = context.getContentResolver().query(BackupFileColumns.VIDEO_BACKUP_URI,
                            new String[] { "_data" },
                            null, null, "datetaken desc ");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            backuped.put(cursor.getString(0), null);
                        }
                    }

                    for (PhotoAlbum album : albums) {
                        if (album != null) {
                            if (backuped.containsKey(album._data)) {
                                album.isStore = true;
                            } else {
                                album.isStore = false;
                            }
                            result.add(album);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Get the latest backup info
     *
     * @return the BackupInfo object contains all latest backup information
     */
    public static BackupInfo getBackupInfo() {
        Cursor c = null;
        BackupInfo backupInfo = null;

        try {
            StringBuffer sql = new StringBuffer("");
            // ifnull keeps the single result row well-formed when nothing matches, giving a count
            // of 0 and a single space as the time. Only image-type rows with status 1 and
            // operate_types '6' are counted.
            sql.append("select ifnull(count(1),0),ifnull(max(backuptime),' ') from backupfile ")
                    .append("where type='image/*' ").append("and status=1 and operate_types='6'");
            
            // The context is not checked here; with no context the call throws, and the catch
            // returns null.
            c = context.getContentResolver().query(
                    BackupFileColumns.AUTO_PHOTO_BACKUP_INFO_URI, null,
                    sql.toString(), null, null);

            if (c != null && c.moveToFirst()) {
                backupInfo = new BackupInfo();
                backupInfo.backupNum = c.getInt(0);
                backupInfo.maxBackupTime = c.getString(1);
                // operateType is always TYPE_AUTOBACKUP, which matches the operate_types filter in
                // the statement.
                backupInfo.operateType = HistoryOperateType.TYPE_AUTOBACKUP;
                // A count of 0 yields null, so callers get null both when no backup exists and
                // when the query failed.
                if (backupInfo.backupNum <= 0) {
                    backupInfo = null;
                }
            } else {
                backupInfo = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            backupInfo = null;
        } finally {
            try {
                if (c != null) {
                    c.close();
                    c = null;
                }
            } catch (Exception e) {
            }
        }

        return backupInfo;
    }

    /**
     * Get a list of image albums in specified bucket id.
     *
     * @param bucketId bucket id
     * @return list of PhotoAlbum
     */
    private static List<PhotoAlbum> getImageAlbumsInBucket(String bucketId) {
        Cursor cursor = null;
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();

        if (context != null && bucketId != null && !bucketId.equals("")) {
            try {
                // The bucket id is bound as a selection argument, and rows come newest datetaken
                // first. Rows that readAlbum rejects are skipped, and an exception returns the
                // albums read so far.
                cursor = MediaStore.Images.Media
                        .query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                null, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId}, MediaStore.Images.Media.DATE_TAKEN + " desc ");

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        PhotoAlbum pAlbum = readAlbum(cursor);
                        if (pAlbum != null) {
                            result.add(pAlbum);
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * Query for a list of photos in specified list of bucket ids.
     *
     * @param bucketIds list of bucket ids
     * @return list of photos in specified list of buckets
     */
    private static List<PhotoAlbum> queryImagesByBuckets(String[] bucketIds) {
        Cursor cursor = null;
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (bucketIds != null && bucketIds.length > 0) {
            if (context != null) {
                try {
                    // All images in any of the buckets come from a single query with an escaped IN
                    // list, newest first; an exception is printed and the partial list returned.
                    cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                            MediaStore.Images.Media.BUCKET_ID + " in (" + joinBuckets(bucketIds) + ") ",
                            null, MediaStore.Images.Media.DATE_TAKEN + " desc ");

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            PhotoAlbum pAlbum = readAlbum(cursor);
                            if (pAlbum != null) {
                                result.add(pAlbum);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Get the thumbnail of the latest backed up image
     *
     * @return Thumbnail for the latest backed up image
     */
    public static Bitmap getLatestBackupThumbnail() {
        Cursor cursor = null;
        Bitmap bitmap = null;
        try {
            // The limit is carried in the sort text, so at most the row with the newest backuptime
            // comes back. The loop keeps the path of the last row read, and the context is not
            // checked, so a null context throws and gives null.
            cursor = context.getContentResolver().query(BackupFileColumns.LAST_BACKUP_URI, null, null, null,
             "backuptime desc limit 0, 1");
            String path = "";
            if (cursor != null) {
                int pathColumn = cursor.getColumnIndex("_data");

                while (cursor.moveToNext()) {
                    path = cursor.getString(pathColumn);
                }
            }
            File file = new File(path);
            // Only an existing file is tried. The image store is asked first and the video store
            // only when that gives null, both with the MINI_KIND constant.
            if (file.exists()) {
                bitmap = getImageThumbnailByPath(path, MediaStore.Images.
                        Thumbnails.MINI_KIND);
                if (bitmap == null) {
                    bitmap = getVideoThumbnailByPath(path, MediaStore.Images
                            .Thumbnails.MINI_KIND);
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }
    
    /**
     * Utility method used to transform an array of bucket ids to SQL string literals joined by ","
     *
     * @param bucketIds list of bucket ids
     * @return the joined String
     */
    private static String joinBuckets(String[] bucketIds) {
        String ret = "";
        if (bucketIds != null) {
            StringBuffer sb = new StringBuffer("");
            for (String bucketId : bucketIds) {
                // sqlEscapeString wraps each id in single quotes and doubles any quote inside, so
                // ["12", "a'b"] becomes '12','a''b'. A null element becomes the literal 'null'.
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(bucketId)));
                sb.append(",");
            }
            // Drops the trailing comma. For an empty array the buffer is empty and substring(0,
            // -1) throws StringIndexOutOfBoundsException, so callers must pass at least one id.
            ret = sb.substring(0, sb.length() - 1);
        }
        return ret;
    }

    /**
     * Get the total number of videos in specified buckets.
     *
     * @param albumIds the comma separated IDs of the buckets(albums).
     * @return the total number of videos in specified buckets.
     */
    private static int countVideosInBuckets(String albumIds) {
        Cursor cur = null;
        int ret = 0;
        try {
            if (context == null) {
                ret = 0;
                return ret;
            }
            
            String[] colums = {"count(_id)"}; 
            
            // The ids are split and escaped exactly as in countImagesInBuckets, but the count runs
            // on the video store through the content resolver.
            String where = "bucket_id in (" + joinBuckets(albumIds.trim().split("\\s*,\\s*")) + ")";  
            cur = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    colums, where, null, null);
            
            if (cur != null && cur.moveToFirst()) {
                ret = cur.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        } finally {
            if (cur != null) {
                cur.close();
                cur = null;
            }
        }
        return ret;
    }

    /**
     * Get the videos in the given buckets whose paths are not listed by the backup query.
     *
     * @param bucketIds An array of IDs of buckets.
     * @return the videos in the given buckets that the backup query does not list.
     */
    private static List<PhotoAlbum> getPendingVideosByBuckets(String[] bucketIds) {
        Cursor cursor = null;
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (bucketIds != null && bucketIds.length > 0) {
            if (context != null) {
                List<PhotoAlbum> videoAlbums = getVideoAlbumsByBuckets(bucketIds);
                if (videoAlbums != null && !videoAlbums.isEmpty()) {
                    Map<String, Object> uploaded = new HashMap<String, Object>();
                    try {
                        // The same NOT_BACKUP_BY_BUCKET_URI that getImageAlbumsByBuckets uses for
                        // images supplies the paths excluded here.
                        cursor = context.getContentResolver().query(BackupFileColumns.NOT_BACKUP_BY_BUCKET_URI,
                                new String[] { "_data" }, 
                                "bucket_id in (" + joinBuckets(bucketIds) + ") ",
                                null, "datetaken desc ");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                uploaded.put(cursor.getString(0), null);
                            }
                        }
                        
                        for (PhotoAlbum album : videoAlbums) {
                            if (!uploaded.containsKey(album._data)) {
                                result.add(album);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get a list of video albums in a bucket.
     *
     * @param bucketId id of the bucket
     * @return list of video albums
     */
    private static List<PhotoAlbum> getVideoAlbumsInBucket(String bucketId) {
        Cursor cursor = null;
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();

        if (context != null && bucketId != null && !bucketId.equals("")) {
            try {
                // The video store is queried with the bucket id bound as an argument, newest
                // first; readAlbum drops rows whose file is missing or empty.
                cursor = context.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, MediaStore.Video.Media.BUCKET_ID + "=?", new String[]{bucketId},
                        MediaStore.Video.Media.DATE_TAKEN + " desc ");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        PhotoAlbum pAlbum = readAlbum(cursor);
                        if (pAlbum != null) {
                            result.add(pAlbum);
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                } catch (Exception e) {
                }
            }
        }

        return result;
    }
    
    /**
     * 统计用户今天总共备份多少个
     *
     * @return 以整型返回今天的备份数量
     */
    public static int countBackupsToday() {

        Cursor cursor = null;
        int result = 0;
        int resultCount = 0;

        // Today's date as yyyy-MM-dd is used as a prefix match on backuptime, so a row counts only
        // when its backuptime text begins with that date.
        String date = TimeUtils.format("yyyy-MM-dd");

        try {
            StringBuffer sql = new StringBuffer()
                    .append("select backuptime from backupfile where backuptime LIKE '")
                    .append(date + "%'");
            // The complete select statement is passed as the selection to TODAY_BACKUP_URI, and
            // the result is the number of rows in the returned cursor.
            cursor = context.getContentResolver()
                    .query(BackupFileColumns.TODAY_BACKUP_URI,
                            null, sql.toString(), null, null);
            if (cursor != null) {
                resultCount = cursor.getCount();
            } else {
                resultCount = 0;
            }
            // Set only after the query succeeds, so any exception leaves the result at 0.
            result = resultCount;
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
    
    /**
     * Get a list of pending videos, checked against the backup records of a bucket.
     *
     * @param bucketId bucket id
     * @return list of pending videos
     */
    private static List<PhotoAlbum> getPendingImageAlbumsByBucket(String[] bucketId) {
        List<PhotoAlbum> pendings = new ArrayList<PhotoAlbum>();
        if (context != null) {
            // The candidate list is every video on the device, not only those in the given bucket.
            // The bucket id narrows only the backup lookup below.
            List<PhotoAlbum> imageAlbums = getAllVideoAlbums();
            if (imageAlbums != null && !imageAlbums.isEmpty()) {
                Map<String, Object> uploaded = new HashMap<String, Object>();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(BackupFileColumns.VIDEO_NOT_BACKUP_URI,
                            new String[]{"_data"},
                            "bucket_id=?", bucketId, "datetaken desc ");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            uploaded.put(cursor.getString(0), null);
                        }
                    }

                    for (PhotoAlbum album : imageAlbums) {
                        if (!uploaded.containsKey(album._data)) {
                            pendings.add(album);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return pendings;
    }
    
    /**
     * Query for all image albums, grouped by buckets.
     * @return the total count of the albums
     */
    private static int countImageAlbums() {
        int count = 0;
        try {
            List<PhotoAlbum> albums = null;
            if (context != null) {
                // Images are counted by loading each bucket's albums through readAlbum, so files
                // that are missing or empty on disk are not counted. The result is a number of
                // images, not of buckets.
                List<String> bucketIds = getImageBucketIds();
                if (bucketIds != null && !bucketIds.isEmpty()) {
                    albums = new ArrayList<PhotoAlbum>();
                    int size = bucketIds.size();
                    List<PhotoAlbum> list = null;
                    for (int i = 0; i < size; i++) {
                        list = getImageAlbumsInBucket(bucketIds.get(i));
                        if (list != null) {
                            albums.addAll(list);
                        }
                    }
                }
            }
            if (albums != null && !albums.isEmpty()) {
                count = albums.size();
            } else {
                count = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Get a list of stored videos from a bucket.
     *
     * @param bucketId bucket id
     * @return list of stored videos from the bucket
     */
    private static List<PhotoAlbum> getStoredVideosByBucket(String[] bucketId) {
        List<PhotoAlbum> storedVideos = new ArrayList<PhotoAlbum>();
        if (context != null) {
            // All device videos are candidates; one is kept when its path appears among the
            // VIDEO_ALREADY_BACKUP_URI rows for the bound bucket id.
            List<PhotoAlbum> videoAlbums = getAllVideoAlbums();
            if (videoAlbums != null && !videoAlbums.isEmpty()) {
                Map<String, Object> uploaded = new HashMap<String, Object>();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(BackupFileColumns.VIDEO_ALREADY_BACKUP_URI,
                            new String[]{"_data"},
                            "bucket_id=?", bucketId, "datetaken desc ");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            uploaded.put(cursor.getString(0), null);
                        }
                    }

                    for (PhotoAlbum album : videoAlbums) {
                        if (uploaded.containsKey(album._data)) {
                            storedVideos.add(album);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return storedVideos;
    }

    /**
     * Get the PhotoAlbum objects of all image buckets.
     *
     * @return list of PhotoAlbum of all image buckets, or null
     */
    private static List<PhotoAlbum> getAllImageAlbums() {
        // Returns null, not an empty list, when there is no context or no bucket ids; each
        // bucket's albums are appended in bucket order.
        List<PhotoAlbum> albums = null;
        if (context != null) {
            List<String> bucketIds = getImageBucketIds();
            if (bucketIds != null && !bucketIds.isEmpty()) {
                albums = new ArrayList<PhotoAlbum>();
                int size = bucketIds.size();
                List<PhotoAlbum> list = null;
                for (int i = 0; i < size; i++) {
                    list = getImageAlbumsInBucket(bucketIds.get(i));
                    if (list != null) {
                        albums.addAll(list);
                    }
                }
            }
        }
        return albums;
    }
    
    /**
     * Search for a list of store flagged images in a series of buckets.
     *
     * @param albumIds list of bucket ids
     * @return list of PhotoAlbum in specified buckets
     */
    private static List<PhotoAlbum> loadStoreFlaggedImages(String[] albumIds) {
        Cursor cursor = null;
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (albumIds != null && albumIds.length > 0) {
            if (context != null) {
                // Same flow as getStoreFlaggedImages: each image in the buckets is kept and
                // flagged by whether PHOTO_BACKUP_BY_BUCKET_URI lists its path.
                List<PhotoAlbum> albums = queryImagesByBuckets(albumIds);
                if (albums != null && !albums.isEmpty()) {
                    Map<String, Object> backuped = new HashMap<String, Object>();
                    try {
                        cursor = context.getContentResolver().query(BackupFileColumns.PHOTO_BACKUP_BY_BUCKET_URI,
                                new String[] { "_data" },
                                "bucket_id in (" + joinBuckets(albumIds) + ") ",
                                null, "datetaken desc ");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                backuped.put(cursor.getString(0), null);
                            }
                        }

                        for (PhotoAlbum album : albums) {
                            if (album != null) {
                                if (!backuped.containsKey(album._data)) {
                                    album.isStore = false;
                                } else {
                                    album.isStore = true;
                                }
                                result.add(album);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Get the ids of all image buckets of the current device.
     *
     * @return list of bucket ids
     */
    private static List<String> getImageBucketIds() {
        List<String> bucketIds = null;
        Cursor cursor = null;
        try {
            if (context != null) {
                String[] projection = new String[]{"bucket_id"};
                // "0=0" matches every row. The text then closes a parenthesis so a GROUP BY can
                // follow, which returns each bucket_id once, and the trailing -- comments out the
                // rest of the statement.
                cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        "0=0)  group by bucket_id --(", null, null);
                // A null cursor leaves the result null; an empty store gives an empty list.
                if (cursor != null) {
                    bucketIds = new ArrayList<String>();
                    int bucketIdColumn = cursor
                            .getColumnIndexOrThrow("bucket_id");
                    while (cursor.moveToNext()) {
                        bucketIds.add(cursor.getString(bucketIdColumn));
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            } catch (Exception e) {
            }
        }
        return bucketIds;
    }

    /**
     * Query the back up table for store flagged videos in a series of buckets.
     *
     * @param albumIds list of bucket ids
     * @return list of store flagged videos in the buckets
     */
    private static List<PhotoAlbum> loadStoreFlaggedVideos(String[] albumIds) {
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();
        if (context != null) {
            List<PhotoAlbum> albums = getAllVideoAlbums();
            if (albums != null && !albums.isEmpty()) {
                Map<String, Object> backuped = new HashMap<String, Object>();
                Cursor cursor = null;
                try {
                    // All device videos are flagged against the VIDEO_BACKUP_URI rows whose
                    // bucket_id matches the bound argument; albumIds supplies the selection
                    // arguments for the single placeholder.
                    cursor = context.getContentResolver().query(BackupFileColumns.VIDEO_BACKUP_URI,
                            new String[] { "_data" },
                            "bucket_id=?" , albumIds, "datetaken desc ");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            backuped.put(cursor.getString(0), null);
                        }
                    }

                    for (PhotoAlbum album : albums) {
                        if (album != null) {
                            if (backuped.containsKey(album._data)) {
                                album.isStore = true;
                            } else {
                                album.isStore = false;
                            }
                            result.add(album);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get all video albums of the device.
     *
     * @return list of all video albums
     */
    private static List<PhotoAlbum> getAllVideoAlbums() {
        Cursor cursor = null;
        List<PhotoAlbum> result = new ArrayList<PhotoAlbum>();

        if (context != null) {
            try {
                // Every video comes back newest first through readAlbum. isVideo is not set here,
                // unlike in getVideoAlbumsByBuckets and getPendingVideoAlbumsFromPaths.
                cursor = MediaStore.Images.Media
                        .query(context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                null, null, null, MediaStore.Video.Media.DATE_TAKEN + " desc ");

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        PhotoAlbum pAlbum = readAlbum(cursor);
                        if (pAlbum != null) {
                            result.add(pAlbum);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
}
