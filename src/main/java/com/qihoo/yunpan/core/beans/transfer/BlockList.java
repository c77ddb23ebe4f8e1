/*
 * Named list of BlockInfo blocks. The name starts empty, and blocks stays null until assigned.
 */
package com.qihoo.yunpan.core.beans.transfer;

import com.qihoo.yunpan.core.beans.download.BlockInfo;

import java.util.List;

public class BlockList {
	public String name;
	
	/**
	 * The blocks in the list.
	 */
	public List<BlockInfo> blocks;
	
	public BlockList() {
		name = "";
	}
	
}
