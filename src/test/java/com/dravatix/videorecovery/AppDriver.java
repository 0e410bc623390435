package com.dravatix.videorecovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.providers.media.MediaStoreProvider;
import com.dravatix.videorecovery.activitys.HomeScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the app as Android and a person would, for the start and the tests: launches activities,
 * follows the ones they start, taps what is on screen and waits for the app's background work.
 */
public final class AppDriver {
    /** A 1x1 GIF, so that files made for a test decode as images. */
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP8AAP///yH5BAAAAAAALAAAAAABAAEAAAICRAEAOw==");

    private AppDriver() {
    }

    /** Registers the MediaStore stand-in, which Robolectric lacks, under the "media" authority. */
    public static void registerMediaStore() {
        // Call this before anything queries MediaStore. The tests call it in @Before, because
        // Robolectric rebuilds the application for every test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Launches the manifest's launcher activity, as Android does when the app is started. */
    public static Activity launchApp() throws ClassNotFoundException {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app);
        // get(0) throws if the manifest has no launcher activity. With several, whichever the
        // package manager lists first is used.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // The explicit component lets launch load the class by its name.
        return launch(main.setClassName(app, launcher.activityInfo.name));
    }

    /** Opens the home screen, taps Scan and returns the results screen once the scan is done. */
    public static Activity scan() throws ClassNotFoundException {
        // Launched directly rather than through launchApp, so the intro screens are skipped.
        Activity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class));
        tap(home, "Scan");
        // HomeScreenActivity starts the results screen without waiting for the scan, so the task
        // must finish before following.
        settle();
        // Launches the results screen that HomeScreenActivity started.
        return follow(home);
    }

    /** Writes a small file at the path below external storage, making its folders. */
    public static File makeFile(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // getParentFile is never null here, because the path always sits below external storage.
        file.getParentFile().mkdirs();
        // Files.write overwrites a file that already exists.
        Files.write(file.toPath(), GIF);
        return file;
    }

    /** Adds the file's MediaStore row, as the device's media scanner would. */
    public static void addMediaRow(File file) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // Uses the file's modified time in milliseconds.
        row.put("datetaken", file.lastModified());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // Implicit intents have no component and throw here, which is why follow skips them.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, in that order.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets work queued during onCreate finish before returning.
        settle();
        return activity;
    }

    /** Launches what the activity started, and what that one started, and returns the last. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        // Each started intent is taken once. The loop ends when the last launched activity has
        // started nothing more.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component, such as view or chooser intents, are printed and not
            // launched.
            if (next.getComponent() == null) {
                System.out.println("sent " + next);
                continue;
            }
            activity = launch(next);
        }
        return activity;
    }

    /**
     * Taps the shown view (in the dialog on top, if any) whose text or description is the given
     * one, or the clickable view holding it; else the toolbar menu item with that title. "#N" taps
     * cell N of the screen's grid.
     */
    public static void tap(Activity activity, String what) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing decides whether to search the
        // dialog or the activity.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        for (View view : shown(root)) {
            // The first shown view in tree order that matches wins.
            if (what.equals(label(view)) || what.equals("#" + indexIn(view))) {
                // Climbs to the nearest clickable ancestor, but stops at a direct child of an
                // AdapterView, whose taps go through the list.
                while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    // performItemClick fires the list's item listener, which performClick on the
                    // child would not.
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                return;
            }
        }
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.anim_toolbar);
        // The null check in the loop condition skips the menu search on screens without this
        // toolbar.
        for (int i = 0; toolbar != null && i < toolbar.getMenu().size(); i++) {
            // contentEquals is used because a menu title is a CharSequence, not necessarily a
            // String.
            if (what.contentEquals(toolbar.getMenu().getItem(i).getTitle())) {
                shadowOf(activity).clickMenuItem(toolbar.getMenu().getItem(i).getItemId());
                return;
            }
        }
        throw new AssertionError("nothing to tap named " + what);
    }

    private static String label(View view) {
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // An empty label counts as none, so blank views never match and never appear in texts.
        return label == null || label.length() == 0 ? null : label.toString();
    }

    private static int indexIn(View view) {
        // This is the index among the grid's child views, not the adapter position; the two agree
        // only while the first row is shown.
        return view.getParent() instanceof GridView ? ((GridView) view.getParent()).indexOfChild(view) : -1;
    }

    /** Runs the main looper for at least 200 ms (Glide's loads) and until the AsyncTasks are done. */
    public static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Runs at least 20 rounds of 10 ms each (200 ms) and at most 500 rounds (about 5 s). After
        // 500 rounds it returns even if tasks still run.
        for (int i = 0; i < 500 && (i < 20 || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
            // Runs work posted to the main thread, such as AsyncTask results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs callbacks posted by tasks that finished in the final round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view below the root that is shown on screen, the root included. */
    private static List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        // isShown is false below a hidden view, so its whole subtree is skipped.
        if (root.isShown()) {
            views.add(root);
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** The texts and descriptions shown on the activity's screen and in the dialog on top of it. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Texts on the activity's screen come before texts in the dialog.
        List<View> views = shown(activity.getWindow().getDecorView());
        if (dialog != null && dialog.isShowing()) {
            views.addAll(shown(dialog.getWindow().getDecorView()));
        }
        for (View view : views) {
            if (label(view) != null) {
                texts.add(label(view));
            }
        }
        return texts;
    }
}
