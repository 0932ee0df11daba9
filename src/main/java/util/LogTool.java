/*
 * Writes debug logs under the tag "SPGameSdk". A null message is logged as "null".
 */
package util;

import android.util.Log;

public class LogTool {
    public static void d(String msg) {
        Log.d("SPGameSdk", String.valueOf(msg));
    }
}
