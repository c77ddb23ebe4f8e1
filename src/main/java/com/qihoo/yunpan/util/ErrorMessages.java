/*
 * Maps server error numbers to user-facing messages using two parallel string-array resources,
 * errno and errmsg, loaded when the class initializes. getMessage unwraps a GeneralInfo and defers
 * to getMessageForCode, which finds the first errnoCodes entry containing the code and returns the
 * errmsg at the same index. Index 1 of errmsgs is the fallback for every unmatched or empty case.
 */
package com.qihoo.yunpan.util;

import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.http.model.GeneralInfo;

/**
 * 错误信息类
 */
public final class ErrorMessages {

	public static String[] errnoCodes = YunpanApp.getApp().getResources()
			.getStringArray(R.array.errno);
	public static String[] errmsgs = YunpanApp.getApp().getResources()
			.getStringArray(R.array.errmsg);

	/**
	 * 根据GeneralInfo信息，获取对应的errmsg信息
	 * 
	 * @param errinfo
	 *            错误信息
	 * @return 错误提示
	 */
	public static String getMessage(GeneralInfo errinfo) {
		if (errinfo == null || TextUtils.isEmpty(errinfo.errno)) {
			return errmsgs[1];
		} else {
			// For errno 9999, the server's own errmsg is shown instead of a local lookup.
			if (errinfo.errno.equals("9999")) {
				return errinfo.errmsg;
			} else {
				return getMessageForCode(errinfo.errno);
			}
		}
	}

	/**
	 * 根据错误代码返回错误信息
	 * 
	 * @param errcode
	 *            错误代码
	 * @return 错误提示
	 */
	public static String getMessageForCode(String errcode) {

		// 错误处理数据为空，重新载入数据
		if (null == errnoCodes || null == errmsgs) {
			errnoCodes = YunpanApp.getApp().getResources()
					.getStringArray(R.array.errno);
			errmsgs = YunpanApp.getApp().getResources()
					.getStringArray(R.array.errmsg);
		}

		if (!TextUtils.isEmpty(errcode)) {
			for (int i = 0; i < errnoCodes.length; i++) {
				// Matching is by substring, not equality: errcode "10" matches an entry "1005" if
				// that entry comes first.
				if (errnoCodes[i].indexOf(errcode) >= 0) {

					// Guards against errmsgs being shorter than errnoCodes. A match past its end
					// keeps scanning.
					if (i < errmsgs.length) {
						return errmsgs[i];
					}
				}
			}
		}
		return errmsgs[1];
	}

}
