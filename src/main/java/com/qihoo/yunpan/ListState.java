/*
 * Display states given to showPageState: the list, progress, or the empty-page text.
 */
package com.qihoo.yunpan;

enum ListState {
    List,
    Progress,
    Empty
}
