package com.qihoo.yunpan.core.beans;

/**
 * A text saved to the favorites from the browser (File.getCategoryList): its id, title, size,
 * intro, the page it came from and its times (mtime in milliseconds, as text). content holds the
 * text once it is read, shareContent the text a share sends.
 */
public class CategoryItem extends FileNode {
    private static final long serialVersionUID = 1L;

    public long id;
    public String fileName;
    public long fileSize;
    public String intro;
    public String referer;
    public long ctime;
    public String content;
    public String shareContent;
}
