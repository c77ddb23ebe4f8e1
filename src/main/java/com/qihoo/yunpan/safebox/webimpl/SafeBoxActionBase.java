/*
 * Base holder for an action name and version, plus a static test for download URLs.
 */
package com.qihoo.yunpan.safebox.webimpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SafeBoxActionBase {

	public String action = "";
	public String version = "";
	public static boolean checkIsDownloadUrl(String url){
		String patternStr = "^http(s)?:\\/\\/dl[0-9]{1,}.storage.example\\/.*";//下载地址的正则表达式
		Pattern pattern = Pattern.compile(patternStr);//编译正则表达式
		Matcher matcher = pattern.matcher(url);//创建匹配器
		return matcher.matches();//查看是否匹配(全部)
	}
	
}
