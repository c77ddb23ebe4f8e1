/*
 * Row view for one transfer job. bind sets the name and icon from the job's paths or from a
 * FileNode record in the shared map. It then lets updateStatus choose a status icon, a progress
 * value and a status string from the state, type and subState. Last, it stores the job in a field
 * and in the tag, where TransferClickListener finds it. showRetryAll turns the same row into a
 * retry-all entry.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.api.RelativeTimeFormatter;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

public class TransferItemView extends LinearLayout {

	public final ImageView statusIcon;
	public final ImageView icon;
	public final ProgressBar progress;
	public final TextView name;
	public final ImageView cancel;

	public final TextView size;

	public final TextView path;

	public final CheckBox check;
	public final TextView statusText;
	public long jobId;
	private JobItem job;
	/**
	 * Turns the job timestamp into relative-time text on finished rows.
	 */
	private RelativeTimeFormatter sizeFormatter;

	public TransferItemView(Context context) {
		super (context);
		inflate (context, R.layout.listitem_transfering, this);
		sizeFormatter = new RelativeTimeFormatter (context);
		icon = (ImageView) this.findViewById (R.id.icon);
		icon.setMaxWidth (50);
		icon.setMaxHeight (50);
		this.progress = (ProgressBar) this.findViewById (R.id.progress);
		this.name = (TextView) this.findViewById (R.id.name);
		this.size = (TextView) this.findViewById (R.id.f_size);
		path = (TextView) findViewById (R.id.path);
		check = (CheckBox) this.findViewById (R.id.check);

		cancel = (ImageView) findViewById (R.id.cancel_job);

		statusIcon = (ImageView) findViewById (R.id.job_status_img);

		statusText = (TextView) findViewById (R.id.job_watting_txt);
	}

	public void bind(JobItem job, HashMap<String, FileNode> infoMap) {

		bindTitleAndIcon (job, infoMap);

		// Runs before the job is stored, so the click listener reads the job only after a full
		// bind.
		updateStatus (job.size, job.type, job.state, job.subState, job.percent, job.timestamp, job);
		this.job = job;
		// The tag lets code that holds only the view reach its job.
		setTag (this.job);
	}

	public JobItem getAssoicatedTransferJob() {
		return job;
	}

	/**
	 * Finished downloads and uploads are named from targetPath. Unfinished downloads use the
	 * cached record, or filePath when none is cached. Any other type leaves both paths and the
	 * record null and reaches the ApiException.
	 */
	private final void bindTitleAndIcon(JobItem job, HashMap<String, FileNode> infoMap) {
		final int type = job.type;
		FileNode record = null;
		ImageView icon = this.icon;
		// Scale type and icon are reset first because recycled rows keep the previous image and
		// showRetryAll's FIT_CENTER.
		icon.setScaleType (ScaleType.CENTER_CROP);
		if (ViewUtils.isImageFile (job.filePath)) {
			icon.setImageResource (R.drawable.img_default);
		} else {
			icon.setImageResource (
					FileTypeUtils.getIconResId (FileTypeUtils.getFileType (job.filePath)));
		}
		String path = null;
		String uploadpath = null;
		if (type == 2) { // download
			if (job.state == 10000) {
				path = job.targetPath;
				uploadpath = null;
			} else {
				record = infoMap.get (job.nid);
				if (record == null) {
					uploadpath = job.filePath;
					path = null;
				}
			}
		} else if (type == 1) { // upload
			path = job.targetPath;
			uploadpath = null;
		} else {
			uploadpath = null;
			path = null;
		}
		if (path != null) {
			name.setText (FileTypeUtils.getFileName (path));
			if (ViewUtils.isImageFile (path)) {
				ImageLoadHelper.displayLocalFile (icon, path);
			}
		} else if (uploadpath != null) {
			name.setText (FileTypeUtils.getFileName (uploadpath));
		} else {
			if (record == null) {
				throw new ApiException ("can not happen");
			}
			name.setText (record.name);
			if (!TextUtils.isEmpty (record.thumb1)) {
				// Cancels any pending load on this recycled ImageView so an older request cannot
				// overwrite the thumbnail.
				ImageLoader.getInstance ().cancelDisplayTask (icon);
				ImageLoadHelper.displayThumbnail (record, icon, null);
			}
		}
	}

	/**
	 * Works out three values, with -1 meaning none: show is a progress percent, show2 is a string
	 * resource and iconDrawableID is a drawable. It then sets the visibility and text of each view
	 * from them.
	 */
	private final void updateStatus(long size, int type, int state, int subState, int percent, long timestamp,
			JobItem item) {
		int show = -1;
		int show2 = -1;
		int iconDrawableID = -1;
		ViewUtils.setVisibility (cancel, View.VISIBLE);

		if (state == 1) {
			// running
			iconDrawableID = (R.drawable.job_status_down);
			if (type != 2) {
				iconDrawableID = (R.drawable.job_status_up);
			}
			show = -1;
			if (subState == 0) {
				show2 = (type == 2) ? R.string.ready_download : R.string.job_cal_hash;
			} else {
				// downloading
				show2 = (type == 2) ? R.string.downloading : R.string.uploading;
			}
			// Once subState is non-zero, the percent is raised to at least 1 so the bar shows;
			// percent 0 gives 1. Paused states do the same.
			show = subState != 0 ? Math.max (percent, 1) : -1;
		} else if (state == 0) {
			// waiting
			if (type == 2) {
				iconDrawableID = -1;
				show2 = R.string.job_waiting_down;
				show = -1;
			} else {
				iconDrawableID = -1;
				show2 = R.string.job_waiting_up;
				show = -1;
			}
		} else if (state == 1000 || state == 1010 || state == 1020) {

			// 暂停状态
			show = subState != 0 ? Math.max (percent, 1) : -1;
			if (type == 2) {
				if (state == 1020) {
					show2 = R.string.mobile_network_pause_down;
					iconDrawableID = R.drawable.job_status_pause;
				} else if (state == 1010) {
					show2 = R.string.waiting_wifi_to_download;
					iconDrawableID = R.drawable.job_status_pause;
				} else {
					show2 = R.string.pasued_download;
					iconDrawableID = R.drawable.job_status_pause;
				}
			} else if (type == 1) {
				if (state == 1020) {
					show2 = R.string.mobile_network_pause_up;
					iconDrawableID = R.drawable.job_status_pause;
				} else if (state == 1010) {
					// 等wifi
					show2 = R.string.waiting_wifi_to_upload;
					iconDrawableID = R.drawable.job_status_pause;
				} else {
					show2 = R.string.pasued_upload;
					iconDrawableID = R.drawable.job_status_pause;
				}
			} else {
				show2 = -1;
				iconDrawableID = R.drawable.job_status_pause;
			}

		} else if (state == 10000) {
			ViewUtils.setVisibility (cancel, View.GONE);
			iconDrawableID = R.drawable.job_status_finished;
			if (type == 2) {
				// 已完成
				iconDrawableID = R.drawable.job_status_finished;
				show = -1;
				show2 = R.string.job_down_finished;
			} else if (type == 1) {
				// 已上传
				iconDrawableID = R.drawable.job_status_finished;
				show = -1;
				show2 = R.string.job_up_finished;
			} else {
				show = -1;
			}
		} else if (state == 1010 || state == 4444) {
			// error
			iconDrawableID = R.drawable.job_status_fail;
			show = -1;
			show2 = -1;
		}
		// Progress ends up visible exactly when show > 0; statusText is settled again below by
		// show2.
		if (show <= 0 && show2 <= 0) {
			ViewUtils.setViewsVisibility (View.GONE, progress, statusText);
		} else {
			ViewUtils.setViewsVisibility (View.VISIBLE, progress, statusText);
		}
		if (show > 0) {
			progress.setProgress (show);
			ViewUtils.setViewsVisibility (View.GONE, statusText);
			ViewUtils.setViewsVisibility (View.VISIBLE, progress);
		} else {
			ViewUtils.setViewsVisibility (View.VISIBLE, statusText);
			ViewUtils.setViewsVisibility (View.GONE, progress);
		}

		// Cleared on every bind so a recycled row keeps no old path.
		path.setText ("");
		if (show2 > 0) {
			if (state == 10000) {
				ViewUtils.setViewsVisibility (View.VISIBLE, path);
				if (type == 2) {
					statusText.setText (sizeFormatter.formatRelative (timestamp) + " " + getResources ().getString (show2));
					// A target whose parent is the root shows the iphone label; any other target
					// shows its display form.
					String targetDir = item.targetPath;
					File file = new File (targetDir);
					String parent = file.getParent ();
					if (parent.equals (File.separator)) {
						path.setText (File.separator + getResources ().getString (R.string.iphone));
					} else {
						path.setText (FileTypeUtils.getDisplayPath (file.getAbsolutePath ()));
					}
				} else {
					statusText.setText (sizeFormatter.formatRelative (timestamp) + " " + getResources ().getString (show2));
					// Uploads show the parent folder of the local file; the root gets the
					// main_yunpan label.
					File file = new File (item.filePath);
					String parent = file.getParent ();
					if (parent.equals (File.separator)) {
						path.setText (File.separator + getResources ().getString (R.string.main_yunpan));
					} else {
						path.setText (parent);
					}
				}
			} else {
				// show2 is a resource id, so this overload loads the string.
				statusText.setText (show2);
			}
			ViewUtils.setViewsVisibility (View.VISIBLE, statusText);
		} else {
			ViewUtils.setViewsVisibility (View.GONE, statusText);
		}

		// -1 means no icon, so the status image is hidden.
		if (iconDrawableID > 0) {
			statusIcon.setImageResource (iconDrawableID);
			ViewUtils.setViewsVisibility (View.VISIBLE, statusIcon);
		} else {
			ViewUtils.setViewsVisibility (View.GONE, statusIcon);
		}

		ViewUtils.setVisibility (this.size, View.VISIBLE);
		// Example: show 25 and size 2048 give 0.25 * 2048 = 512, shown as the formatted 512 over
		// the formatted 2048.
		if (show > 0) {
			BigDecimal percentSize = new BigDecimal (show).divide (new BigDecimal (100), 2, BigDecimal.ROUND_UP);
			this.size.setText (ViewUtils.formatSize (percentSize.multiply (new BigDecimal (size)).longValue ()) + "/"
					+ ViewUtils.formatSize (size));
		} else {
			this.size.setText (ViewUtils.formatSize (size));
		}

	}

	/**
	 * A later bind restores the row, because bindTitleAndIcon resets the icon and updateStatus
	 * makes cancel, size and statusIcon visible again.
	 */
	public void showRetryAll() {
		final ImageView icon = this.icon;
		icon.setScaleType (ScaleType.FIT_CENTER);
		icon.setImageResource (R.drawable.restart);
		icon.refreshDrawableState ();
		ViewUtils.setViewsVisibility (View.GONE, progress, statusText);
		name.setText (R.string.retry_all_fail_job);
		ViewUtils.setVisibility (statusIcon, View.INVISIBLE);
		ViewUtils.setVisibility (cancel, View.INVISIBLE);
		ViewUtils.setVisibility (this.size, View.INVISIBLE);

	}

}
