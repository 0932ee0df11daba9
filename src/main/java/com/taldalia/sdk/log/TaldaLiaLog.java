/*
 * Writes debug and error lines to the Android log, all under one fixed tag.
 */
package com.taldalia.sdk.log;

import android.util.Log;

public class TaldaLiaLog {
    private static final String TAG = "TaldaLiaSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
