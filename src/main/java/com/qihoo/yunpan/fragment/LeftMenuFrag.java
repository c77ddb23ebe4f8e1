package com.qihoo.yunpan.fragment;

/**
 * The left-hand panel of the main screen's sliding menu. Its entries are not in the files, so the
 * panel is an empty fragment that only holds its place in the menu.
 */
public class LeftMenuFrag extends BaseFragment {
}
