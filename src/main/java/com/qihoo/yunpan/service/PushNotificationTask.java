/*
 * Timer task that polls a push service and posts the returned messages as system notifications.
 * Each run exits early unless the context is set, the hour lies within START_HOUR..END_HOUR and
 * the task service reports a configured state. It reads the QID, host and token from the "config"
 * prefs and the last timestamp from the account's prefs, shows messages when errno is "0", and
 * stores any returned timestamp for the next poll.
 */
package com.qihoo.yunpan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import com.qihoo.yunpan.MainActivity;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.AppPrefs;
import com.qihoo.yunpan.http.model.PushMsgList;
import com.qihoo.yunpan.share.PushApi;
import com.qihoo.yunpan.util.StringUtil;
import com.qihoo.yunpan.util.TimeUtils;

import java.util.List;
import java.util.TimerTask;

/**
 * 软件推送消息通知TimerTask
 */
public final class PushNotificationTask extends TimerTask {

	private Context context = null;
	
	public static final int RETRY_DELAY_MS = 30000;

	public static final int POLL_INTERVAL_MS = 1000 * 60 * 15;

	public static final int MAX_RETRIES = 5;

	/**
	 * 开始轮询时间
	 */
	public static final int START_HOUR = 8;

	/**
	 * 结束轮询时间
	 */
	public static final int END_HOUR = 22;
	
	/**
	 * 推送消息列表时间戳key
	 */
	private static final String TIME_STAMP_KEY = "time_stamp";
	
	public static final String PUSH_CONTENT_KEY = "push_content";

	public PushNotificationTask(Context context) {
		this.context = context;
	}

	/**
	 * Returns the installed app's versionCode, or -1 when the package lookup throws; the caller
	 * treats values not above zero as unknown.
	 */
	private int getVersionCode(){
		int curCode = -1;
		PackageManager manager;
		PackageInfo info = null;
		try {
			manager = context.getPackageManager();
			info = manager.getPackageInfo(context.getPackageName(), 0);			
			if(info != null)
				curCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return curCode;
	}
	
	/**
	 * 显示推送消息
	 *
	 * @param msgList
	 */
	private void showNotifications(List<PushMsgList.MessageInfo> msgList) {
		if (msgList == null || msgList.isEmpty() || context == null)
			return;
		int msgSize = msgList.size();
		// Seconds since the epoch, cast to int; adding the list index gives each message in one
		// batch a distinct notification id and PendingIntent request code.
		int timestamp = (int) (System.currentTimeMillis() / 1000);
		for(int i = 0; i < msgSize; i++){
			PushMsgList.MessageInfo msgInfo = msgList.get(i);
			// Messages lacking a title or content are skipped entirely.
			if(msgInfo != null && msgInfo.title != null && !msgInfo.title.equals("") && msgInfo.content != null && !msgInfo.content.equals("")){
				NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent(context, MainActivity.class);

				boolean isShow = false;
                // Type 1 is always shown; type 2 is shown only for older installs; any other type
                // builds a notification but never posts it.
                switch(msgInfo.type){
					case 1:
						isShow = true;
						break;
					case 2:
						//content中'='之后为最低版本号，当前版本号低于最低版本号时才显示
						int ipos = msgInfo.content.lastIndexOf("=");
						// Example: content "Update now=120" gives ipos 10 and minVersion "120";
						// with versionCode 100 the notice shows as "Update now". ipos must exceed
						// 0 so some text remains before the '='.
						if(ipos > 0){
							int version = getVersionCode();
							if(version > 0 && ipos + 1 < msgInfo.content.length()){
								String minVersion = msgInfo.content.substring(ipos + 1);;
								if(StringUtil.isNumeric(minVersion) && version < Integer.valueOf(minVersion)){
									isShow = true;
									//content中最低版本号不显现给用户，去掉=以后的字符串
									msgInfo.content = msgInfo.content.substring(0, ipos);
								}
							}
						}
						break;	
					default:
						break;
                }
				
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				
				// Distinct request codes keep the PendingIntents of one batch apart;
				// FLAG_UPDATE_CURRENT refreshes a matching existing one.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, timestamp + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification();
				notification.icon = R.drawable.icon_small;
				
				if(msgInfo.title != null && !msgInfo.title.equals(""))
					notification.tickerText = msgInfo.title;
				notification.defaults = Notification.DEFAULT_SOUND;
				// FLAG_AUTO_CANCEL removes the notification when the user taps it, which opens
				// MainActivity through a launcher-main intent.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				RemoteViews contentView = new RemoteViews(
						context.getPackageName(), R.layout.notification);
				contentView.setTextViewText(R.id.title, msgInfo.title);
				contentView.setTextViewText(R.id.text, msgInfo.content);
				
				notification.contentView = contentView;
				notification.contentIntent = pendingIntent;
				
				if(isShow)
					nm.notify(timestamp + i, notification);
			}
			
		}
		
	}

	/**
	 * 检查是否在START_HOUR到END_HOUR时间段内 AND 已经登陆，则进行拉消息操作，否则直接退出
	 */
	public final void run() {
		int hour = TimeUtils.getHourOfDay();
		// Both hour bounds are inclusive, so an hour value of 22 still polls.
		if (context == null || hour < START_HOUR || hour > END_HOUR || !YunpanTaskService.isConfigured(context))
			return;

		try {

			AppConfig.qidCache = YunpanTaskService.readStringPref(context, "config", AppConfig.PARAM_QID);

			//取得上次拉消息的时间戳
			String accName = AppPrefs.getUserPrefsName();
			// The timestamp is stored under the current user prefs name, so each account resumes
			// from its own last poll.
			String timeStamp = YunpanTaskService.readStringPref(context, accName, TIME_STAMP_KEY);
			
			String q_url = YunpanTaskService.readStringPref(context, "config", AppConfig.KEY_Q_URL);
			String token = YunpanTaskService.readStringPref(context, "config", AppConfig.TOKEN_KEY);

			//拉取消息
			PushApi pushApi = new PushApi();
			pushApi.host = q_url;
			pushApi.token = token;
			PushMsgList msgList = pushApi.getMsgList(timeStamp);

			//拉消息成功，显示消息
			if (msgList != null) {
				if (msgList.errno != null && msgList.errno.equals("0") && msgList.data != null && msgList.data.msg_list != null && ! msgList.data.msg_list.isEmpty()) {
					showNotifications(msgList.data.msg_list);
				}
				
				//更新时间戳
				if(msgList.data != null && msgList.data.timestamp != null && !msgList.data.timestamp.equals("")){
					YunpanTaskService.writeStringPref(context, accName, TIME_STAMP_KEY, msgList.data.timestamp);
				}				
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed; one escaping a TimerTask would end its Timer's
			// thread and stop later polls.
			e.printStackTrace();
		}
	}
}
