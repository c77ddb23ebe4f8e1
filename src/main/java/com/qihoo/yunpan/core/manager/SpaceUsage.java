/*
 * Adds a list of upload jobs and a session object to the inherited count and size totals.
 * loadCounts fills the totals from a SQLite cursor, the per-type loaders add to them, and
 * applyDelta or addSize adjust them later. restoreCounts copies two limits from the session into
 * the inherited limit fields. findById and containsId scan the job list by id, and totalSize sums
 * the jobs' own sizes, separately from the inherited totals.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.db.CountQuery;
import com.qihoo.yunpan.core.manager.base.SpaceStats;
import com.qihoo.yunpan.core.util.AppSession;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class SpaceUsage extends SpaceStats {
	public AppSession tracker;
	public ArrayList<UploadJob> items;
	public HashSet<Object> seenKeys;

	public SpaceUsage() {
		this.tracker = new AppSession();

		this.items = new ArrayList<UploadJob>(10);
		this.seenKeys = new HashSet<Object>();
	}

	/**
	 * Scans the list in order and returns the first job whose id matches. It returns null when
	 * none matches, or when iteration throws, for example if the list changes during the loop.
	 */
	public UploadJob findById(long paramLong) {
		try {
			for (UploadJob localUploadTaskWaitInfo : this.items) {
				if (paramLong == localUploadTaskWaitInfo.id) {
					return localUploadTaskWaitInfo;
				}
			}

			return null;

		}catch(Exception ex)
		{
			return null;
		}
	}

	public void addSize(long paramLong) {
		this.totalBytes += paramLong;
	}

	/**
	 * When paramBoolean is true, count and size are added; when false, they are subtracted. For
	 * example, (x, 2, 100, false) lowers fileCount by 2 and totalBytes by 100.
	 */
	public void applyDelta(long paramLong1, long paramLong2, long paramLong3,
			boolean paramBoolean) {
		if (paramBoolean) {
			this.fileCount += paramLong2;
			this.totalBytes += paramLong3;
			return;
		}

		this.fileCount -= paramLong2;
		this.totalBytes -= paramLong3;
	}

	/**
	 * Replaces both totals from the first row. Column 0 is the count, and column 1 is multiplied
	 * by 524288, so a value of 3 gives 1572864.
	 */
	public void loadCounts(SQLiteDatabase db, CountQuery count) {
		Cursor cursor = count.queryAll(db);
		try {
			cursor.moveToNext();
			this.fileCount = cursor.getLong(0);
			this.totalBytes = 524288L * cursor.getLong(1);

			return;

		} finally {
			ViewUtils.close(cursor);
		}
	}

	/**
	 * Adds to the totals rather than replacing them, so calling it twice for the same type counts
	 * those rows twice; loadCounts or resetAll sets a fresh base.
	 */
	private final void loadCountsOfType(int type, SQLiteDatabase db, CountQuery count) {
		Cursor cursor = count.queryByType(type, db);
		try {
			cursor.moveToNext();
			this.fileCount += cursor.getLong(0);
			this.totalBytes += 524288L * cursor.getLong(1);

			return;

		} finally {
			ViewUtils.close(cursor);
		}
	}

	public void loadFileCounts(SQLiteDatabase db, CountQuery count) {
		loadCountsOfType(4444, db, count);
	}

	public void loadFolderCounts(SQLiteDatabase db, CountQuery count) {
		loadCountsOfType(1000, db, count);
	}

	@Override
	public void resetAll() {
		super.resetAll();

		// The old session is released before a new one takes its place, so this object keeps no
		// reference to it.
		this.tracker.release();
		this.tracker = new AppSession();
	}

	public boolean containsId(long key) {
		for (UploadJob localUploadTaskWaitInfo: items) {
			if (key == localUploadTaskWaitInfo.id) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The session is loaded first because its limits array is read right after; that array must
	 * hold at least two entries.
	 */
	public void restoreCounts() {
		this.tracker.load();

		int[] arrayOfInt = this.tracker.limits;

		this.countLimit = arrayOfInt[0];
		this.sizeLimit = arrayOfInt[1];

	}

	public long totalSize() {
		long size = 0L;
		for (UploadJob localUploadTaskWaitInfo : this.items) {
			size += localUploadTaskWaitInfo.getSize();
		}
		return size;
	}
}
