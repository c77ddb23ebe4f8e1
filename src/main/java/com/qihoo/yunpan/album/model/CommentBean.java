package com.qihoo.yunpan.album.model;

import java.io.Serializable;

/**
 * A comment on a photo: who wrote it, its text and when (createTime in seconds, displayTime as
 * shown).
 */
public class CommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String qid;
    public String nickname;
    public String content;
    public long createTime;
    public String displayTime;
}
