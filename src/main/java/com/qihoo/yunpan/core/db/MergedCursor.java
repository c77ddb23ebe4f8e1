/*
 * Copies every row of a cursor, or of several cursors read end to end through MergeCursor, into
 * this in-memory matrix. It then orders the rows by one column read as a time, largest first. Each
 * cell is read by its SQLite type, so numbers stay numbers, and the copied rows stay usable after
 * the source is closed.
 */
package com.qihoo.yunpan.core.db;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The rows of one or more media store cursors (images and videos queried with PROJECTION), newest
 * first by the given column. The rows are copied, and the source cursors closed.
 */
public class MergedCursor extends MatrixCursor {
	/** id, time taken (ms), path, mime type, folder, bucket id, time added, name, time taken, size. */
	public static final String[] PROJECTION = { BaseColumns._ID, MediaStore.MediaColumns.DATE_TAKEN,
			MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
			MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_ID,
			MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DISPLAY_NAME,
			MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.SIZE };

	public MergedCursor(Cursor[] cursors, int sortColumn) {
		this(new MergeCursor(cursors), sortColumn);
	}

	public MergedCursor(Cursor cursor, final int sortColumn) {
		// A null source, or one with no columns, takes the PROJECTION names; a null source then
		// leaves the cursor empty.
		super(cursor == null || cursor.getColumnCount() == 0 ? PROJECTION : cursor.getColumnNames());
		if (cursor == null) {
			return;
		}
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		try {
			int columns = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Object[] row = new Object[columns];
				for (int c = 0; c < columns; c++) {
					switch (cursor.getType(c)) {
					case Cursor.FIELD_TYPE_INTEGER:
						row[c] = cursor.getLong(c);
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						row[c] = cursor.getDouble(c);
						break;
					case Cursor.FIELD_TYPE_BLOB:
						row[c] = cursor.getBlob(c);
						break;
					case Cursor.FIELD_TYPE_NULL:
						row[c] = null;
						break;
					default:
						row[c] = cursor.getString(c);
					}
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		// Collections.sort is stable, so rows with equal times keep their read order, which for
		// the array form is the order the cursors were given. sortColumn must be an index within
		// each row.
		Collections.sort(rows, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] r1, Object[] r2) {
				long t1 = timeOf(r1[sortColumn]);
				long t2 = timeOf(r2[sortColumn]);
				return t1 < t2 ? 1 : t1 > t2 ? -1 : 0;
			}
		});
		for (Object[] row : rows) {
			addRow(row);
		}
	}

	/**
	 * Reads a cell as a time: a number directly, text parsed, and null or unparsable text as 0.
	 * With values 5, "9" and null, the rows come out 9, 5, null.
	 */
	private static long timeOf(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return value == null ? 0 : Long.parseLong(value.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
