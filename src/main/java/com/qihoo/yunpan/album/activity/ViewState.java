package com.qihoo.yunpan.album.activity;

/**
 * Which panel of an album page shows: the list, the loading spinner, the empty text or the
 * network error.
 */
enum ViewState {
    List,
    Progress,
    Empty,
    NetError
}
