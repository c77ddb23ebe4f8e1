package com.qihoo.yunpan.core.db;

/**
 * Adds nothing to BaseTableContract. All members are inherited.
 */
public class TransferTableHelper extends BaseTableContract {
}
