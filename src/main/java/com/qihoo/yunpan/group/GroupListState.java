package com.qihoo.yunpan.group;

/**
 * Which of the three views the group list screen shows.
 */
enum GroupListState {
	/**
	 * show the list
	 */
	List,
	/**
	 * show an error message
	 */
	Error,
	/**
	 * show a progress bar
	 */
	Progress;
}
