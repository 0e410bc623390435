/*
 * Single-method callback taking a File; restore completion passes null.
 */
package com.dravatix.videorecovery;

import java.io.File;

public interface FileCallback {
    public void onFile(File file);
}
