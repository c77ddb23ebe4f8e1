package com.qihoo.yunpan.core.db;

/**
 * Adds nothing to TransferContract. All members are inherited.
 */
public class TransferTableHelper extends TransferContract {
}
