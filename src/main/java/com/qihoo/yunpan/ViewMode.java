/*
 * Display modes: list or grid content, or an error, progress or empty state.
 */
package com.qihoo.yunpan;

enum ViewMode {
    List,
    Grid,
    Error,
    Progress,
    Empty;
}
