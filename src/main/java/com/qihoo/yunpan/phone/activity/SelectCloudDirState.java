/*
 * Display states of the cloud folder picker, including a network error view.
 */
package com.qihoo.yunpan.phone.activity;

enum SelectCloudDirState {
	List,
	Progress,
	Empty,
	NetError,
}
