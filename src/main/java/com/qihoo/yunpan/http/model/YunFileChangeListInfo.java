/*
 * Reply holding a list of changed Nodes, with getNode looking one up by nid.
 */
package com.qihoo.yunpan.http.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class YunFileChangeListInfo extends GeneralInfo
{
	public Data data;

	/**
	 * Scans in order and returns the first node whose nid equals the argument, skipping null
	 * entries. An empty nid, missing data or list, or no match gives null.
	 */
	public Node getNode(String nid)
	{
		Node node = null;
		if (TextUtils.isEmpty(nid) == false && data != null && data.node_list != null
				&& data.node_list.isEmpty() == false)
		{
			int count = data.node_list.size();
			for (int i = 0; i < count; ++i)
			{
				node = data.node_list.get(i);
				if (node != null && TextUtils.isEmpty(node.nid) == false && node.nid.equals(nid))
				{
					return node;
				}
			}
		}
		return null;
	}

	public class Data
	{
		public ArrayList<Node> node_list;

	}
}
