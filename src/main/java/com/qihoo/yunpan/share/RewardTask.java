/*
 * Asks TaskRewardApi in the background for the reward of one task type and saves the returned
 * errno in user preferences under that type's key. Back on the UI thread, it shows a toast with
 * the rewarded size for type "119" when errno is "0" and the size is positive. RewardTaskLauncher
 * reads the saved errno to decide whether to ask again.
 */
package com.qihoo.yunpan.share;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.model.TaskRewardData;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 参与任务奖励处理
 * 
 */
final class RewardTask extends AsyncTask {
	final RewardTaskLauncher launcher;
	private Activity activity = null;
	private String taskType = "";

	public RewardTask(RewardTaskLauncher launcher, Activity paramActivity, String type8) {
		this.launcher = launcher;
		activity = paramActivity;
		taskType = type8;
	}
	
	// 将数值转换为float精度
	private static double getPrettySize(double paramValue) {
		// Returns the value narrowed to float precision, widened back to a double.
		BigDecimal value = new BigDecimal(paramValue);
		value.setScale(1, RoundingMode.HALF_UP);
		return value.floatValue();
	}

	// 字节数据按B/KB/MB/GB等单位格式化
	private static String getPrettySize(long size) {
		String prettyFormat = "B";
		// The "##0" pattern prints no decimals, so 1536 bytes, which is 1.5 KB, formats as "2KB"
		// under DecimalFormat's default half-even rounding.
		DecimalFormat fmt = new DecimalFormat("##0");
		double displaySize = 0;

		// The thresholds are powers of 1024, and 1024*1024*1024 still fits in an int.
		if (size < 1024) {
			prettyFormat = "B";
			displaySize = size;
		} else if (size < 1024 * 1024) {
			prettyFormat = "KB";
			displaySize = ((double) size / 1024);
		} else if (size < 1024 * 1024 * 1024) {
			prettyFormat = "MB";
			displaySize = ((double) size / (1024 * 1024));
		} else {
			prettyFormat = "GB";
			displaySize = ((double) size / (1024 * 1024 * 1024));
		}

		return fmt.format(getPrettySize(displaySize)) + prettyFormat;
	}
	
	// 获取任务对应的提示文本
	private String getTipText(String key) {
		String result = "";
		// Returns an empty string for an empty key, a missing activity, or any type other than
		// "9", or "622" under license code "014".
		if (key == null || key.equals("")) {
			result = "";
		} else if (activity == null) {
			result = "";
		} else if (key.equals("9")) {
			result = activity.getString(R.string.my_action_info_key9_tips);
		} else if (key.equals("622")
				&& AppPrefs.readLicenseCode().equals("014")) {
			result = activity.getString(R.string.my_action_info_key11_014_tips);
		}
		return result;
	}
	
	// 保存奖励状态信息在配置文件
	private static void saveRewardState(String taskType, TaskRewardData data) {
		// Nothing is saved without a task type and a non-empty errno.
		if (taskType == null || taskType.equals("") || data == null
				|| data.errno == null || data.errno.equals("")) {
			return;
		}

		String key = "";
		if (taskType.equals("9")) {
			key = RewardTaskLauncher.TASK_9_KEY;
		} else if (taskType.equals("622")) {
			key = RewardTaskLauncher.TASK_622_KEY;
		} else if (taskType.equals("119")) {
			key = RewardTaskLauncher.TASK_119_KEY;
		}

		// Only types 9, 622 and 119 map to keys; any other type is not saved.
		if (!key.equals("")) {
			SharedPreferences prefs = AppPrefs.getUserPrefs();
			if (prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(key, data.errno);
				// commit writes synchronously; it is reached only from doInBackground, off the UI
				// thread.
				editor.commit();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		TaskRewardData data = TaskRewardApi.getTaskReward(taskType);
		// A missing or empty errno turns the result into null, so onPostExecute shows nothing.
		if (data != null && data.errno != null && !data.errno.equals("")) {
			saveRewardState(taskType, data);
		} else {
			data = null;
		}
		return data;
	}

	@Override
	protected void onPostExecute(Object o) {
		TaskRewardData data = (TaskRewardData) o;
		try {
			// 119任务奖励成功时提示奖励的空间大小
			if (activity != null && !TextUtils.isEmpty(taskType)) {
				if (taskType.equals("119")) {	
					// reward_size is formatted by FileUtils.formatFileSize and passed as the
					// message argument.
					if (data != null && !TextUtils.isEmpty(data.errno) && data.errno.equals("0") && data.reward_size > 0) {
						String message = activity.getString(R.string.my_action_info_key119_tips, FileUtils.formatFileSize(data.reward_size));
						SystemUtils.showToastText(activity, message);
					}		
				} 
			}
		}catch(Exception e ){
			e.printStackTrace();
		}
	}

}
