/*
 * Describes one file or folder entry in the cloud store, Serializable so it can be stored or
 * passed whole. The private type field decides the kind: isFile and isFolder compare it with the 0
 * and 1 returned by the static getters, so any other value makes both false.
 */
package com.qihoo.yunpan.http.model;

import java.io.Serializable;

public class Node implements Serializable
{
	private static final int FILE_TYPE = 0;
	private static final int FOLDER_TYPE = 1;
	private static final long serialVersionUID = 9050326444988646183L;
	public String scid;
	public String nid; // 节点 ID
	public String pid; // 父节点 ID
	public String name; // 文件名
	public long modify_time; // 修改时间
	public long create_time; // 创建时间
	public String file_hash; // 文件 hash
	private int type; // 节点类型: 0 为文件； 1为文件夹
	public long count_size;
	public int status;
	public int attribute;
	public int favorite;
	public String thumb; // 缩略图 url
	public String preview; // 预览图 url
	public int version; // 文件版本号
	public String qid;

	/**
	 * Only scid gets a default; the other strings stay null and type stays 0, so a new Node reads
	 * as a file.
	 */
	public Node()
	{
		scid = "";
	}

	public static int getFileType()
	{
		return 0;
	}

	public static int getFolderType()
	{
		return 1;
	}

	public int getType()
	{
		return type;
	}

	public boolean isFile()
	{
		return getType() == getFileType() ? true : false;
	}

	public boolean isFolder()
	{
		return getType() == getFolderType() ? true : false;
	}

	public void setType(int type)
	{
		this.type = type;
	}

}
