package com.qihoo.yunpan.favorite;

/**
 * 视图显示状态
 */
enum ViewState {
    /**
     * Normal item list.
     */
    List,
    /**
     * Loading; entered from the retry button.
     */
    Progress,
    /** 无数据 */
    Empty,
    /** 网络错误 */
    NetError;
}
