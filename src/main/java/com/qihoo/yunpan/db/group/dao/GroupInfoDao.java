/*
 * Keeps the user's group list in the groupinfo table, converting GroupInfo objects to and from
 * rows. The reads, the bulk insert and the delete go through GroupInfoContract Uris on the content
 * resolver. The row count and the s1 cleanup instead work directly on the writable database of the
 * GroupDbHelper singleton. saveGroups builds one ContentValues per group, counts the existing rows
 * and bulk-inserts; only if rows existed before, it then deletes rows whose s1 is 1 or null and
 * moves s1 from 0 to 1. saveGroups and hasGroup synchronize on GroupDbHelper.LOCK, while
 * getAllGroups, getGroupName and deleteGroup take no lock.
 */
package com.qihoo.yunpan.db.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.db.GroupDbHelper;
import com.qihoo.yunpan.db.GroupInfoColumns;
import com.qihoo.yunpan.group.file.GroupNameComparator;
import com.qihoo.yunpan.group.http.model.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群组表数据库操作
 */
public final class GroupInfoDao implements GroupInfoColumns {
    /**
     * Used only for getContentResolver; the static helpers go to GroupDbHelper instead.
     */
    Context context;

    public GroupInfoDao(Context context) {
        this.context = context;
    }

    /**
     * 将群组信息实体类处理生成ContentValues
     *
     * @param groupInfo the group info
     * @return the content values
     */
    private static ContentValues toContentValues(GroupInfo groupInfo) {
        // Returns null for a null group or if building the values throws, and that null then goes
        // into the array handed to bulkInsert. Numeric fields are always written, text fields only
        // when non-empty, and s1 is fixed to 1.
        ContentValues values = null;
        try {
            if (groupInfo != null) {
                values = new ContentValues();
                values.put("add_group_time", groupInfo.add_group_time);
                values.put("attorn_time", groupInfo.attorn_time);
                // TextUtils.isEmpty is true for both null and "", so neither is written and the
                // column is left out of the values.
                if (!TextUtils.isEmpty(groupInfo.cid))
                    values.put("cid", groupInfo.cid);
                values.put("classid", groupInfo.classid);
                if (!TextUtils.isEmpty(groupInfo.code))
                    values.put("code", groupInfo.code);
                if (!TextUtils.isEmpty(groupInfo.cqid))
                    values.put("cqid", groupInfo.cqid);
                if (!TextUtils.isEmpty(groupInfo.ctime))
                    values.put("ctime", groupInfo.ctime);
                if (!TextUtils.isEmpty(groupInfo.gid))
                    values.put("gid", groupInfo.gid);
                if (!TextUtils.isEmpty(groupInfo.logo))
                    values.put("logo", groupInfo.logo);
                if (!TextUtils.isEmpty(groupInfo.mtime))
                    values.put("mtime", groupInfo.mtime);
                if (!TextUtils.isEmpty(groupInfo.name))
                    values.put("name", groupInfo.name);
                if (!TextUtils.isEmpty(groupInfo.remark))
                    values.put("remark", groupInfo.remark);
                values.put("status", groupInfo.status);
                values.put("user_count", groupInfo.user_count);
                values.put("user_role", groupInfo.user_role);
                values.put("s1", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            values = null;
        }
        return values;
    }

    /**
     * Counts rows with a raw query on the writable database, bypassing the provider. A null cursor
     * or any Exception gives 0, and the cursor is closed in finally in every case.
     */
    private static int countGroups() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = GroupDbHelper.getInstance().getWritableDatabase().rawQuery("select count(0) from groupinfo", null);
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Runs the delete before the update. In the other order, rows just moved from s1 0 to 1 would
     * match the delete and be removed too. Errors are printed and swallowed.
     */
    private static void removeStaleGroups() {
        SQLiteDatabase db = GroupDbHelper.getInstance().getWritableDatabase();
        try {
            // 删除群组数据
            db.delete("groupinfo", "(s1=1 or s1 is null)", null);
            // sql语句设置新数据
            StringBuffer stringBuffer = new StringBuffer("");
            stringBuffer.append("update groupinfo set s1 = 1 where s1 = 0");
            db.execSQL(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有创建或者加入的群组
     */
    public final ArrayList<GroupInfo> getAllGroups() {
        ArrayList<GroupInfo> array = new ArrayList<GroupInfo>();
        Cursor cursor = null;
        try {
            // The provider returns rows sorted by name asc, but the list is sorted again with
            // GroupNameComparator before it is returned, so the comparator decides the final
            // order.
            cursor = context.getContentResolver().query(GroupInfoContract.giQueryUri,
                    null, null, null, "name asc");
            if (cursor != null) {
                int gidIndex = cursor.getColumnIndex("gid");
                int cqidIndex = cursor.getColumnIndex("cqid");
                int nameIndex = cursor.getColumnIndex("name");
                int logoIndex = cursor.getColumnIndex("logo");
                int ctimeIndex = cursor.getColumnIndex("ctime");
                int mtimeIndex = cursor.getColumnIndex("mtime");
                int remarkIndex = cursor.getColumnIndex("remark");
                int codeIndex = cursor.getColumnIndex("code");
                int statusIndex = cursor.getColumnIndex("status");
                int classidIndex = cursor.getColumnIndex("classid");
                int attornIndex = cursor.getColumnIndex("attorn_time");
                int cidIndex = cursor.getColumnIndex("cid");
                int userCountIndex = cursor.getColumnIndex("user_count");
                int userRoleIndex = cursor.getColumnIndex("user_role");
                int addGroupTimeIndex = cursor.getColumnIndex("add_group_time");
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        GroupInfo info = new GroupInfo();
                        info.gid = cursor.getString(gidIndex);
                        info.cqid = cursor.getString(cqidIndex);
                        info.name = cursor.getString(nameIndex);
                        info.logo = cursor.getString(logoIndex);
                        info.ctime = cursor.getString(ctimeIndex);
                        info.mtime = cursor.getString(mtimeIndex);
                        info.remark = cursor.getString(remarkIndex);
                        info.code = cursor.getString(codeIndex);
                        info.status = cursor.getInt(statusIndex);
                        info.classid = cursor.getInt(classidIndex);
                        info.attorn_time = cursor.getString(attornIndex);
                        info.cid = cursor.getString(cidIndex);
                        info.user_count = cursor.getInt(userCountIndex);
                        info.user_role = cursor.getInt(userRoleIndex);
                        info.add_group_time = cursor.getLong(addGroupTimeIndex);
                        array.add(info);
                    }
                }
            }
        } catch (Exception e) {
            // On an Exception, the rows read so far are kept, sorted and returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.sort(array, new GroupNameComparator());
        return array;
    }

    /**
     * 删除创建或加入过的群 这里是真的删除了
     *
     * @param gid
     */
    public final void deleteGroup(String gid) {
        // With one bound argument, gid in (?) matches exactly that gid, like gid = ?. A
        // comma-separated string is compared as a single value, not split into several gids.
        // OutOfMemoryError is caught alongside Exception.
        try {
            String[] nbsData = new String[]{gid};
            context.getContentResolver().delete(GroupInfoContract.deleteByGidUri,
                    "gid in (?)", nbsData);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改群列表数据
     */
    public final void saveGroups(List<GroupInfo> list) {
        // The lock covers conversion, insert and cleanup, so hasGroup cannot query in the middle
        // of a save. A null or empty list returns before anything is written.
        synchronized (GroupDbHelper.LOCK) {
            if (list == null || list.isEmpty()) {
                return;
            }
            ContentValues[] cvArr = new ContentValues[list.size()];
            int i = 0;
            for (GroupInfo groupInfo : list) {
                cvArr[i] = toContentValues(groupInfo);
                i++;
            }
            try {
                try {
                    // The count is taken before the insert. A save into an empty table (count 0)
                    // therefore returns right after bulkInsert and skips the delete and update
                    // below.
                    int count = countGroups();
                    context.getContentResolver().bulkInsert(GroupInfoContract.giInsertUri, cvArr);
                    if (count <= 0) {
                        return;
                    }
                    SQLiteDatabase wd = GroupDbHelper.getInstance().getWritableDatabase();
                    // Same two steps as removeStaleGroups, in the same order: delete rows whose s1
                    // is 1 or null, then set s1 from 0 to 1. Reversing them would also delete the
                    // rows just set to 1.
                    try {
                        // 删除群组数据
                        wd.delete("groupinfo", "(s1=1 or s1 is null)", null);
                        // sql语句设置新数据
                        StringBuffer stringBuffer = new StringBuffer("");
                        stringBuffer.append("update groupinfo set s1 = 1 where s1 = 0");
                        wd.execSQL(stringBuffer.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 根据gid获取群组名称
     */
    public final String getGroupName(String gid) {
        // Returns "" when no row matches, the cursor is null or the query throws. If several rows
        // share the gid, the loop keeps the name from the last one.
        String name = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GroupInfoContract.gnQueryUri,
                    null, "gid=?", new String[]{gid}, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex("name");
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        name = cursor.getString(nameIndex);
                    }
                }
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return name;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据gid判断群组是否存在
     */
    public final boolean hasGroup(String gid) {
        // True only when the isAddedGroupUri query returns at least one row. A null cursor or an
        // Exception yields false.
        boolean hasGroup = false;
        synchronized (GroupDbHelper.LOCK) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(GroupInfoContract.isAddedGroupUri,
                        null, "gid=?", new String[]{gid}, null);
                if (cursor != null) {
                    hasGroup = cursor.getCount() > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return hasGroup;
        }
    }
}
