package com.qihoo.yunpan.core.db;

/**
 * Declares no members of its own. Everything comes from BaseUploadContract, the columns of the upload job tables.
 */
public class UploadJobContract extends BaseUploadContract {
}
