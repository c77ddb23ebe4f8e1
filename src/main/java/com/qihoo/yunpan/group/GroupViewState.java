/*
 * The screen states GroupActivity switches between: list, error and progress.
 */
package com.qihoo.yunpan.group;

enum GroupViewState {

	List, Error, Progress;

}
