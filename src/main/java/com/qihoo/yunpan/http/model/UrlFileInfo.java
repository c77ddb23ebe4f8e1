/*
 * Reads a .url shortcut file and opens its link. parseUrlFile loads the file as Java Properties
 * and copies its URL and IconFile keys. It sets the inherited errno to "0" on success and "-1" on
 * an exception. The path constructor runs the parse at once, and openURL starts a browsable VIEW
 * intent for the stored URL.
 */
package com.qihoo.yunpan.http.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class UrlFileInfo extends GeneralInfo
{
	public String URL;
	public String IconFile;
	
	public UrlFileInfo()
	{
		URL = "";
		IconFile = "";
	}
	
	public UrlFileInfo(String fullPath)
	{
		URL = "";
		IconFile = "";
		parseUrlFile(fullPath);
	}
	
	/**
	 * Does nothing unless the context, the info and a non-empty URL are all present.
	 */
	public static void openURL(Context context, UrlFileInfo info)
	{
		if(context != null 
			&& info != null 
			&& info.URL != null 
			&& !info.URL.equals(""))
		{
			Intent intent= new Intent();     
	        intent.setAction("android.intent.action.VIEW");    
	        intent.addCategory("android.intent.category.BROWSABLE");
	        Uri content_url = Uri.parse(info.URL);     
	        intent.setData(content_url);          
	        context.startActivity(intent); 	
		}		
	}
	
	/**
	 * Returns false and leaves the fields unchanged for a null, empty or non-.url path, or for a
	 * missing file. The suffix check ignores case, so NAME.URL is accepted.
	 */
	public boolean parseUrlFile(String fullPath)
	{
		boolean ret = false;
		try 
		{
			if(fullPath != null 
				&& !fullPath.equals("")
				&& fullPath.toLowerCase().endsWith(".url"))
			{
				File file = new File(fullPath);
				if(file.exists())
				{
					FileInputStream inputStream= new FileInputStream(file);
					try
					{
						Properties prop = new Properties();
						prop.load(inputStream);
						// getProperty returns null for an absent key, so URL or IconFile can be
						// null after a successful parse.
						URL = prop.getProperty("URL");
						IconFile = prop.getProperty("IconFile");
						errno = "0";
						ret = true;
					}
					finally
					{
						// Closes the stream even when load throws; that exception then reaches the
						// outer catch.
						inputStream.close();
					}
				}
			}
		}
		catch (Exception e) 
		{
			 // On any exception both fields are reset to empty, errno becomes "-1" and the method
			 // returns false.
			 e.printStackTrace();
			 errno = "-1";
			 URL = "";
			 IconFile = "";
		}
		
		return ret;
	}
}
