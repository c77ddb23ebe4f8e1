/*
 * Holds one file-type entry whose four values are fixed by the constructor and only read
 * afterwards.
 */
package com.qihoo360.groupshare.utils;

/** One row of MimeTypeUtils' table: an extension, its MIME type, its icon and its category. */
public class MimeTypeUtils$MimeType {
    private final String extension;
    private final String mimeType;
    private final int iconRes;
    private final MimeTypeUtils$MimeType$Category category;

    /**
     * Arguments are stored as given, without any checks, so a null extension, MIME type or
     * category reaches the callers of the getters unchanged.
     */
    public MimeTypeUtils$MimeType(String extension, String mimeType, int iconRes,
            MimeTypeUtils$MimeType$Category category) {
        this.extension = extension;
        this.mimeType = mimeType;
        this.iconRes = iconRes;
        this.category = category;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public MimeTypeUtils$MimeType$Category getCategory() {
        return category;
    }
}
