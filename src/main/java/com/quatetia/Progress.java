/*
 * Mutable byte counts and current file name, shared between the background work and the progress
 * display.
 */
package com.quatetia;

class Progress {
    Progress() {
    }

    Progress(long total, long done, String fileName) {
        this.total = total;
        this.done = done;
        this.fileName = fileName;
    }

    public long done;
    public long total;
    public String fileName;
}
