/*
 * Feeds a ListView of transfer jobs from the cursors given to setData, adding a failed-jobs banner
 * row and a finished-jobs header row between job rows. getView maps a list position to a view type
 * and then to a row of a section cursor, which getJob reads into a JobItem. getJob takes the
 * percent from the live download or upload manager when it has progress, else from the stored
 * column. loadVisibleJobInfo asks for file records of on-screen image downloads, and
 * JobInfoCallback puts them into infoCache for TransferItemView to read. setData and clear close
 * the cursors the adapter holds.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.JobListData;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TransferAdapter extends BaseAdapter {
	public static final int TYPE_FINISHED = 0x0000;
	public static final int TYPE_ITEM = 0x0001;

	public static final int TYPE_FAILED = 0x0002;

	private static final int VIEW_TYPE_COUNT = 3;
	private Context context;

	/**
	 * Held until the next setData or clear, which close all three cursors.
	 */
	private JobListData<Cursor, Cursor, Cursor> cursors;

	/**
	 * Pairs a header title with its cursor: the transferring section sits at index 0 when present,
	 * and the finished section is always last.
	 */
	private ArrayList<Pair<String, Cursor>> sections = new ArrayList<Pair<String, Cursor>> (3);
	/**
	 * Package-visible so JobInfoCallback can fill it; rows read it by nid when they bind.
	 */
	final HashMap<String, FileNode> infoCache = new HashMap<String, FileNode> ();

	/**
	 * Total list rows, counting the failed banner and the finished header as well as job rows.
	 */
	private int itemCount = 0;
	private int transferringCount = 0;
	private int finishedCount = 0;
	private int failedCount = 0;
	private final View.OnClickListener clickListener = new TransferClickListener (this);
	/**
	 * Gathers every nid passed to requestFileInfo; emptied by clear.
	 */
	private final HashSet<String> requestedIds = new HashSet<String> (100);

	/**
	 * A single callback instance serves every file-info request from this adapter.
	 */
	private final ResultCallback infoCallback = new JobInfoCallback (this);
	ActionListener actionHandler;
	private CoreManager manager;

	public TransferAdapter (ActionListener actionHandler, Context context, CoreManager manager) {
		this.context = context;
		this.manager = manager;
		this.actionHandler = actionHandler;
	}

	/**
	 * Rebuilds counts and sections from new cursors. Example: failed 2, transferring 3, finished 4
	 * gives itemCount 1 + 1 + 3 + 4 = 9 and sections [transferring, finished].
	 */
	public void setData (JobListData<Cursor, Cursor, Cursor> cursors, int tranferingCount, int failedCount,
			int finishedCount) {
		itemCount = 0;
		// Old cursors are closed before the new ones replace them, so the adapter owns whatever
		// cursors it is handed.
		if (this.cursors != null) {
			ViewUtils.closeCursor (this.cursors.transferringCursor);
			ViewUtils.closeCursor (this.cursors.failedCursor);
			ViewUtils.closeCursor (this.cursors.finishedCursor);
		}
		this.cursors = cursors;
		this.transferringCount = tranferingCount;
		this.failedCount = failedCount;
		this.finishedCount = finishedCount;
		// Built in a local list and swapped in only at the end.
		ArrayList<Pair<String, Cursor>> sections = new ArrayList<Pair<String, Cursor>> (3);

		// Failed jobs add only one banner row; the failed cursor never becomes a section.
		if (failedCount > 0) { // 失败的任务
			itemCount++;
		}
		if (tranferingCount > 0) { // 正在传输的任务
			sections.add (new Pair<String, Cursor> (context.getString (R.string.transfering_jobs, tranferingCount),
					this.cursors.transferringCursor));
		}

		// This holds even for a count of zero, so the finished header row and section are added
		// whenever the count is not negative.
		if (finishedCount >= 0) { // 已经完成的任务
			itemCount++;
			sections.add (new Pair<String, Cursor> (context.getString (R.string.finished_jobs, finishedCount),
					this.cursors.finishedCursor));
		}
		itemCount += tranferingCount + finishedCount;
		this.sections = sections;
		notifyDataSetChanged ();
	}

	@Override
	public int getCount () {
		return getRowCount ();
	}

	public int getRowCount () {
		return itemCount;
	}

	@Override
	public Object getItem (int position) {
		Object job = null;

		if (getItemViewType (position) == TYPE_FAILED || getItemViewType (position) == TYPE_FINISHED) {
			return job;
		}
		if (failedCount > 0) {
			position -= 1;
		}
		if (position - 1 < transferringCount) {
			// 正在传输的
			job = getJob (0, position);
		} else if (position > transferringCount && position < itemCount) {
			// 完成的
			job = getJob (sections.size () - 1, position - transferringCount - 1);
		}
		return job;
	}

	@Override
	public long getItemId (int position) {
		long job = 0;

		if ((position == transferringCount + 1)) {
			return 0;
		} else if (position < transferringCount) {
			return 1;
		} else if (position > transferringCount + 1 && position < itemCount) {
			return 1;
		}
		return job;
	}

	@Override
	public int getItemViewType (int rowNumber) {
		int modifier = 0;
		if (failedCount > 0) { // 失败的任务
			if (rowNumber == 0)
				modifier = TYPE_FAILED; // failed
			else if (rowNumber != transferringCount + 1) {
				modifier = TYPE_ITEM;
			}
		} else {
			if (rowNumber != transferringCount) {
				modifier = TYPE_ITEM;
			}
		}
		return modifier;
	}

	@Override
	public int getViewTypeCount () {
		// ListView requires every value from getItemViewType to be below this count, and the three
		// constants 0–2 fit.
		return VIEW_TYPE_COUNT;
	}

	public Object getSection (int index) {
		return sections.get (index);
	}

	/**
	 * A recycled convertView is cast to TransferItemView; itemViewType here is a section index
	 * that is passed on to getJob.
	 */
	public View bindView (int index, int itemViewType, int opsition, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {
			view = new TransferItemView (parent.getContext ());
		} else {
			view = convertView;
		}
		JobItem job = (JobItem) getJob (itemViewType, opsition);
		final TransferItemView jobView = (TransferItemView) view;
		// Every row shares one listener, which finds its job by walking up to the row view.
		jobView.cancel.setOnClickListener (clickListener);
		jobView.bind (job, infoCache);
		return view;
	}

	/**
	 * Reads one cursor row into a JobItem by fixed column index; when the position cannot be
	 * reached, the bean is returned with default values.
	 */
	public Object getJob (int itemViewType, int opsition) {
		final JobItem bean = new JobItem ();
		final Pair<String, Cursor> section = (Pair<String, Cursor>) getSection (itemViewType);
		final Cursor cursor = section.second;
		if (!cursor.moveToPosition (opsition))
			return bean;
		// an id of -1 marks an empty placeholder row
		if (cursor.getLong (0) == -1) {
			bean.emptyFlag = 1;
			return bean;
		}
		// Column 6, the stored percent, is read below only as a fallback.
		bean.jobId = cursor.getLong (0);
		bean.nid = cursor.getString (1);
		bean.state = cursor.getInt (2);
		bean.subState = cursor.getInt (3);
		bean.targetPath = cursor.getString (4);
		bean.filePath = cursor.getString (5);
		bean.startTime = cursor.getLong (7);
		bean.type = cursor.getInt (8);
		bean.extra = cursor.getString (9);
		bean.size = cursor.getLong (10);
		bean.timestamp = cursor.getLong (11);
		bean.emptyFlag = 0;
		long currentSize = 0;
		// Live transferred bytes come from the manager that matches the type; -1 means there is no
		// live job or the type is unknown.
		if (bean.type == 2) {
			DownloadInfo downloadInfo = manager.getDownloadManager ().jobs.findById (bean.jobId);
			if (downloadInfo != null) {
				currentSize = downloadInfo.getTransferredSize ();
			} else {
				currentSize = -1;
			}
		} else if (bean.type == 1) {
			UploadJob uploadInfo = manager.getUploadManager ().jobs.findById (bean.jobId);
			if (uploadInfo != null) {
				currentSize = uploadInfo.getTransferredSize ();
			} else {
				currentSize = -1;
			}
		} else {
			currentSize = -1;
		}
		if (currentSize == -1 || currentSize == 0) {
			// fall back to the progress stored in the database
			bean.percent = cursor.getInt (6);
		} else {
			// Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
			bean.percent = (int) (currentSize * 100f / bean.size);
		}
		return bean;
	}

	/**
	 * Inflates a new banner on every call.
	 */
	public View createFailedView (int count) {
		View row = LayoutInflater.from (context).inflate (R.layout.transfer_failed, null);
		TextView failed_title = (TextView) row.findViewById (R.id.failed_title);

		String str = context.getString (R.string.failed_jobs, count);
		int start = str.indexOf ("(");
		int end = str.indexOf (")");

		SpannableStringBuilder style = new SpannableStringBuilder (str);
		// Only the text from the first "(" through the first ")" turns red.
		style.setSpan (new ForegroundColorSpan (Color.RED), start, end + 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		failed_title.setText (style);

		return row;
	}

	/**
	 * Inflates a new header on every call; nothing is recycled.
	 */
	public View createFinishedView () {
		View row = LayoutInflater.from (context).inflate (R.layout.transfer_finished, null);
		return row;
	}

	public int getSectionSize (int index) {
		return sections.get (index).second.getCount ();
	}

	@Override
	public boolean hasStableIds () {
		return true;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {

		if (getItemViewType (position) == TYPE_FAILED) {

			convertView = createFailedView (failedCount);
			return convertView;
		}

		if (getItemViewType (position) == TYPE_FINISHED) {
			convertView = createFinishedView ();
			return convertView;
		}

		// With failed jobs, rows 1..transferringCount map to cursor positions
		// 0..transferringCount-1.
		if (position < (failedCount > 0 ? transferringCount + 1 : transferringCount)) {
			if (failedCount > 0) {
				position = position - 1;
			}
			convertView = bindView (position, 0, position, convertView, parent);
		} else if (position > transferringCount && position < itemCount) {
			// Example: failed > 0, transferring 3, finished 4 gives row 5 the index 5 - 3 - 2 = 0
			// in the finished section.
			int index = position - transferringCount;
			if (failedCount > 0) {
				index = index - 2;
			} else {
				index = index - 1;
			}
			// When nothing is transferring, sections holds only the finished cursor, at index 0.
			if (transferringCount > 0 && finishedCount > 0) {
				convertView = bindView (index, 1, index, convertView, parent);
			} else {
				convertView = bindView (index, 0, index, convertView, parent);
			}
		}

		return convertView;
	}

	/**
	 * Counts and the cursors field itself are left unchanged.
	 */
	public void clear () {
		infoCache.clear ();
		if (cursors != null) {
			ViewUtils.closeCursor (cursors.transferringCursor);
			ViewUtils.closeCursor (cursors.failedCursor);
			ViewUtils.closeCursor (cursors.finishedCursor);
		}
		requestedIds.clear ();

	}

	/**
	 * Example: visible rows 2–6 give i from 2 to 7, so one row past the last visible one is also
	 * checked.
	 */
	public void loadVisibleJobInfo (ListView listView) {
		final ArrayList<String> nids = new ArrayList<String> (20);
		final HashSet<String> requestedIds = this.requestedIds;
		int start = listView.getFirstVisiblePosition ();
		int end = listView.getLastVisiblePosition () + 1;
		for (int i = start; i <= end; i++) {
			JobItem item = (JobItem) getItem (i);
			// A header row returns null and ends the scan, so the rows after it are not checked.
			if (item == null)
				break;
			String nid = item.nid;
			// unfinished downloads of image files
			if (item.type == 2) {
				// State 10000 is left out because bindTitleAndIcon takes the name for those
				// downloads from targetPath, not from infoCache.
				if (item.state != 10000 && ViewUtils.isImageFile (item.filePath)) {
					nids.add (nid);
					requestedIds.add (nid);
				}
			}
		}
		// Skips the manager call when no row qualifies.
		if (nids.size () == 0) {
			return;
		}
		manager.getFileInfoManager ().requestFileInfo (nids, infoCallback);
	}
}
