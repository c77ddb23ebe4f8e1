/*
 * The two ways a transfer can go: download or upload.
 */
package com.qihoo.yunpan;

public enum TransferDirection {
    Download,
    Upload
}
