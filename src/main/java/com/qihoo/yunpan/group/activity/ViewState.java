package com.qihoo.yunpan.group.activity;

/**
 * The states GroupFileListView.showState switches between.
 */
enum ViewState {
	List, Progress, Empty, NetError
}
