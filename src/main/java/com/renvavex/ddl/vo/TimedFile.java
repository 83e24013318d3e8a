/*
 * Pairs a File with a timestamp supplied by the caller and orders instances by that stored value,
 * never rereading the file's current modification time.
 */
package com.renvavex.ddl.vo;

import java.io.File;

// 持有一个文件及其最后修改时间，
// 按最后修改时间倒序比较（最新的文件排在前面）
public final class TimedFile implements Comparable {

    private long lastModified;
    private File file;

    public TimedFile() {
    }

    public TimedFile(long lastModified, File file) {
        this.lastModified = lastModified;
        this.file = file;
    }

    private long getLastModified() {
        return this.lastModified;
    }

    private void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final File getFile() {
        return this.file;
    }

    private void setFile(File file) {
        this.file = file;
    }

    private int compareLastModified(TimedFile timedFile) {
        return Long.compare(timedFile.lastModified, this.lastModified);
    }

    @Override
    public final int compareTo(Object o) {
        // Because this implements the raw Comparable, comparing with anything other than a
        // TimedFile throws ClassCastException.
        TimedFile timedFile = (TimedFile) o;
        // The arguments are swapped to get descending order: with this at 200 and the other at
        // 100, Long.compare(100, 200) returns -1, so this sorts first.
        return Long.compare(timedFile.lastModified, this.lastModified);
    }
}
