package com.qihoo.yunpan.core.db;

/**
 * No members of its own. All come from BaseShareContract.
 */
public class ShareContract extends BaseShareContract {
}
