/*
 * Transfer screen tabs; each ordinal serves as the pager page index.
 */
package com.qihoo.yunpan.group.trans;

public enum DownloadTab{
	 Download,Downloaded
}
