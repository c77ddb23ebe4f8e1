package com.qihoo.yunpan.core.db;

/**
 * Declares nothing itself. Every member comes from BaseTableContract.
 */
public class LocalFileContract extends BaseTableContract {

}
