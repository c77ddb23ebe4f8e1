/*
 * Collects device model, SDK level and the app's version code and name into a serializable record,
 * with an exception-text field that starts empty.
 */
package com.qihoo.yunpan.http.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.Serializable;

public class DeviceExceptionInfo implements Serializable {
	
	private static final long serialVersionUID = -7100413305032742878L;

	// 手机设备型号
	public String deviceModel;
	
	// 手机设备SDK版本
	public String sdkVersion;
	
	// 根据当前包获取的版本号(如果未获取到,填入-1)
	public int appVersion;
	
	// 根据当前包获取的版本名称(如果未获取到,填入空串)
	public String appVersionName;

	// 异常捕捉的内容(String)
	public String exceptionContent;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DeviceExceptionInfo(Context context) {
		deviceModel = getDeviceModel();
		sdkVersion = Build.VERSION.SDK;
		// These defaults stay when context is null or the package lookup fails: version -1 and an
		// empty version name.
		appVersion = -1;
		appVersionName = "";
		exceptionContent = "";

		if (context != null) {
			try {
				// Any exception from the package manager is swallowed, leaving the defaults set
				// above.
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);

				if (pi != null) {
					this.appVersion = pi.versionCode;
					this.appVersionName = pi.versionName;
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 获取手机的型号
	 * 
	 * @return String
	 */
	String getDeviceModel() {
		// Returns "UNKNOWN" when Build.MODEL is null or reading it throws.
		String model = "UNKNOWN";
		try {
			if (Build.MODEL != null) {
				model = Build.MODEL;
			}
		} catch (Exception e) {
		}

		return model;
	}

}
