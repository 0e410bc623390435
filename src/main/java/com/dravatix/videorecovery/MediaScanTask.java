/*
 * Collects media for recovery in the background. It first reads every existing image path that
 * MediaStore lists, then walks the given folders recursively and keeps .mp4 and .gif files found
 * inside hidden folders. Results go into the static lists of RecoveryData, and each hidden find is
 * also published to liveFiles while the walk runs. When the task finishes, the main thread
 * rebuilds the display list from the hidden and gallery lists and shuffles it.
 */
package com.dravatix.videorecovery;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class MediaScanTask extends AsyncTask<Void, Integer, Void> {
    Activity activity;
    ArrayList<String> folderPaths;
    public MediaScanTask(ArrayList<String> paths, Activity act ,Context context) {
        folderPaths = paths;
        activity=act;
    }
    private void queryGalleryImages(Activity activity) {
        String[] projection=new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // managedQuery leaves the cursor's lifecycle to the activity; rows come newest taken
        // first.
        Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, // Which columns to return
                null,       // Return all rows
                null,
                "datetaken DESC");
        // All the images from Gallery
        for (int i=0; i<cursor.getCount();i++) {
            cursor.moveToPosition(i);
            int dataColumn=cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            File image= new File(cursor.getString(dataColumn));
            // Rows whose file is no longer on disk are dropped.
            if (image.exists())
                RecoveryData.galleryFiles.add(new MediaItem(image,MediaSource.GALLERY));
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Gallery images are collected before the folder walk, and both finish before
        // onPostExecute merges them.
        queryGalleryImages(activity);
        // Each root starts as not hidden; a root holding a .nomedia file turns hidden on inside
        // scanFolder.
        for (int i=0;i<folderPaths.size();i++)
        scanFolder(folderPaths.get(i),false);
        return null;
    }

    /**
     * Copies the array into a list, sorts it with FileDateComparator, and writes the result back
     * into the same array. An exception from the comparator is printed and the scan goes on.
     */
    File[] sortFilesByDate(File[] files){
        // Obtain a list of File objects.
        ArrayList<File> filesList = new ArrayList<File>();
        for(File file : files){
            filesList.add(file);
        }
        try {
            // Sort the list of File objects by passing in a custom Comparator.
            Collections.sort(filesList, new FileDateComparator());
        } catch(Exception e){
            e.printStackTrace();
        }


        // Writes the sorted order back into the given array, which the caller goes on to walk.
        filesList.toArray(files);
        return files;
    }
    @Override
    protected void onPostExecute(Void cc) {
        // Runs on the main thread after the walk. Hidden items are added before gallery items, but
        // the shuffle mixes them into a random order.
        RecoveryData.displayFiles.clear();
        RecoveryData.displayFiles.addAll(RecoveryData.nomediaFiles);
        RecoveryData.displayFiles.addAll(RecoveryData.galleryFiles);
        Collections.shuffle(RecoveryData.displayFiles);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    public void scanFolder(String folder, boolean hidden) {
        File dir = new File(folder);
        File[] fileList = dir.listFiles();
        // Skips the app's restore folder PhotoRecovery_CD unless the path also contains "nomedia".
        // The check comes before the null test, so the method returns for that folder whether or
        // not it can be listed.
        if (folder.contains("PhotoRecovery_CD")&&!folder.contains("nomedia"))
            return;
            // listFiles gives null for a missing or unreadable folder, which is then skipped
            // without notice.
            if (fileList!=null ) {

                // A .nomedia marker turns hidden on for this folder, and the recursion carries it
                // to everything below.
                File nomedia = new File(folder + "/.nomedia");
                if (nomedia.exists())
                    hidden=true;
                sortFilesByDate(fileList);

                for (File f : fileList) {
                    if (f.isFile()) {
                        String imgExt = "(.*)((\\.(mp4||gif||mp4))$)";
                        Pattern imagePattern = Pattern.compile(imgExt, Pattern.CASE_INSENSITIVE);
                        // Lower-cased, so ".MP4" or ".GIF" endings are accepted as well.
                        String fileName = f.getName().toLowerCase();
                        // The endsWith test limits names to .mp4 and .gif; the file is kept only
                        // if the pattern also matches and the folder is hidden.
                        if ((fileName.endsWith(".mp4") || fileName.endsWith(".gif") || fileName.endsWith(".mp4"))) {
                            if (imagePattern.matcher(fileName).matches() && hidden) {
                                // A file already listed for this folder is skipped, so a repeat
                                // scan adds no duplicates. On a folder's first find, the folder is
                                // registered in both scannedFolders and folderFiles, so
                                // scannedFolders lists only folders with at least one hit.
                                if (!RecoveryData.folderFiles.containsKey(folder) || !RecoveryData.folderFiles.get(folder).contains(f)) {
                                    RecoveryData.nomediaFiles.add(new MediaItem(f, MediaSource.NOMEDIA));
                                    if (!RecoveryData.folderFiles.containsKey(folder)) {
                                        RecoveryData.scannedFolders.add(folder);
                                        RecoveryData.folderFiles.put(folder, new ArrayList<File>());
                                    }
                                    RecoveryData.folderFiles.get(folder).add(f);
                                    // Observers get a copy, as this thread goes on changing the
                                    // list; a new one is published after each
                                    // addition.
                                    RecoveryData.liveFiles.postValue(new ArrayList<MediaItem>(RecoveryData.nomediaFiles));

                                }
                            }

                        }

                    }
                    if (f.isDirectory()) {
                        String NOMEDIA_DIREC = "(^\\.)(.*)";
                        Pattern nomediaPattern = Pattern.compile(NOMEDIA_DIREC, Pattern.CASE_INSENSITIVE);
                        // A directory whose name starts with a dot, or any directory under a
                        // hidden one, is scanned as hidden. For example, /x/.thumbs is hidden, and
                        // so is /x/.thumbs/a.
                        if (nomediaPattern.matcher(f.getName()).matches() || hidden) {
                            scanFolder(f.getAbsolutePath(), true);
                        } else {
                            scanFolder(f.getAbsolutePath(), hidden);
                        }
                    }

                }
            }

    }
}
