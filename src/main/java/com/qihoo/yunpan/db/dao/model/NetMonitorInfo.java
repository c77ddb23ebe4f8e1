/*
 * Network timing record: the constructor captures the carrier and network type once, and
 * flushBegintime and flushEndtime stamp start and end as local-time strings. Carrier comes from
 * the SIM's IMSI prefix, network type from NetworkUtil or TelephonyManager, and each falls back to
 * "OTHER" when unknown or on any exception. begintime and endtime stay empty until the flush
 * methods are called.
 */
package com.qihoo.yunpan.db.dao.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.util.NetworkUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class NetMonitorInfo {

	/**
	 * Carrier and network type are read only here, so a record keeps the values from the moment it
	 * was built even if the connection changes later.
	 */
	public NetMonitorInfo() {
		id = -1;
		action_type = "1";
		service_provider = getProviderName(); 
		net_type = getNetType();
		file_size = 0;
		begintime = "";
		endtime = "";
	}

	public int id;
	public String action_type;
	public String service_provider;
	public String net_type;
	public long file_size;
	public String begintime;
	public String endtime;

	/**
	 * Uses a new formatter and the device's default time zone on each call; a clock reading of
	 * 14:05:09 ends the string in "140509".
	 */
	private String getCurrentTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}

	public void flushBegintime(){
		begintime = getCurrentTime();
	}
	
	public void flushEndtime(){
		endtime = getCurrentTime();
	}
	
	/**
	 * Matches five-digit IMSI prefixes: 46000 or 46002 give CM, 46001 gives CU, 46003 gives CT.
	 * Any other prefix, a null IMSI or an exception such as a missing phone-state permission keeps
	 * "OTHER".
	 */
	private String getProviderName() {

		String providersName = "OTHER";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) YunpanApp
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager != null) {
				String IMSI = telephonyManager.getSubscriberId();

				// IMSI号前面3位460是国家，紧接着后面2位是运营商
				if (IMSI != null) {
					if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
					{
						// 中国移动
						providersName = "CM";

					} else if (IMSI.startsWith("46001")) {
						providersName = "CU";// 中国联通

					} else if (IMSI.startsWith("46003")) {
						providersName = "CT";// 中国电信
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return providersName;
	} // getProviderName

	/**
	 * Returns "wifi" when NetworkUtil reports it; otherwise maps nine TelephonyManager radio types
	 * to labels, and any other type, LTE included, keeps "OTHER".
	 */
	private String getNetType() {

		String netType = "OTHER";

		try {

			// 如果是WiFi
			if (NetworkUtil.getNetworkType().equals("wifi")) {
				netType = "wifi";
			}
			// 如果是移动网络
			else {


				TelephonyManager telephonyManager = (TelephonyManager) YunpanApp
						.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

				if (telephonyManager != null) {
					switch (telephonyManager.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
						netType = "GPRS";
						break;

					case TelephonyManager.NETWORK_TYPE_CDMA:
						netType = "CDMA";
						break;

					case TelephonyManager.NETWORK_TYPE_HSPA:
						netType = "HSPA";
						break;

					case TelephonyManager.NETWORK_TYPE_EDGE:
						netType = "EDGE";
						break;

					case TelephonyManager.NETWORK_TYPE_UMTS:
						netType = "UMTS";
						break;

					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						netType = "EVDO0";
						break;

					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						netType = "EVDOA";
						break;

					case TelephonyManager.NETWORK_TYPE_HSDPA:
						netType = "HSDPA";
						break;

					case TelephonyManager.NETWORK_TYPE_HSUPA:
						netType = "HSUPA";
						break;

					default:
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return netType;

	} // getNetType
}
