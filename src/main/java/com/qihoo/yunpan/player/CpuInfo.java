/*
 * CPU fields parsed from /proc/cpuinfo; empty strings and -1 mean the field was not found.
 */
package com.qihoo.yunpan.player;

/**
 * CPU信息
 *
 */
public class CpuInfo {
	public String cpuArch = "";
	public int cpuFamily = -1;
	public String cpuFeatures = "";
}
