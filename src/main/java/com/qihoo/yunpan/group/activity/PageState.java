/*
 * The two page states that GroupActivity.showState switches between: the content list or the
 * loading animation.
 */
package com.qihoo.yunpan.group.activity;

enum PageState {
	List,
	Progress
}
