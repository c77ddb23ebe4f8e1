package com.qihoo.yunpan.core.beans;

/**
 * A file of a list shown in sections: the node and the title of its section.
 */
public class FileEntry {
    public FileNode node;
    public String sectionTitle;

    public FileNode getNode() {
        return node;
    }

    public void setFileNode(FileNode node) {
        this.node = node;
    }

    public void setGroupTitle(String title) {
        this.sectionTitle = title;
    }
}
