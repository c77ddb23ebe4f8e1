/*
 * Three category constants: group files, all files and operation history.
 */
package com.qihoo.yunpan.fragment;

public enum FileCategory {

	GroupFile, 
    AllFile,
    OperateHistroy
}
