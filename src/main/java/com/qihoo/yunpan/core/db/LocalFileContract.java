package com.qihoo.yunpan.core.db;

/**
 * Declares nothing itself: the local file table's columns are those of TransferContract.
 */
public class LocalFileContract extends TransferContract {

}
