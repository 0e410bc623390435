/*
 * Static state shared by the scan, the display and the restore: hidden finds per folder, gallery
 * images, the merged display list, and a LiveData feed of hidden finds.
 */
package com.dravatix.videorecovery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RecoveryData {
    public static androidx.lifecycle.MutableLiveData<ArrayList<MediaItem>> liveFiles = new androidx.lifecycle.MutableLiveData<>();
    public static ArrayList<MediaItem> nomediaFiles = new ArrayList<>();
    public static HashMap<String, ArrayList<File>> folderFiles = new HashMap<>();
    public static ArrayList<String> scannedFolders  = new ArrayList<>();
    public static ArrayList<MediaItem> galleryFiles = new ArrayList<>();
    public static ArrayList<MediaItem> displayFiles = new ArrayList<>();
}
