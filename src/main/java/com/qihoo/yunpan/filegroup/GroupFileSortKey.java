/*
 * Chooses the field that sortFiles orders by; a null key falls back to modify_time.
 */
package com.qihoo.yunpan.filegroup;

public enum GroupFileSortKey {
    modify_time, name
}
