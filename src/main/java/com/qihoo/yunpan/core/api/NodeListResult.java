/*
 * Plain holder for a page of nodes and its metadata, such as name, total, offset, version and
 * returned count. nodeList starts as an empty list, while nodes starts as null.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;

/**
 * NodeList with some meta information
 */
public class NodeListResult {
	
	public ArrayList<FileNode> nodes = null;
	
	public String name = null;
	
	public int total = 0;
	
	public int offset = 0;

	public int version = 0;

	public int uv = 0;

	public int returnCount = 0;

	public String gsp = null;

	public String spnid = null;

	public ArrayList<FileNode> nodeList = new ArrayList<FileNode>();

}
