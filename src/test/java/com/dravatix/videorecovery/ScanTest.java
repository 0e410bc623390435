/*
 * Robolectric tests of what a scan started from home finds and how the results grid shows it.
 * Files are made under external storage, some in dot folders or beside a .nomedia file, plus
 * gallery images given MediaStore rows. After AppDriver.scan, the shared RecoveryData lists and
 * the grid rows are checked. Hidden finds are tagged NOMEDIA and shown blurred with Recover, and
 * gallery finds show Delete.
 */
package com.dravatix.videorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dravatix.videorecovery.activitys.SearchScreenActivity;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Registered before each test so gallery rows can be inserted and then read by the scan.
     */
    @Before
    public void registerMediaStore() {
        AppDriver.registerMediaStore();
    }

    @Test
    public void scanFromHomeShowsHiddenFilesBlurredWithTheRecoverMark() throws Exception {
        // One gif in a dot folder, one video beside a .nomedia marker and one gallery png with a
        // row. Only the first two count as hidden.
        File gif = AppDriver.makeFile(".secret/a.gif");
        AppDriver.makeFile("Status/.nomedia");
        File video = AppDriver.makeFile("Status/b.mp4");
        AppDriver.addMediaRow(AppDriver.makeFile("DCIM/photo.png"));

        Activity results = AppDriver.scan();
        assertTrue(results instanceof SearchScreenActivity);
        assertEquals(results.getString(R.string.deleted_photos), ((Toolbar) results.findViewById(R.id.anim_toolbar)).getTitle());
        RecyclerView grid = results.findViewById(R.id.recyclerView);
        Set<File> hidden = new HashSet<>();
        // Row i is checked against nomediaFiles entry i, so the grid must follow that list's
        // order.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            MediaItem item = RecoveryData.nomediaFiles.get(i);
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            boolean isHidden = item.getLocation() == MediaSource.NOMEDIA;
            // Recover and the deleted mark show only for hidden items, and Delete only for the
            // others.
            assertEquals(isHidden, row.findViewById(R.id.recover).isShown());
            assertEquals(isHidden, row.findViewById(R.id.image_deleted).isShown());
            assertEquals(!isHidden, row.findViewById(R.id.delete).isShown());
            if (isHidden) {
                ImageView image = row.findViewById(R.id.image);
                // Image loads finish asynchronously, so settle repeats up to 50 times until a
                // drawable appears.
                for (int wait = 0; wait < 50 && image.getDrawable() == null; wait++) {
                    AppDriver.settle();
                }
                // A hidden gif's thumbnail must carry the blur transformation.
                assertTrue(((GifDrawable) image.getDrawable()).getFrameTransformation() instanceof BlurTransformation);
                hidden.add(item.getFile());
            }
        }
        // Exactly the gif and the video are found hidden; the gallery png is not among them.
        assertEquals(new HashSet<>(Arrays.asList(gif, video)), hidden);
    }

    @Test
    public void scanTakesVideosAndGifsOfHiddenFoldersOnlyAndGalleryImagesThatExist() throws Exception {
        // Videos and gifs count at any depth below a dot folder, with extension case ignored
        // (c.MP4), and below a folder holding .nomedia, subfolders included. d.jpg and the mp4 in
        // the plain Movies folder are not taken.
        File dotFolder = AppDriver.makeFile(".cache/a.mp4");
        File belowDotFolder = AppDriver.makeFile(".cache/deep/b.gif");
        File upperCase = AppDriver.makeFile(".cache/deep/c.MP4");
        AppDriver.makeFile(".cache/deep/d.jpg");
        AppDriver.makeFile("Chat/.nomedia");
        File nomediaFolder = AppDriver.makeFile("Chat/e.gif");
        File belowNomediaFolder = AppDriver.makeFile("Chat/sent/f.mp4");
        AppDriver.makeFile("Movies/g.mp4");
        // h.gif under PhotoRecovery_CD/.hidden is expected to be absent, while i.gif in the hide
        // folder is found.
        AppDriver.makeFile("PhotoRecovery_CD/.hidden/h.gif");
        AppDriver.makeFile("PhotoRecovery_CD/nomedia/.nomedia");
        File hideFolder = AppDriver.makeFile("PhotoRecovery_CD/nomedia/i.gif");
        File photo = AppDriver.makeFile("DCIM/photo.png");
        AppDriver.addMediaRow(photo);
        // A gallery row whose file was deleted must be dropped, leaving photo as the only gallery
        // item.
        File gone = AppDriver.makeFile("DCIM/gone.png");
        AppDriver.addMediaRow(gone);
        gone.delete();

        AppDriver.scan();

        Set<File> hidden = new HashSet<>();
        for (MediaItem item : RecoveryData.nomediaFiles) {
            assertEquals(MediaSource.NOMEDIA, item.getLocation());
            hidden.add(item.getFile());
        }
        assertEquals(new HashSet<>(Arrays.asList(dotFolder, belowDotFolder, upperCase, nomediaFolder, belowNomediaFolder, hideFolder)), hidden);
        assertEquals(1, RecoveryData.galleryFiles.size());
        assertEquals(photo, RecoveryData.galleryFiles.get(0).getFile());

        // Collects the distinct parent folders of the hidden files. Each file must appear in
        // folderFiles under its folder, and scannedFolders must hold each folder exactly once.
        List<String> folders = new ArrayList<>();
        for (File file : hidden) {
            String folder = file.getParent();
            if (!folders.contains(folder)) {
                folders.add(folder);
            }
            assertTrue(RecoveryData.folderFiles.get(folder).contains(file));
        }
        assertEquals(new HashSet<>(folders), new HashSet<>(RecoveryData.scannedFolders));
        assertEquals(folders.size(), RecoveryData.scannedFolders.size());
        // .cache directly holds only a.mp4, while b.gif and c.MP4 are grouped under .cache/deep.
        // Folders are keyed by direct parent, not by the dot folder above them.
        assertEquals(1, RecoveryData.folderFiles.get(dotFolder.getParent()).size());
    }
}
