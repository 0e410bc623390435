/*
 * Builds a list dialog from the shared scannedFolders list. Picking row N opens the thumbnail
 * screen with index N, so that screen finds the same folder only while the list keeps its order.
 * toArray copies the names when the dialog is built, so the dialog shows the folders that existed
 * at that moment.
 */
package com.dravatix.videorecovery;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dravatix.videorecovery.activitys.RecoveryImageViewActivity;

/**
 * Lists the scanned folders; choosing one opens its thumbnails.
 */
public class FolderDialog {
    private final AlertDialog dialog;

    public FolderDialog(final Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.folders)
                .setItems(RecoveryData.scannedFolders.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The row position goes straight through as the folder index; no folder
                        // name is passed.
                        activity.startActivity(RecoveryImageViewActivity.createIntent(activity, which));
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
