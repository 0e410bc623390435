package com.dravatix.videorecovery;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their last-modified date, oldest first.
 */
public class FileDateComparator implements Comparator<File> {
    @Override
    public int compare(File first, File second) {
        // Long.compare avoids the overflow that subtracting two timestamps could cause. A missing
        // file reads 0, so it sorts first.
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
