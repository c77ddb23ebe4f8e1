/*
 * Presents one ViewState both as an ordinary Cursor and as a GroupedSource of groups and children.
 * The constructor hands that object to CursorWrapper and stores it in two fields, typed Cursor for
 * row access and ViewState for grouping and release. Row methods forward to the cursor field and
 * the GroupedSource methods to source, getGroup through getColumnValue and getChild through
 * getChildCursor. close is the one override that does more than forward: after closing the cursor
 * it calls source.release().
 */
package com.qihoo.yunpan.core.db;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.qihoo.yunpan.core.util.GroupedSource;
import com.qihoo.yunpan.core.util.ViewUtils;

public class WrappedCursor extends CursorWrapper implements GroupedSource {
    
    /**
     * Same object as source, held as a Cursor so row calls need no cast.
     */
    private final Cursor cursor;
    /**
     * Same object as cursor, held as a ViewState for the grouping methods and release().
     */
    private final ViewState<String> source;
    
    /**
     * cs must be a Cursor as well as a ViewState, since it goes to CursorWrapper and into the
     * Cursor field.
     */
    public WrappedCursor(ViewState<String> cs) {
        super(cs);
        cursor = this.source = cs;
    }
    
    /**
     * Returns the Cursor from getChildCursor, typed Object as GroupedSource requires.
     */
    @Override
    public Object getChild(int id, int resId) {
        return getChildCursor(id, resId);
    }

    @Override
    public Object getGroup(int id) {
        return getColumnValue(id);
    }

    @Override
    public int getGroupCount() {
        return source.getGroupCount();
    }

    /**
     * Group and child counts come from source's grouping methods, apart from the row count that
     * getCount reports.
     */
    @Override
    public int getChildCount(int id) {
        return source.getChildCount(id);
    }

    /**
     * Reads the group String at id from source; no column of the current row is read.
     */
    public String getColumnValue(int id) {
        return source.getGroup(id);
    }

    /**
     * The returned Cursor is not tracked here, so close() below does not close it itself.
     */
    public Cursor getChildCursor(int id, int resId) {
        return source.getChild(id, resId);
    }
    
    /**
     * Forwards straight to the cursor field, as every row method below does; CursorWrapper would
     * reach the same object through its own delegation.
     */
    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return cursor.getColumnIndex(columnName); 
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        return cursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return cursor.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public double getDouble(int columnIndex) {
        return cursor.getDouble(columnIndex);
    }

    @Override
    public Bundle getExtras() {
        return cursor.getExtras();
    }

    @Override
    public void setExtras(Bundle extras) {
        cursor.setExtras(extras);
    }

    @Override
    public float getFloat(int columnIndex) {
        return cursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return cursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        return cursor.getLong(columnIndex);
    }

    @Override
    public short getShort(int columnIndex) {
        return cursor.getShort(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        cursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        return cursor.getBlob(columnIndex);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return cursor.isBeforeFirst();
    }

    @Override
    public boolean isFirst() {
        return cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return cursor.isLast();
    }

    /**
     * Cursor.getType arrived in API level 11; the annotation only silences lint and adds no
     * version check.
     */
    @SuppressLint("NewApi")
    @Override
    public int getType(int columnIndex) {
        return cursor.getType(columnIndex);
    }

    @Override
    public boolean isNull(int columnIndex) {
        return cursor.isNull(columnIndex);
    }

    @Override
    public boolean moveToLast() {
        return cursor.moveToLast();
    }

    @Override
    public boolean move(int offset) {
        return cursor.move(offset);
    }

    @Override
    public boolean moveToPosition(int position) {
        return cursor.moveToPosition(position);
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public int getPosition() {
        return cursor.getPosition();
    }

    @Override
    public boolean moveToPrevious() {
        return cursor.moveToPrevious();
    }

    /**
     * Observers register on the wrapped object itself, so its change notifications reach them
     * directly.
     */
    @Override
    public void registerContentObserver(ContentObserver observer) {
        cursor.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        cursor.registerDataSetObserver(observer);
    }

    @Override
    public boolean requery() {
        return cursor.requery();
    }

    @Override
    public Bundle respond(Bundle extras) {
        return cursor.respond(extras);
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        cursor.setNotificationUri(cr, uri); 
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        cursor.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        cursor.unregisterDataSetObserver(observer);
    }
    
    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public void deactivate() {
        cursor.deactivate();
    }

    /**
     * Closes the cursor through ViewUtils.closeQuietly, then calls release() on source, the same
     * object, so release always runs after the close; CursorWrapper's own close is not called.
     */
    @Override
    public void close() {
        ViewUtils.closeQuietly(cursor);
        source.release();
    }

    @Override
    public boolean isClosed() {
        return cursor.isClosed();
    }

    /**
     * Both getters return the same object, typed as Cursor here and as ViewState below.
     */
    public Cursor getCursor() {
        return cursor;
    }

    public ViewState<String> getSource() {
        return source;
    }
    
}
