/*
 * Holds a pushed-message reply: a Data block with a timestamp, a returned count and MessageInfo
 * entries, each tagged with one of the three TYPE_ constants.
 */
package com.qihoo.yunpan.http.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PushMsgList extends GeneralInfo implements Serializable
{
	public static final int TYPE_OPERATION_NEWS = 1;
	public static final int TYPE_VERSION_UPDATE = 2;
	public static final int TYPE_OPEN_URL = 3;
	private static final long serialVersionUID = 7835262907871641948L;
	public Data data;

	/**
	 * Data is built here so a new instance never has a null data or msg_list.
	 */
	public PushMsgList()
	{
		data = new Data();
	}

	public class Data
	{
		public String timestamp;
		public int ret_num;
		public ArrayList<MessageInfo> msg_list;

		public Data()
		{
			msg_list = new ArrayList<MessageInfo>();
			timestamp = "";
			ret_num = 0;
		}
	};

	public class MessageInfo
	{
		public String content;
		public int type;
		public String title;

		public MessageInfo()
		{
			// -1 matches none of the TYPE_ constants, so it marks a message whose type is not set.
			type = -1;
			title = "";
			content = "";
		}
	}
}
