/*
 * States ContactBrowseHandler passes to showState for the contact screen.
 */
package com.qihoo.yunpan;

enum ContactViewState {
    ListView,
    Progress,
    Empty;
}
