/*
 * Base for safe box requests, carrying an action and a version string, plus a check on whether a
 * URL points at a download host.
 */
package com.qihoo.yunpan.http.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SafeBoxActionBase 
{
	public String action;
	public String version;
	
	public SafeBoxActionBase()
	{
		action = "";
		version = "";
	}
	
	/**
	 * The whole string must match: http or https, then a host starting with dl and one or more
	 * digits, then any path. A null url throws inside Pattern.matcher.
	 */
	public static boolean checkIsDownloadUrl(String url)
	{
		String reg = "^http(s)?:\\/\\/dl[0-9]{1,}\\.cloud\\.example\\/.*";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(url);
		return matcher.matches();
	}
}
