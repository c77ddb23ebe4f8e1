/*
 * Display states of the file list screen; the retry listener sets Progress.
 */
package com.qihoo.yunpan.phone.fragment;

public enum FileListState {
	List, Progress, Empty, NetError;
}
