package com.qihoo.yunpan.core.beans;

import org.apache.http.entity.ContentType;

import java.io.File;

/**
 * One file part of a multipart upload request: the form field, the file and how it is sent.
 */
public class UploadBlockData {
    public String partName;
    public File file;
    public ContentType contentType = ContentType.DEFAULT_BINARY;
    public String fileName;
}
