package com.dravatix.videorecovery;

/**
 * GALLERY items come from MediaStore; NOMEDIA items from hidden folders.
 */
public enum MediaSource {
    GALLERY,
    /**
     * The tests get this for dot folders, .nomedia folders and the hide folder.
     */
    NOMEDIA
}
