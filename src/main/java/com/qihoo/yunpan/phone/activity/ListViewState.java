/*
 * The three display states a list screen can be in.
 */
package com.qihoo.yunpan.phone.activity;

enum ListViewState {
	List,
	Progress,
	Empty,
}
