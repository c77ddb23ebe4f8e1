/*
 * Display states of the trends screen: list, progress, empty, or network error.
 */
package com.qihoo.yunpan.phone.activity;

public enum TrendsListState {
    List,
    Progress,
    Empty,
    NetError;
}
