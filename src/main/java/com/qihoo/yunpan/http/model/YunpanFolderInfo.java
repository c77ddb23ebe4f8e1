/*
 * Collects a folder's YunFile entries split into files and subfolders. The caller picks the list
 * by which add method it calls, since neither method checks the entry's kind.
 */
package com.qihoo.yunpan.http.model;

import com.qihoo.yunpan.db.dao.model.YunFile;

import java.util.ArrayList;

public class YunpanFolderInfo
{
	public ArrayList<YunFile> fileList;
	public ArrayList<YunFile> dirList;
	
	public YunpanFolderInfo()
	{
		fileList = new ArrayList<YunFile>();
		dirList = new ArrayList<YunFile>();
	}
	
	/**
	 * Recreates dirList if it was set to null, then appends info. Returns false only for null
	 * info, so a duplicate is added again.
	 */
	public boolean addYunFileToDirList(YunFile info)
	{
		boolean ret = false;
		try
		{
			if (dirList == null)
			{
				dirList = new ArrayList<YunFile>();
			}
			
			if (info != null)
			{
				dirList.add(info);
				ret = true;
			}
		}
		catch (Exception e)
		{
			
		}
		
		return ret;
	}
	
	/**
	 * Same rule as addYunFileToDirList, applied to fileList.
	 */
	public boolean addYunFileToFileList(YunFile info)
	{
		boolean ret = false;
		try
		{
			if (fileList == null)
			{
				fileList = new ArrayList<YunFile>();
			}
			
			if (info != null)
			{
				fileList.add(info);
				ret = true;
			}
		}
		catch (Exception e)
		{
			
		}
		
		return ret;
	}
}
