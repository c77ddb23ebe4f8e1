/*
 * Mutable record describing one listed item: text fields, a numeric type, file metadata and an
 * optional icon bitmap. The type constants feed isTypeActive and isTypeVisible, while getLabel
 * chooses between alias and title. String fields start empty and long fields start at -1, except
 * key and path, which start as null. Setters store whatever they are given, null included.
 */
package com.qihoo360.mobilesafe.usersafecenter.info;

import android.graphics.Bitmap;

import java.util.Locale;

public class ItemInfo {
    /**
     * The type codes are not contiguous; only the exact values tested by the two type predicates
     * matter.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_REMOTE = 4;
    public static final int TYPE_SYSTEM = 6;

    private boolean checked = false;
    private String key;
    private int type = TYPE_NONE;
    private String title = "";
    private String summary = "";
    private String subtitle = "";
    private String description = "";
    private String packageName = "";
    private boolean hidden = false;
    private String alias = "";
    private String note = "";
    private String detail = "";
    private String sourceText = "";

    /**
     * A value of -1 marks lastModified, size and duration as not yet set.
     */
    private long lastModified = -1;
    private long size = -1;
    private long duration = -1;
    private String path = null;
    private Bitmap icon = null;

    public ItemInfo() {
    }

    /**
     * The title is stored as given, so passing null makes both getTitle and getLabel return null.
     */
    public ItemInfo(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public ItemInfo(int type, String title, String packageName) {
        this.type = type;
        this.title = title;
        this.packageName = packageName;
    }

    /**
     * Summary, alias, note, detail and sourceText keep their empty defaults here.
     */
    public ItemInfo(int type, String title, String subtitle, String description, String packageName) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.packageName = packageName;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setIcon(Bitmap icon) {
        // The previous bitmap is recycled unless it already was or is the bitmap passed in.
        // It must not be drawn elsewhere afterwards.
        if (this.icon != null && this.icon != icon && !this.icon.isRecycled()) {
            this.icon.recycle();
        }
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSummary(String s) {
        this.summary = s;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSubtitle(String subTitle) {
        this.subtitle = subTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Always returns the title; unlike getLabel, it ignores alias.
     */
    public String getDisplayName() {
        return this.title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDescription() {
        return this.description;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setSourceText(String sourceText) {
        // Only the literal text "null" becomes empty; a real null is stored as null.
        if (sourceText != null && sourceText.equals("null")) {
            sourceText = "";
        }
        this.sourceText = sourceText;
    }

    public String getLabel() {
        String label;
        // Locale.ENGLISH keeps the upper-casing independent of the device locale. For example,
        // alias "360u_x" is returned, while alias "abc" falls back to the title.
        if (alias != null && alias.toUpperCase(Locale.ENGLISH).startsWith("360U")) {
            label = alias;
        } else {
            label = this.title;
        }
        return label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isTypeActive() {
        // True for TYPE_LOCAL, TYPE_REMOTE and any unlisted code; false only for TYPE_NONE and
        // TYPE_SYSTEM.
        return (type != TYPE_NONE && type != TYPE_SYSTEM);
    }

    public void setPath(String filePath) {
        path = filePath;
    }

    public boolean isTypeVisible() {
        // Stricter than isTypeActive: TYPE_REMOTE counts as active but not visible, so only
        // TYPE_LOCAL or unlisted codes pass here.
        return type != TYPE_NONE && type != TYPE_REMOTE && type != TYPE_SYSTEM;
    }

    public String getAlias() {
        return alias;
    }

    public String getNote() {
        return note;
    }

    public String getDetail() {
        return detail;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getKey() {
        return key;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The returned bitmap may be recycled by a later setIcon call that passes a different bitmap.
     */
    public Bitmap getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

}
