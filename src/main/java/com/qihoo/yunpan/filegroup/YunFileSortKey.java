/*
 * The field that YunFileSorter.sortFiles orders by; a null key means modify_time.
 */
package com.qihoo.yunpan.filegroup;

public enum YunFileSortKey {
    modify_time, name
}
