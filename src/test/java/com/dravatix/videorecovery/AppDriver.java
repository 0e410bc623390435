package com.dravatix.videorecovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the app as Android and a person would, for the start and the tests: launches activities,
 * follows the ones they start, taps what is on screen and waits for the app's background work.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Registers the MediaStore stand-in, which Robolectric lacks, under the "media" authority. */
    public static MediaStoreProvider registerMediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Launches the manifest's launcher activity, as Android does when the app is started. */
    public static Activity launchApp() throws ClassNotFoundException {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app);
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return launch(main.setClassName(app, launcher.activityInfo.name));
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches what the activity started, and what that one started, and returns the last. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("sent " + next);
                continue;
            }
            activity = launch(next);
            settle();
        }
        return activity;
    }

    /**
     * Taps the shown view (in the dialog on top, if any) whose text or description is the given
     * one, else the options menu item with that title; "#N" taps row N of the screen's list or
     * grid.
     */
    public static void tap(Activity activity, String what) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (what.startsWith("#")) {
            int position = Integer.parseInt(what.substring(1));
            RecyclerView list = find(root, RecyclerView.class);
            if (list != null) {
                list.findViewHolderForAdapterPosition(position).itemView.performClick();
            } else {
                AdapterView<?> grid = find(root, AdapterView.class);
                grid.performItemClick(grid.getChildAt(position), position, 0);
            }
            return;
        }
        for (View view : shown(root)) {
            CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            if (label != null && what.contentEquals(label)) {
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                return;
            }
        }
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (what.contentEquals(item.getTitle())) {
                shadowOf(activity).clickMenuItem(item.getItemId());
                return;
            }
        }
        throw new AssertionError("nothing to tap named " + what);
    }

    /** Runs the main looper until the app's AsyncTasks and Glide's loads are done. */
    public static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 500 && (i < 20 || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view below the root that is shown on screen, the root included. */
    public static List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        if (root.isShown()) {
            views.add(root);
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    public static <T> T find(View root, Class<T> type) {
        for (View view : shown(root)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** The texts shown on the activity's screen and in the dialog on top of it. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = shown(activity.getWindow().getDecorView());
        if (dialog != null && dialog.isShowing()) {
            views.addAll(shown(dialog.getWindow().getDecorView()));
        }
        for (View view : views) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }
}
