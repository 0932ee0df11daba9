package com.taldalia.hitbug;

import android.util.Log;

/** Log output of the Unity bridge; silent until showLog() turns it on. */
public class Utils {
    private static final String TAG = "HitBug";
    private static boolean show;

    static void log(String msg) {
        if (show) {
            Log.d(TAG, msg);
        }
    }

    static void showLog() {
        show = true;
    }
}
