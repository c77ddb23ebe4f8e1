/*
 * Reply to a file import, where sync_error_path holds JSON text listing the failed paths.
 * dealErrorPath has to be called after the reply is filled; it parses that text through the shared
 * JsonParser into error_path_list. Until then the list stays empty.
 */
package com.qihoo.yunpan.http.model;

import com.qihoo.yunpan.json.JsonParser;

import java.util.ArrayList;

public class QRCodeSyncFileInfo extends GeneralInfo
{
	public String sync_error_path; /*
									* 导入错误路径列表
									*/
	public int sync_succ; /*
						   * 导入成功标识
						   */
	public ArrayList<String> error_path_list;
	
	/**
	 * Shape that sync_error_path is parsed into: an object whose list member holds the paths.
	 */
	class ErrorList
	{
		public ArrayList<String> list;
		
		ErrorList(){
			list = new ArrayList<String>();
		}
	}
	public QRCodeSyncFileInfo()
	{
		sync_error_path = "";
		sync_succ = 0;
		error_path_list = new ArrayList<String>();
	}

	/**
	 * Returns false only when parsing throws; a null or empty text, or an empty parsed list,
	 * leaves error_path_list unchanged and still returns true.
	 */
	public boolean dealErrorPath()
	{
		boolean ret = true;
		try
		{
			if (sync_error_path != null && !sync_error_path.equals(""))
			{
				ErrorList list = JsonParser.getInstance().parse(ErrorList.class, sync_error_path);
				if (list != null && list.list != null && !list.list.isEmpty())
				{
					error_path_list = list.list;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
}
