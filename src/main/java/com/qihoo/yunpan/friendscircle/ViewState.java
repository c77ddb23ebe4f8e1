package com.qihoo.yunpan.friendscircle;

/**
 * Which view the file picker shows; NetError follows any load failure.
 */
enum ViewState {
	List,
	Progress,
	Empty,
	NetError,
}
