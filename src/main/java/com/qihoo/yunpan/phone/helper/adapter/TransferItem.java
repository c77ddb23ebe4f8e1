package com.qihoo.yunpan.phone.helper.adapter;

/**
 * A transfer list row under the names the transfer screen reads: status is state, remotePath the
 * cloud path, localPath the file on the phone, fileName its name. actionType 1 marks the "retry
 * all" row; category is the file's kind.
 */
public class TransferItem extends JobItem {
    public int status;
    public String remotePath;
    public String localPath;
    public String fileName = "";
    public int category;
    public int actionType;
}
