/*
 * Pairs a scanned file with the source it was found in. Both fields have setters, so code holding
 * an item can point it at a new file or source after moving it.
 */
package com.dravatix.videorecovery;

import java.io.File;

/**
 * One file found by the scan, with where it was found.
 */
public class MediaItem {
    private File file;
    private MediaSource location;

    public MediaItem(File file, MediaSource location) {
        this.file = file;
        this.location = location;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public MediaSource getLocation() {
        return location;
    }

    public void setLocation(MediaSource location) {
        this.location = location;
    }
}
