package com.qihoo.yunpan.fragment;

/**
 * The view the file fragment shows. Anything other than List is redrawn through applySortAndShow.
 */
enum ViewState {
    /**
     * 列表显示模式
     */
    List,
    /**
     * 网格显示模式
     */
    Grid,
    /**
     * 错误视图模式
     */
    Error,
    /**
     * 刷新中视图模式
     */
    Progress,
    /**
     * 空文件夹视图模式
     */
    Empty
}
