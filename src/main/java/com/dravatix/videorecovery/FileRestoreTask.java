package com.dravatix.videorecovery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Copies each item into the app folder on external storage, deletes the source, points the item at
 * the copy and registers it with MediaStore.
 */
public class FileRestoreTask extends AsyncTask<Void, Integer, Void> {
        Context context;
        ArrayList<MediaItem> files;
        Activity activity;
        FileCallback callback;

    public FileRestoreTask(Context c, ArrayList<MediaItem> files, Activity act, FileCallback callback) {
        this.context = c;
        this.files = files;
        this.activity=act;
        this.callback=callback;
    }
    @Override
    protected Void doInBackground(Void... strings) {
        restoreFiles();
        return null;
    }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the loop ends. The callback gets null, then the folder
            // dialog opens.
            callback.onFile(null );
            FolderDialog dialog = new FolderDialog(activity);
            dialog.show();
        }
    public void restoreFiles() {

        String appFolderPath= Environment.getExternalStorageDirectory().getPath()+"/PhotoRecovery_CD/";
        File dir = new File(appFolderPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        for (int i=0;i<files.size();i++) {
            MediaItem item = files.get(i);
            String name= item.getFile().getName();
            // lastIndexOf returns -1 for a name without a dot, and substring(-1) then throws.
            int deli = name.lastIndexOf(".");
            String ext = name.substring(deli);
            ext=ext.toLowerCase();
            name.substring(0,deli-1);
            try {
                File origin = item.getFile();
                // The destination keeps the original name; if that is taken, a number is added
                // before the extension, so no file already in the folder is overwritten.
                File desti= new File(appFolderPath, name);
                for (int n = 1; desti.exists(); n++)
                    desti = new File(appFolderPath, name.substring(0, deli) + "(" + n + ")" + name.substring(deli));
                moveFile(origin, desti);
                item.setFile(desti);
                // Only a restored item is in the gallery, so a rebind shows it with the delete action.
                item.setLocation(MediaSource.GALLERY);
                ContentResolver resolver = context.getContentResolver();
                ContentValues cv = new ContentValues();
                // ext keeps the leading dot
                if (ext.equals(".jpg"))
                    cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                if (ext.equals(".png"))
                    cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                if (ext.equals(".gif"))
                    cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
                if (ext.equals(".mp4"))
                    cv.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

                cv.put(MediaStore.MediaColumns.DATA, desti.getPath());
                // Videos are registered in the video collection, images in the images one.
                resolver.insert(ext.equals(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            } catch (IOException e) {
                e.printStackTrace();
            }



        }
    }
    /**
     * The source is deleted only after the whole file is transferred and both closes succeed.
     * Any IOException before that leaves it in place; the streams are closed either way.
     */
    public File moveFile(File inputFile, File outputFile) throws IOException {
        try (FileInputStream fis = new FileInputStream(inputFile);
             FileOutputStream fos = new FileOutputStream(outputFile)) {

            FileChannel src = fis.getChannel();
            FileChannel dest = fos.getChannel();

            // transferTo may move fewer bytes than asked for, so it is called until all are copied.
            long size = src.size();
            long copied = 0;
            while (copied < size) {
                long moved = src.transferTo(copied, size - copied, dest);
                if (moved <= 0)
                    throw new IOException("Copied " + copied + " of " + size + " bytes of " + inputFile);
                copied += moved;
            }
        }

        inputFile.delete();
        return outputFile;
    }
}
