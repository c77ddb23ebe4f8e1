/*
 * Static helpers for text. They cover digit and email checks, URL encoding and decoding with a
 * UTF-8 default, MD5 hex digests, and clipboard copy and read through the application context.
 * They also split and wrap text by widths measured with an android Paint, and convert between dp
 * and px using display density. The methods share no state beyond the TAG constant used when
 * logging errors.
 */
package com.qihoo.yunpan.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.ClipboardManager;

import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理平台公有方法类.
 */
public final class StringUtil {
	/** 相关标记. */
	private final static String TAG = "StringUtil";

	/**
	 * 判断字符串是否为数字.
	 * 
	 * @param str
	 *            判断字符串.
	 * @return 是否为数字.
	 */
	public static boolean isNumeric(String str) {
		// The pattern allows zero digits, so an empty string counts as numeric; "123" matches,
		// while "-1" and "1.5" do not. A null str throws.
		Pattern pattern = Pattern.compile("[0-9]*"); // 正整数
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是否为有效邮箱格式.
	 * 
	 * @param mailAddress
	 *            邮箱地址.
	 * @return true为正常邮箱格式，false为不正常的邮箱格式.
	 */
	public static boolean isEmail(String mailAddress) {
		boolean pos = false;
		try {
			if (mailAddress != null && !mailAddress.equals("")) {
				pos = mailAddress
						.matches("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$");

			}
		} catch (Exception e) {
		}
		return pos;
	}

	/**
	 * 将文字按每行一定宽度分段后重新拼接.
	 * 
	 * @param str
	 *            转换的文字
	 * @param width
	 *            宽度
	 * @return String 转换后的文字
	 */
	private static String splitByWidth(String str, int width) {
		String s = str;// 结果
		// Widths are measured with a default Paint, so its default text size applies; text no
		// wider than width is returned as is.
		Paint pp = new Paint();
		int nLen = str.length();
		float fPosition = pp.measureText(str);
		int nRealSize = width;// 行宽
		if (fPosition <= nRealSize) {
			return s;
		} else {
			// Number of row slots, e.g. total width 250 with width 100 gives ceil(2.5) = 3.
			int nSplitNum = (int) Math.ceil(fPosition / nRealSize);
			String[] aryList = new String[nSplitNum];
			int nStart = 0;
			int nRows = 0;
			for (int i = 1; i <= nLen; i++) {
				fPosition = pp.measureText(str, nStart, i);
				// A piece is cut once its measured width exceeds width, so each stored piece
				// includes the character that pushed it over the limit.
				if (fPosition > nRealSize) {
					aryList[nRows] = (String) str.subSequence(nStart, i);
					nRows++;
					nStart = i;
				}
				// The remainder after the last cut fills the current slot.
				if (i == nLen) {
					aryList[nRows] = (String) str.subSequence(nStart, i);
				}
			}
			StringBuffer aaaa = new StringBuffer();
			// The pieces are appended with nothing between them.
			for (int i = 0; i < nSplitNum; i++) {
				aaaa.append(aryList[i]);
			}
			return aaaa.toString();
		}
	}

	/**
	 * 将文字按每行一定宽度自动带换行符"\n"分割.
	 * 
	 * @param str
	 *            转换的文字
	 * @param size
	 *            Text每个字符的大小
	 * @param len
	 *            行宽
	 * @param addSpaceByteNum
	 *            附加缩进尺寸实际大小
	 * @return String
	 */
	private static String wrapText(String str, int size, int len,
			float addSpaceByteNum) {
		Paint pnt = new Paint();
		pnt.setTextSize(size);

		StringBuffer rst = new StringBuffer();

		int strLen = str.length(); // 自然行字数 ;

		// Pixel budget per line minus the indent, e.g. size 20, addSpaceByteNum 1.5 and len 300
		// give 300 - 30 = 270.
		int maxPerLine = len - (int) (size * addSpaceByteNum); // 根据字体大小确定每行宽度
																// ;

		int preLineEndRealIndex = 0; // 记录当前行的实际开始index ;

		int weight = 0; // 当前行权值

		for (int i = 0; i < strLen; i++) // 遍历整个字符串；
		{
			char c = str.charAt(i);
			// The int += float compound assignment truncates the running sum to int after each
			// character.
			weight += pnt.measureText(String.valueOf(c));

			if (c == '\n') // 遇到换行符；
			{
				// preLineEndRealIndex becomes i, so the newline character itself opens the next
				// appended segment and is kept in the output.
				rst.append(str.substring(preLineEndRealIndex, i));// 行开始到换行符的字符全部换行；
				preLineEndRealIndex = i; // 更新行开始的index ;
				weight = 0;
			} else {

				if (i == strLen - 1)
					// 最后一个；
				{
					rst.append(str.substring(preLineEndRealIndex, strLen)); // 最后一行全部放到rst
																			// ;
				} else {
					// On reaching the budget, text before character i is closed with "\n" and
					// character i starts the next line. The last character never triggers a break,
					// because the branch above handles it first.
					if (weight >= maxPerLine) {
						rst.append(str.substring(preLineEndRealIndex, i)).append(
								"\n"); // 满字数 ;
						preLineEndRealIndex = i; // 更新行开始的index ;
						weight = 0;
					}
				}
			}
		}
		return rst.toString();
	}

	/**
	 * 指定字符进行URL编码,将Uniclde转化成"%"加16进制数.
	 * 
	 * @param input
	 *            指定字符串
	 * @param code
	 *            字符编码
	 * @return String 编码后的字符串
	 */
	public static String urlEncode(String input, String code) {
		String output = "";
		try {
			// An empty code falls back to "utf-8". A null code throws, and an unsupported one
			// returns "" after printing the error.
			if (code.equals("")) {
				output = URLEncoder.encode(input, "utf-8");
			} else {
				output = URLEncoder.encode(input, code);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * 解码经过URL编码的字符.
	 * 
	 * @param input
	 *            指定字符串
	 * @param code
	 *            字符编码
	 * @return String 解码后的字符串
	 */
	public static String urlDecode(String input, String code) {
		String output = "";
		try {
			// Same charset rule as urlEncode: an empty code means "utf-8", and an unsupported one
			// yields "".
			if (code.equals("")) {
				output = URLDecoder.decode(input, "utf-8");
			} else {
				output = URLDecoder.decode(input, code);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return output;
	}

	private static String getMd5(String str, String iNo) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The digest covers str.getBytes() in the platform default charset.
			md.update(str.getBytes());
			byte[] byteValue = md.digest();
			StringBuffer MD5Result = new StringBuffer("");
			for (int buf1, counter = 0; counter < byteValue.length; counter++) {
				buf1 = byteValue[counter];
				// Bytes are signed, so negatives are shifted into 0..255, e.g. -1 becomes 255
				// ("ff"). Values below 16 get a leading zero, so every byte yields two hex digits
				// and the full result has 32 characters.
				if (buf1 < 0)
					buf1 += 256;
				if (buf1 < 16) {
					MD5Result.append("0");
				}
				MD5Result.append(Integer.toHexString(buf1));
			}
			// iNo "16" returns the middle 16 characters (indexes 8 to 23) of the 32-digit string;
			// null or any other value returns all 32.
			if (iNo != null) {
				if (iNo.equals("16"))
					return MD5Result.toString().substring(8, 24);
				else
					return MD5Result.toString();
			}
			return MD5Result.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only if the MD5 algorithm is unavailable.
		return "";
	}

	/**
	 * 复制字符串到剪贴板.
	 * 
	 * @param str
	 *            指定字符串
	 * @return boolean 是否成功复制
	 */
	public static boolean copyToClipboard(String str) {
		boolean result = false;
		try {
			// A null string, or any exception from the clipboard service, gives false; the
			// exception text is logged under TAG.
			if (str != null) {
				ClipboardManager cm = (ClipboardManager) YunpanApp
						.getAppContext().getSystemService(
								Context.CLIPBOARD_SERVICE);
				cm.setText(str);
				result = true;
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.toString());
			result = false;
		}
		return result;
	}

	/**
	 * 获取剪贴板文字.
	 * 
	 * @return String 剪贴板文字,获取失败时为空字符串
	 */
	private static String getClipboardText() {
		String str = "";
		try {
			ClipboardManager cm = (ClipboardManager) YunpanApp.getAppContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// The result stays an empty string when the clipboard holds no text or access fails.
			if (cm.getText() != null) {
				str = cm.getText().toString();
			}
		} catch (Exception e) {
			LogUtils.error(TAG, e.toString());
		}
		return str;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px(像素).
	 */
	private static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest, e.g. 11 dp at density
		// 1.5 gives 16.5 + 0.5 = 17 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位转成为 dp.
	 */
	private static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse, e.g. 17 px at density 1.5 gives 11.33 + 0.5, truncated to 11
		// dp.
		return (int) (pxValue / scale + 0.5f);
	}
}
