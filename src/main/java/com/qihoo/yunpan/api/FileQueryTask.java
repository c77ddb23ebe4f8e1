/*
 * Holds one backup lookup: the file, the view to update and the queue to report to. Its state
 * moves from IDLE to RUNNING on start, and to DONE when FileQueryAsyncTask finishes.
 * existsSimilarFile does the lookup by counting node rows whose name matches either given name and
 * whose size lies within SIZE_TOLERANCE bytes of the file's size. buildFileName produces names in
 * the PIC_ pattern.
 */
package com.qihoo.yunpan.api;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.media.CloudFile;
import com.qihoo.yunpan.core.db.NodeTableContract;
import com.qihoo.yunpan.core.util.DateUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.widget.PhotoView;

public class FileQueryTask {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    /**
     * Example: a 1000-byte file matches countsize 951 to 1049, because both bounds are strict.
     */
    public static final int SIZE_TOLERANCE = 50; // 50bytes

    private boolean succeeded = false;
    private Exception error = null;
    protected boolean cancelled = false;
    /**
     * Package-private so that FileQueryAsyncTask can set it to DONE.
     */
    int state = STATE_IDLE;
    FileInNodeQueryQueue queue;
    CloudFile file;
    PhotoView iv;
    private StringBuilder sb = new StringBuilder();

    public FileQueryTask(FileInNodeQueryQueue queue, CloudFile file,
            PhotoView iv) {
        this.queue = queue;
        this.file = file;
        this.iv = iv;
    }

    public int getState() {
        return state;
    }

    public boolean getSucceeded() {
        return succeeded;
    }

    public Exception getError() {
        return error;
    }

    public long getId() {
        // A task is identified by its view, not its file, so the queue keeps one task per view.
        return iv.hashCode();
    }

    
    /**
     * 异步任务
     */
    public void start() {
        // Only an idle task launches a query, so repeated calls never run it twice.
        if (getState() == STATE_IDLE) {
            state = STATE_RUNNING;
            new FileQueryAsyncTask(this).parallelExecute(new Void[0]);
        }
    }

    /**
     * 构造文件名 规则:PIC_date_time_sizeSuffix[i].ext
     * 
     * @param filename
     *            原始文件名
     * @param createdate
     *            创建日期
     * @param size
     *            文件大小 ( 字节 )
     * @param i
     *            递增变量
     * @return: 构造后文件名
     */
    public String buildFileName(String filename, long createdate, long size,
            int i) {
        // The builder is a field shared by every call, so the previous result must be cleared
        // first.
        sb.setLength(0);
        sb.append("PIC_").append(DateUtils.formatTime(createdate, "yyyyMMdd_HHmmss"))
                .append('_').append(ViewUtils.formatNumber(size % 4096));
        // i follows the size digits directly, with no separator; an i of 0 adds nothing.
        if (i != 0) {
            sb.append(i);
        }
        String extension = ViewUtils.getExtension(filename);
        int extensionLength = extension.length();
        // A name without an extension gets no trailing dot.
        if (extensionLength > 0) {
            sb.append('.').append(extension.toLowerCase());
        }
        return sb.toString();
    }

    /**
     * 根据countsize，name，数据库查询文件是否已经备份
     * @param db
     *            读取数据库
     * @param filenameNonCheckSame
     *            正常的文件名
     * @param filenameCheckSame
     *            API兼容命名过的文件名
     * @param dateCheckSame
     *            原始的时间戳秒（未参与查询）
     * @param sizeBytesCheckSame
     *            文件大小
     * @return：true：已经备份；false：未备份
     */
    public static boolean existsSimilarFile(SQLiteDatabase db,
            String filenameNonCheckSame, String filenameCheckSame,
            long dateCheckSame, long sizeBytesCheckSame) {
        long sizeDelta = sizeBytesCheckSame - SIZE_TOLERANCE;
        long sizeDeltaString2 = sizeBytesCheckSame + SIZE_TOLERANCE;
        boolean isExists = false;
        // 查询条件:文件类型，文件名，文件大小
        String sizeCondition = "countsize>" + sizeDelta + "  and countsize<" + sizeDeltaString2;
        // Both names are bound as arguments, while the size bounds are numbers written into the
        // SQL text.
        String whereString = "filecategory in (1,4) and name in (?,?) and (" + sizeCondition + ")";
        String[] whereArgs = new String[] { String.valueOf(filenameCheckSame),
                String.valueOf(filenameNonCheckSame) };
        Logger.d("w.w", "where=" + whereString);
        Cursor cursor = null;
        // 按创建日期降序排列
        String sortOrderString = "createtime desc";
        try {
            cursor = db.query("nodes_v3", NodeTableContract.PROJECTION,
                    whereString, whereArgs, null, null, sortOrderString);
            // Only the row count matters; sorting by createtime does not change it. A failed query
            // is printed and reports false.
            int count = cursor.getCount();
            if (count > 0) {
                isExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExists;
    }
}
