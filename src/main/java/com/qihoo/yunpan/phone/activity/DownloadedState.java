/*
 * Display states of the downloaded list: list, progress or empty.
 */
package com.qihoo.yunpan.phone.activity;

enum DownloadedState {
    List, Progress, Empty
}
