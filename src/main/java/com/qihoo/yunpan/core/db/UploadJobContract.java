package com.qihoo.yunpan.core.db;

/**
 * Declares no members of its own. Everything comes from BaseJobContract.
 */
public class UploadJobContract extends BaseJobContract {
}
