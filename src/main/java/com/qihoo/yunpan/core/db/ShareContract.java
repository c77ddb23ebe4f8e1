package com.qihoo.yunpan.core.db;

/**
 * No members of its own.
 */
public class ShareContract {
}
