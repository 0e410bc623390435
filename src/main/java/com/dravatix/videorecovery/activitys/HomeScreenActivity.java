/*
 * Home screen whose Scan button empties the four shared RecoveryData collections and starts a
 * background scan of the storage root and the hide folder. It then opens the results screen at
 * once, without waiting for the scan to finish.
 */
package com.dravatix.videorecovery.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dravatix.videorecovery.MediaScanTask;
import com.dravatix.videorecovery.R;
import com.dravatix.videorecovery.RecoveryData;

import java.util.ArrayList;

/**
 * Home: Scan starts a fresh scan of external storage and of the hide folder, then shows the
 * results.
 */
public class HomeScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
    }

    /**
     * Clearing first means the new scan starts from empty collections, rather than from ones still
     * filled by an earlier scan.
     */
    private void scan() {
        RecoveryData.nomediaFiles.clear();
        RecoveryData.galleryFiles.clear();
        RecoveryData.folderFiles.clear();
        RecoveryData.scannedFolders.clear();
        String root = Environment.getExternalStorageDirectory().getPath();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(root);
        // This is the folder HideFilesTask moves items into. It is passed as its own path, so
        // items hidden there are found again.
        paths.add(root + "/PhotoRecovery_CD/nomedia");
        new MediaScanTask(paths, this, this).execute();
        // The activity starts while the task may still be running, so the results screen can open
        // before the lists are full.
        startActivity(new Intent(this, SearchScreenActivity.class));
    }
}
