package com.qihoo.yunpan.phone.activity;

/**
 *  记录状态后可选值
 */
enum RecordState {
    /**
     * 列表状态
     */
    ListView, 
    /**
     * 进度状态
     */
    Progress, 
    /**
     * 空状态
     */
    Empty
}
