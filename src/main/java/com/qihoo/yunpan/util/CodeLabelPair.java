/*
 * Holds an integer code paired with its text label, both set once at construction.
 */
package com.qihoo.yunpan.util;

/**
 * 代码-描述对
 */
final class CodeLabelPair {
	/** 代码 */
	int code;
	/** 描述 */
	String label;

	CodeLabelPair(int code, String label) {
		this.code = code;
		this.label = label;
	}
}
