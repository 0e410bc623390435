/*
 * Robolectric tests of the results screen's Delete and Recover buttons and of the path from folder
 * to thumbnails. They run through AppDriver against a registered MediaStore provider. Each test
 * makes files under external storage, scans from home, taps by label and settles, then checks
 * files, MediaStore rows and views. Recover depends on the purchase flag, which the @After resets
 * so paid state cannot carry into the next test. Delete hides into PhotoRecovery_CD/nomedia, while
 * Recover moves into PhotoRecovery_CD.
 */
package com.dravatix.videorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.dravatix.videorecovery.activitys.RecoveryImageViewActivity;
import com.dravatix.videorecovery.subscribe.SubscribeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeleteRecoverTest {
    /**
     * Every expected path is built from this, so checks match where AppDriver.makeFile writes.
     */
    private final File external = Environment.getExternalStorageDirectory();

    /**
     * Runs before each test because Robolectric gives each test a fresh application, so the
     * provider has to be registered again.
     */
    @Before
    public void registerMediaStore() {
        AppDriver.registerMediaStore();
    }

    @After
    public void unpaid() {
        BillingClient.setPurchasedForTest(false);
    }

    /**
     * After the helper's recovery, the gif sits in PhotoRecovery_CD under its own name, and that
     * is the file Delete acts on.
     */
    @Test
    public void deleteYesHidesTheFileBesideNomediaAndALaterScanFindsIt() throws Exception {
        Activity results = resultsAfterRecovering(".hidden/anim.gif");
        File gif = new File(external, "PhotoRecovery_CD/anim.gif");

        // Delete asks first, so the confirmation text must be shown before Yes is tapped.
        AppDriver.tap(results, "Delete");
        assertTrue(AppDriver.texts(results).contains(results.getString(R.string.delete_photo)));
        AppDriver.tap(results, "Yes");
        // Lets the background hide task finish before the file system is checked.
        AppDriver.settle();

        File hidden = new File(external, "PhotoRecovery_CD/nomedia/anim.gif");
        assertTrue(hidden.exists() && !gif.exists());
        assertTrue(new File(hidden.getParentFile(), ".nomedia").exists());
        // The row for the old path must be gone, and the results list must drop the item.
        assertEquals(0, rowsFor(gif));
        assertEquals(0, ((RecyclerView) results.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // A rescan must find the hidden file again, tagged NOMEDIA, because the hide folder is one
        // of the scanned paths.
        AppDriver.scan();
        assertEquals(hidden, RecoveryData.nomediaFiles.get(0).getFile());
        assertEquals(MediaSource.NOMEDIA, RecoveryData.nomediaFiles.get(0).getLocation());
    }

    /**
     * Tapping No only closes the dialog: the file, its single row and the one result all stay.
     */
    @Test
    public void deleteNoKeepsTheFileAndItsRow() throws Exception {
        Activity results = resultsAfterRecovering(".hidden/photo.gif");
        File photo = new File(external, "PhotoRecovery_CD/photo.gif");

        AppDriver.tap(results, "Delete");
        AppDriver.tap(results, "No");
        AppDriver.settle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(photo.exists());
        assertEquals(1, rowsFor(photo));
        assertEquals(1, ((RecyclerView) results.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Unpaid, Recover only opens the subscribe screen. The file stays in its dot folder, keeps its
     * NOMEDIA tag, and nothing appears in PhotoRecovery_CD.
     */
    @Test
    public void recoverUnpaidOpensSubscribeAndMovesNothing() throws Exception {
        File gif = AppDriver.makeFile(".hidden/a.gif");
        Activity results = AppDriver.scan();

        AppDriver.tap(results, "Recover");
        AppDriver.settle();

        assertTrue(AppDriver.follow(results) instanceof SubscribeActivity);
        assertTrue(gif.exists());
        assertEquals(MediaSource.NOMEDIA, RecoveryData.nomediaFiles.get(0).getLocation());
        assertFalse(new File(external, "PhotoRecovery_CD/a.gif").exists());
    }

    @Test
    public void recoverPaidMovesTheFileIntoTheRestoreFolderAndShowsTheFolders() throws Exception {
        // Paid, Recover moves the file from .hidden into PhotoRecovery_CD and adds one image row.
        // It also swaps that row's Recover button for Delete and opens the folder dialog.
        BillingClient.setPurchasedForTest(true);
        File gif = AppDriver.makeFile(".hidden/a.gif");
        Activity results = AppDriver.scan();

        AppDriver.tap(results, "Recover");
        AppDriver.settle();

        File restored = new File(external, "PhotoRecovery_CD/a.gif");
        assertTrue(restored.exists() && !gif.exists());
        assertEquals(1, rowsFor(restored));
        View row = ((RecyclerView) results.findViewById(R.id.recyclerView)).getChildAt(0);
        assertTrue(row.findViewById(R.id.delete).isShown());
        assertFalse(row.findViewById(R.id.recover).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog lists the folder the file was scanned from, not the folder it now lives in.
        assertTrue(AppDriver.texts(results).contains(gif.getParent()));
    }

    @Test
    public void recoverKeepsSameNamedVideosApartAndRegistersThemAsVideos() throws Exception {
        // The helper recovered the first clip and hid its Recover button. This tap therefore hits
        // the only Recover still shown, which belongs to the second clip. That clip gets "(1)"
        // before its extension instead of overwriting the first.
        Activity results = resultsAfterRecovering(".a/clip.mp4", ".b/clip.mp4");

        AppDriver.tap(results, "Recover");
        AppDriver.settle();

        File first = new File(external, "PhotoRecovery_CD/clip.mp4");
        File second = new File(external, "PhotoRecovery_CD/clip(1).mp4");
        assertTrue(first.exists() && second.exists());
        // Queries the video table by MIME type, so both recovered clips must be registered there
        // as mp4 videos.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.MIME_TYPE + "=?", new String[]{"video/mp4"}, null)) {
            assertEquals(2, rows.getCount());
        }
    }

    @Test
    public void choosingAFolderShowsItsThumbnailsAndTapsToggleTheSelection() throws Exception {
        // Two files in one folder give one folder entry. The dialog is built after the scan
        // because it reads scannedFolders when it is constructed.
        AppDriver.makeFile(".hidden/a.gif");
        AppDriver.makeFile(".hidden/b.gif");
        Activity results = AppDriver.scan();
        new FolderDialog(results).show();
        AppDriver.settle();

        // Taps the folder by its name, which starts the thumbnail screen with that folder's index.
        AppDriver.tap(results, RecoveryData.scannedFolders.get(0));
        Activity thumbnails = AppDriver.follow(results);
        assertTrue(thumbnails instanceof RecoveryImageViewActivity);
        GridView grid = thumbnails.findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        // A non-null drawable shows that the second thumbnail loaded within the settle wait.
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.imagepreview)).getDrawable());

        // "#1" is grid child 1. The first tap selects position 1 and switches its background to
        // the selected drawable, and the second tap clears both.
        AppDriver.tap(thumbnails, "#1");
        AppDriver.settle();
        assertEquals(Arrays.asList(1), RecoveryImageViewActivity.selectedPositions);
        assertEquals(R.drawable.gridviewitemselected, shadowOf(grid.getChildAt(1).getBackground()).getCreatedFromResId());
        AppDriver.tap(thumbnails, "#1");
        AppDriver.settle();
        assertTrue(RecoveryImageViewActivity.selectedPositions.isEmpty());
        assertEquals(R.drawable.gridviewitem, shadowOf(grid.getChildAt(1).getBackground()).getCreatedFromResId());
    }

    /** The results screen after a subscriber scans the hidden files made here and recovers the first. */
    private static Activity resultsAfterRecovering(String... paths) throws Exception {
        // Paid first, because an unpaid Recover only opens the subscribe screen.
        BillingClient.setPurchasedForTest(true);
        for (String path : paths) {
            AppDriver.makeFile(path);
        }
        Activity results = AppDriver.scan();
        AppDriver.tap(results, "Recover");
        AppDriver.settle();
        // Dismisses the folder dialog that Recover opened. AppDriver.tap targets a showing dialog
        // first, so later taps could not reach the results screen otherwise.
        ShadowDialog.getLatestDialog().dismiss();
        return results;
    }

    /**
     * Counts image-table rows whose DATA equals the file's absolute path; in these tests that is 0
     * or 1.
     */
    private static int rowsFor(File file) {
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return rows.getCount();
        }
    }
}
