/*
 * Holds a pair of free and total space figures for one storage path.
 */
package com.qihoo.yunpan.core.util;

public class SpaceInfo {
	public long free;
    public long total;
    public SpaceInfo(long free,long total) {
    	this.free = free;
    	this.total = total;
    }
}
