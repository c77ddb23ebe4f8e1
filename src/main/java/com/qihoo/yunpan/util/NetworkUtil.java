/*
 * Answers questions about the device's current connection by inspecting the active NetworkInfo. It
 * gets that from a ConnectivityManager fetched from the application context on first use and
 * cached in a static field. Both the general and the type-specific checks require the active
 * network to be available and connected, and the type check also compares its type. The wifi/3g
 * name and the boolean helpers are built on these checks, and the one-line methods at the end are
 * aliases that forward to them. notifyWapApn combines these checks with a query of the preferred
 * APN and posts a notification that opens the APN settings screen.
 */
package com.qihoo.yunpan.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;

/**
 * 网络连接状态类
 */
public final class NetworkUtil {

	/**
	 * 是否有可用的网络连接
	 * 
	 * @return true or false
	 */
	public static boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when there is no active network, which is reported as
		// false.
		NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断网络类型
	 * 
	 * @param type
	 *            :ConnectivityManager.TYPE_WIFI or ConnectivityManager.TYPE_MOBILE
	 * @return true or false
	 */
	private static boolean isNetworkTypeConnected(int type) {
		NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
		// Only the active network is tested, so a TYPE_MOBILE query returns false whenever Wi-Fi
		// is the active one, even if mobile data is also up.
		if (networkInfo != null && networkInfo.getType() == type && networkInfo.isAvailable() && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取网络类型
	 * 
	 * @return String > wifi/3g/unknown
	 */
	public static String getNetworkTypeName() {
		String networkType = "unknown";
		try {
			// wifi
			if (isNetworkTypeConnected(ConnectivityManager.TYPE_WIFI)) {
				networkType = "wifi";
				// mobile
			} else if (isNetworkTypeConnected(ConnectivityManager.TYPE_MOBILE)) {
				// The label "3g" covers every TYPE_MOBILE connection, whatever its actual
				// generation.
				networkType = "3g";
			}
		} catch (Exception e) {
			e.printStackTrace();
			networkType = "unknown";
		}

		return networkType;
	}

	/**
	 * 获取网络的APN
	 * 
	 * @param activity
	 *            上下文
	 * @return APN名称，无法获取时为unknown
	 */
	private static String getApnName(Activity activity) {
		String apnStr = "unknown";
		Cursor mCursor = null;
		try {
			if (activity != null) {
				final Uri PREFERRED_APN_URI = Uri
						.parse("content://telephony/carriers/preferapn");
				mCursor = activity.getContentResolver().query(
						PREFERRED_APN_URI, new String[] { "apn" }, null, null,
						null);
				if (mCursor != null) {
					// Only the first row is read, and the break ends the loop after it. An empty
					// cursor leaves "unknown".
					while (mCursor.moveToNext()) {
						apnStr = mCursor.getString(mCursor
								.getColumnIndex("apn"));
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return apnStr;
	}

	/**
	 * 当处于3g网络且apn为wap时,发送一条通知提醒用户改变apn
	 * 
	 * @param activity
	 *            上下文
	 */
	private static void notifyWapApn(Activity activity) {
		// With short-circuit evaluation, the APN query runs only on a mobile connection. The
		// "unknown" fallback never contains "wap", so it posts nothing.
		if (isNetworkAvailable() && getNetworkTypeName().equals("3g")
				&& getApnName(activity).toLowerCase().contains("wap")) {
			if (activity != null) {
				// 通知用户前往APN设置
				NotificationManager mNotificationManager = (NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// 定义Notification的各种属性
				Notification mNotification = new Notification(
						R.drawable.icon,
						activity.getString(R.string.network_tip),
						System.currentTimeMillis());
				// FLAG_AUTO_CANCEL removes the notification once the user taps it.
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;

				Intent apn_intent = new Intent("android.settings.APN_SETTINGS");
				apn_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				// R.string.app_name is both the request code here and the notification id below,
				// so a repeat call replaces the existing notification rather than adding another.
				PendingIntent contentIntent = PendingIntent.getActivity(
						activity, R.string.app_name, apn_intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				mNotification.setLatestEventInfo(activity,
						activity.getString(R.string.network_tip),
						activity.getString(R.string.network_wap_tip),
						contentIntent);

				mNotificationManager.notify(R.string.app_name, mNotification);
			}
		}
	}

	/**
	 * 是否是wifi
	 */
	public static boolean isWifiConnected() {
		return isNetworkTypeConnected(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * 是不是3g
	 */
	public static boolean is3gConnected() {
		return isNetworkTypeConnected(ConnectivityManager.TYPE_MOBILE);
	}

	private static ConnectivityManager connectivityManager = null;

	private static ConnectivityManager getConnectivityManager() {
		// The first caller initializes the cached manager from the application context, and later
		// calls reuse it.
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) YunpanApp.getApp()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivityManager;
	}

	private static int getTelephonyNetworkType() {
		return ((TelephonyManager) YunpanApp.getApp().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
	}

	public static boolean isConnected() {
		return isNetworkAvailable();
	}

	public static boolean isOffline() {
		return !isNetworkAvailable();
	}

	public static boolean isMobileConnection() {
		// isMobileConnection and isMobileNetwork both return exactly is3gConnected.
		return is3gConnected();
	}

	public static boolean isMobileNetwork() {
		return is3gConnected();
	}

	public static String getNetworkType() {
		return getNetworkTypeName();
	}
}
