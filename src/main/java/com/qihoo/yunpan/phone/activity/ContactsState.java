/*
 * Display states of the contacts backup page: list, progress or empty.
 */
package com.qihoo.yunpan.phone.activity;

enum ContactsState {
    List, Progress, Empty
}
