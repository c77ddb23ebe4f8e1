package com.qihoo.yunpan.core.beans.transfer;

import com.qihoo.yunpan.core.beans.block.BlockEntry;

import java.util.List;

public class BlockList {
	public String name;
	
	/**
	 * The blocks in the list.
	 */
	public List<BlockEntry> blocks;
	
	/**
	 * name defaults to empty; blocks stays null until a caller assigns it.
	 */
	public BlockList() {
		name = "";
	}
	
}
