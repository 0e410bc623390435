package com.dravatix.videorecovery;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/**
 * Starts the app under Robolectric as Android would: mvn -B test -Dtest=Start, optionally with
 * -Dstorage=DIR (the folder used as external storage) and -Dtaps="Skip;Scan;#0" (what to tap, in
 * order: a shown text or description, a menu title, or #N for row N). Surefire does not run it
 * otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        if (System.getProperty("storage") != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")).toAbsolutePath());
        }
        System.out.println("external storage: " + Environment.getExternalStorageDirectory());
        AppDriver.registerMediaStore();
        Activity activity = show(AppDriver.follow(AppDriver.launchApp()));
        for (String tap : System.getProperty("taps", "").split(";")) {
            if (!tap.isEmpty()) {
                System.out.println("tap: " + tap);
                AppDriver.tap(activity, tap);
                AppDriver.settle();
                activity = show(AppDriver.follow(activity));
            }
        }
    }

    private static Activity show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName() + " " + AppDriver.texts(activity));
        return activity;
    }
}
