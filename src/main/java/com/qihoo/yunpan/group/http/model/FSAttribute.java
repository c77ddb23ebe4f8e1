/*
 * Storage figures: total_size, used_size and count_node, each a long defaulting to zero.
 */
package com.qihoo.yunpan.group.http.model;

public class FSAttribute {
	public long total_size;
	public long used_size;
	public long count_node; 
}
