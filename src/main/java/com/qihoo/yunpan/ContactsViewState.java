/*
 * Display states the contacts screen switches between: list, error, progress or empty.
 */
package com.qihoo.yunpan;

enum ContactsViewState
{
    List, 
    Error, 
    Progress, 
    Empty
}
