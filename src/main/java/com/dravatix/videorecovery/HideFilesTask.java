/*
 * On a background thread, makes the hide folder under external storage and its .nomedia marker. It
 * then renames each given item into that folder and deletes the MediaStore row that matched the
 * item's old path. doInBackground returns null and sends no progress.
 */
package com.dravatix.videorecovery;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Moves each item into the hide folder, which holds a .nomedia file, and deletes its MediaStore
 * row, so the gallery no longer shows it.
 */
public class HideFilesTask extends AsyncTask<Void, Integer, Void> {
    Context context;
    ArrayList<MediaItem> files;
    Activity activity;

    public HideFilesTask(Context c, ArrayList<MediaItem> files, Activity act) {
        this.context = c;
        this.files = files;
        this.activity = act;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/PhotoRecovery_CD/nomedia/");
        dir.mkdirs();
        try {
            // createNewFile returns false when the marker already exists, so hiding again keeps
            // one marker. An IOException is only printed, and the moves still go ahead.
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (MediaItem item : files) {
            File origin = item.getFile();
            // renameTo returns false when the move fails. The row is then left alone, so a file
            // that stayed put keeps its gallery entry.
            if (origin.renameTo(new File(dir, origin.getName()))) {
                // origin still holds the path from before the move, which is the path the row is
                // matched by.
                context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?", new String[]{origin.getAbsolutePath()});
            }
        }
        return null;
    }
}
