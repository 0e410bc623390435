package com.dravatix.videorecovery;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Starts the app under Robolectric as Android would: mvn -B test -Dtest=Start. Surefire runs it on
 * no other call. -Dstorage=DIR makes DIR the external storage and gives its .jpg and .png files
 * MediaStore rows, as the device's media scanner would; -Dtaps="Skip;Scan;Recover" taps, in order,
 * a shown text or description, a menu title, or #N for cell N of a grid.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Otherwise Robolectric's default external storage is kept.
        if (System.getProperty("storage") != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")).toAbsolutePath());
        }
        System.out.println("external storage: " + Environment.getExternalStorageDirectory());
        // Registered before rows are added and before launch.
        AppDriver.registerMediaStore();
        try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            // Whole path, any case: a.JPEG and b.png match, c.gif does not.
            files.filter(file -> file.toString().matches("(?i).*\\.(jpe?g|png)")).forEach(file -> AppDriver.addMediaRow(file.toFile()));
        }
        Activity activity = show(AppDriver.follow(AppDriver.launchApp()));
        for (String tap : System.getProperty("taps", "").split(";")) {
            // An empty -Dtaps splits to one empty entry; empty entries, as in "Skip;;Scan", are
            // skipped.
            if (!tap.isEmpty()) {
                System.out.println("tap: " + tap);
                AppDriver.tap(activity, tap);
                AppDriver.settle();
                // A tap may open another activity, so follow again after each tap.
                activity = show(AppDriver.follow(activity));
            }
        }
    }

    private static Activity show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName() + " " + AppDriver.texts(activity));
        return activity;
    }
}
