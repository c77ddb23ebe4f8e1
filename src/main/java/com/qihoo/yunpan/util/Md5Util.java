/*
 * Returns the MD5 digest of a string's bytes as 32 lowercase hex characters, or an empty string if
 * any exception occurs.
 */
package com.qihoo.yunpan.util;

import java.security.MessageDigest;

/**
 * MD5摘要工具
 */
public final class Md5Util {

	/**
	 * MD5摘要，32位小写
	 * 
	 * @param p_src
	 *            待摘要的字符串
	 * @return md5字符串，出错时为空字符串
	 */
	public static String md5(String p_src) {
		String strDes = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// on devices with another default.
			md.update(p_src.getBytes());
			byte[] bt = md.digest();
			StringBuffer des = new StringBuffer("");
			String tempStr = null;
			for (int i = 0; i < bt.length; i++) {
				int intTemp = bt[i];
				if (intTemp < 0) {
					intTemp += 256;
				}
				// Integer.toHexString drops leading zeros, so values below 16 get an explicit "0";
				// 10 becomes "0a".
				if (intTemp < 16) {
					des.append("0");
				}
				tempStr = Integer.toHexString(intTemp);
				des.append(tempStr);
			}
			strDes = des.toString();
			return strDes;
		} catch (Exception e) {
		}
		return strDes;
	}
}
