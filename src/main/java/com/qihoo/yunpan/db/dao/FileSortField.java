/*
 * Three fixed constants, fname, fmtime and size, spelled like the cachelist columns that TaskCache
 * reads.
 */
package com.qihoo.yunpan.db.dao;

public enum FileSortField {
	fname,
	fmtime,
	size;
}
