/*
 * Sends debug and error lines under the one tag LeLanSDK through android.util.Log.
 */
package com.taldalia.game.utils.log;

import android.util.Log;

public class LeLanLog {

    private static final String TAG = "LeLanSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
