/*
 * Names the four views GroupFileActivity switches between: list, error, progress and empty.
 */
package com.qihoo.yunpan;

enum GroupFileViewState {
    List,
    Error,
    Progress,
    Empty;

}
