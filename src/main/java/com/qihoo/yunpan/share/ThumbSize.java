/*
 * Thumbnail sizes. TrendsApi sends the part of the name after the first underscore.
 */
package com.qihoo.yunpan.share;

/** 缩略图尺寸定义枚举值 */
public enum ThumbSize 
{
    SIZE_58_58,

    SIZE_100_85,

    SIZE_128_128,

    SIZE_138_138,

    SIZE_205_205,

    SIZE_256_256,

    SIZE_640_960,

    SIZE_800_600,

    SIZE_1280_1280,
}
