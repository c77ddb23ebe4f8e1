package com.qihoo.yunpan.fragment;

/**
 * 文件类型
 */
public enum FileKind {
    /**
     * 文件
     */
    FILE,
    /**
     * 文件夹
     */
    FOLDER,
    /**
     * 专辑
     */
    ALBUM
}
