/*
 * Keeps a first-launch flag in the private "welcome" preferences file; the flag reads true until
 * setFirstTimeLaunch stores a value.
 */
package com.dravatix.videorecovery;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {
    int unusedCounter=0;
    Context context;
    android.content.SharedPreferences prefs;
    // Editor reference for prefs file
    android.content.SharedPreferences.Editor prefsEditor;

    public WelcomePrefs(Context c) {
        context = c;
        prefs = c.getSharedPreferences("welcome", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }


    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("IsFirstTimeLaunch2", true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        prefsEditor.putBoolean("IsFirstTimeLaunch2", isFirstTime);
        // commit writes synchronously, so the value is saved before the method returns.
        prefsEditor.commit();
    }

}
