/*
 * Five file categories; ordinal order runs other, image, document, music, video.
 */
package com.qihoo.yunpan.phone.fragment;

public enum FileCategory {
    other,
    image,
    document,
    music,
    video
}
